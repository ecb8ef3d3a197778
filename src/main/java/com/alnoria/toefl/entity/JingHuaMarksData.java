/*
 * A Serializable record of one mark with a string id, content, score, audio length and creation
 * time, plus a User. Its fields match JiJingMarksData one for one.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

public class JingHuaMarksData implements Serializable {
    private String id;
    private String content;
    /**
     * score is text, so numeric comparisons need parsing. Float.parseFloat("8.5") gives 8.5f,
     * while "abc" throws NumberFormatException.
     */
    private String score;
    private String audio_length;
    private String created_at;
    /**
     * A non-null User must be Serializable too, or writing this object throws
     * NotSerializableException.
     */
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAudio_length() {
        return audio_length;
    }

    public void setAudio_length(String audio_length) {
        this.audio_length = audio_length;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
