/*
 * Holds one set of ratings: a comment, a float final score, four int sub-scores, an answer id and
 * a module name. Its fields are public and also have getters and setters, so code may read or
 * write either way and both reach the same field.
 */
package com.alnoria.toefl.entity;

public class PingJia {
    public String comment;
    /**
     * scoreFinal is a float while the sub-scores are ints, so it can hold fractions such as 4.5;
     * no code here derives it from the sub-scores.
     */
    public float scoreFinal;
    public int scoreCareful;
    public int scoreHelp;
    public int scoreSpeed;
    public int scoreWhole;
    public int answerId;
    public String moduleName;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getScoreFinal() {
        return scoreFinal;
    }

    public void setScoreFinal(float scoreFinal) {
        this.scoreFinal = scoreFinal;
    }

    public int getScoreCareful() {
        return scoreCareful;
    }

    public void setScoreCareful(int scoreCareful) {
        this.scoreCareful = scoreCareful;
    }

    public int getScoreHelp() {
        return scoreHelp;
    }

    public void setScoreHelp(int scoreHelp) {
        this.scoreHelp = scoreHelp;
    }

    public int getScoreSpeed() {
        return scoreSpeed;
    }

    public void setScoreSpeed(int scoreSpeed) {
        this.scoreSpeed = scoreSpeed;
    }

    public int getScoreWhole() {
        return scoreWhole;
    }

    public void setScoreWhole(int scoreWhole) {
        this.scoreWhole = scoreWhole;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
