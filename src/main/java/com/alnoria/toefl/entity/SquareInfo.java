/*
 * Holds one posted item with its title, time, type, counters, pictures, audio and a Comment.
 * Counters and seat are ints that start at 0; the string and list fields start as null. Setters
 * store values as given, and getQuestionPicture returns the list held here, so changes made
 * through it show up in this object.
 */
package com.alnoria.toefl.entity;

import java.util.ArrayList;

public class SquareInfo {
    private int id;
    private String title;
    /**
     * time is plain text; nothing here parses or formats it.
     */
    private String time;
    private String type;
    private int praiseNumber;
    private int answerNumber;
    /**
     * isSupport is read and written through getIsSupport and setIsSupport rather than an
     * is-prefixed getter, and it starts false.
     */
    private boolean isSupport;
    private ArrayList<String> questionPicture;
    private String audioUrl;
    /**
     * audiolength is a String, so a length must be parsed by whoever reads it; null means it was
     * never set.
     */
    private String audiolength;
    private Comment comment;
    private int seat;
    /**
     * status is a String here, while several other classes in this package keep status as an int.
     */
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public int getAnswerNumber() {
        return answerNumber;
    }

    public void setAnswerNumber(int answerNumber) {
        this.answerNumber = answerNumber;
    }

    public boolean getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public ArrayList<String> getQuestionPicture() {
        return questionPicture;
    }

    public void setQuestionPicture(ArrayList<String> questionPicture) {
        this.questionPicture = questionPicture;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudiolength() {
        return audiolength;
    }

    public void setAudiolength(String audiolength) {
        this.audiolength = audiolength;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
