/*
 * Extends TpoRepeatUnitContent with one question's id, text, answer, numbering and two
 * integer-keyed maps. The maps are declared as the Map interface, so any implementation is held,
 * and key order depends on which one the setter was given. Getters return the stored maps
 * directly, so edits through them affect this object.
 */
package com.alnoria.toefl.entity;

import java.util.Map;

public class TpoListenRepeatUnitContent extends TpoRepeatUnitContent {
    private int question_id;
    private String question_content;
    private Map<Integer,String> options;
    private Map<Integer,String> item_stems;
    /**
     * answer is a single String, while options are keyed by Integer; nothing here links the two.
     */
    private String answer;
    /**
     * group_name, type and question_number are ints that default to 0, so an unset value cannot be
     * told from 0.
     */
    private int group_name;
    private int type;
    private int question_number;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public Map<Integer,String> getOptions() {
        return options;
    }

    public void setOptions(Map<Integer,String> options) {
        this.options = options;
    }

    public Map<Integer,String> getItem_stems() {
        return item_stems;
    }

    public void setItem_stems(Map<Integer,String> item_stems) {
        this.item_stems = item_stems;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getGroup_name() {
        return group_name;
    }

    public void setGroup_name(int group_name) {
        this.group_name = group_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(int question_number) {
        this.question_number = question_number;
    }
}
