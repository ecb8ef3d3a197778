/*
 * Holds a name, an id, three maps of TpoQuestions and an is_finished int. Each map is keyed by
 * Integer; HashMap keeps no key order, so code that needs the entries in key order must sort the
 * keys itself.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.HashMap;

public class TPOInfo implements Serializable {
    private String name;
    private String id;
    /**
     * A HashMap accepts a null key and null values, and the getters return the maps themselves,
     * not copies.
     */
    private HashMap<Integer,TpoQuestions> passage;
    private HashMap<Integer,TpoQuestions> conversation;
    private HashMap<Integer,TpoQuestions> lecture;
    /**
     * is_finished is an int defaulting to 0; this class gives its values no meaning.
     */
    private int is_finished;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HashMap<Integer,TpoQuestions> getPassage() {
        return passage;
    }

    public void setPassage(HashMap<Integer,TpoQuestions> passage) {
        this.passage = passage;
    }

    public HashMap<Integer,TpoQuestions> getConversation() {
        return conversation;
    }

    public void setConversation(HashMap<Integer,TpoQuestions> conversation) {
        this.conversation = conversation;
    }

    public HashMap<Integer,TpoQuestions> getLecture() {
        return lecture;
    }

    public void setLecture(HashMap<Integer,TpoQuestions> lecture) {
        this.lecture = lecture;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }
}
