/*
 * Plain holder for one question's data: prompt, analysis, options, answer lists, audio and
 * paragraph references, all set and read through matching accessors with no checks or derived
 * values. Every List field starts null and is returned as the same reference that was set, so
 * callers share it. For Java serialization each list assigned must be a serializable
 * implementation. With no serialVersionUID declared, the JVM derives one from the class shape, so
 * adding or removing fields stops earlier serialized forms from being read.
 */
package com.alnoria.toefl.module.exercise.listeningcomprehension;

import java.io.Serializable;
import java.util.List;

/**
 * TPO 听力/阅读的一道小题（TPOQuestion.tpo_question 的元素）。cardinality: single/multiple/complex。
 */
public class TpoQuestionOption implements Serializable {
    private int section_number;
    private int question_type;
    private String question_type_content;
    /**
     * Free text: nothing here limits it to the values the class comment lists, so callers
     * comparing it should handle other strings and null.
     */
    private String cardinality;
    private String prompt;
    private String analysis;
    private List<String> option;
    /**
     * Three separate answer lists; no code here relates answer, answer1 and answer2 or keeps them
     * in step.
     */
    private List<String> answer;
    private List<String> answer1;
    private List<String> answer2;
    /**
     * Independent of option, and nothing here matches audio entries to options by position.
     */
    private List<String> audio;
    /**
     * A String, not a number, so any index arithmetic needs the caller to parse it first.
     */
    private String paragraph_index;
    private String paragraph_key_word;
    private String rehear_url;
    private List<String> g_contents;

    public int getSection_number() {
        return section_number;
    }

    public void setSection_number(int section_number) {
        this.section_number = section_number;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_type_content() {
        return question_type_content;
    }

    public void setQuestion_type_content(String question_type_content) {
        this.question_type_content = question_type_content;
    }

    public String getCardinality() {
        return cardinality;
    }

    public void setCardinality(String cardinality) {
        this.cardinality = cardinality;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public List<String> getOption() {
        return option;
    }

    public void setOption(List<String> option) {
        this.option = option;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public List<String> getAnswer1() {
        return answer1;
    }

    public void setAnswer1(List<String> answer1) {
        this.answer1 = answer1;
    }

    public List<String> getAnswer2() {
        return answer2;
    }

    public void setAnswer2(List<String> answer2) {
        this.answer2 = answer2;
    }

    public List<String> getAudio() {
        return audio;
    }

    public void setAudio(List<String> audio) {
        this.audio = audio;
    }

    public String getParagraph_index() {
        return paragraph_index;
    }

    public void setParagraph_index(String paragraph_index) {
        this.paragraph_index = paragraph_index;
    }

    public String getParagraph_key_word() {
        return paragraph_key_word;
    }

    public void setParagraph_key_word(String paragraph_key_word) {
        this.paragraph_key_word = paragraph_key_word;
    }

    public String getRehear_url() {
        return rehear_url;
    }

    public void setRehear_url(String rehear_url) {
        this.rehear_url = rehear_url;
    }

    public List<String> getG_contents() {
        return g_contents;
    }

    public void setG_contents(List<String> g_contents) {
        this.g_contents = g_contents;
    }
}
