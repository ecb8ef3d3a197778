/*
 * Holds two vocabulary counts, removed and wrong, as ints with getters and setters.
 */
package com.alnoria.toefl.module.home.model;

public class VocabularyWrongStatisticsBean {

    private int removeCount;
    private int wrongCount;

    /**
     * Explicit no-arg constructor; both counts start at 0.
     */
    public VocabularyWrongStatisticsBean() {

    }

    public int getRemoveCount() {
        return removeCount;
    }

    public void setRemoveCount(int removeCount) {
        this.removeCount = removeCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
