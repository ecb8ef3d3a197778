/*
 * Wraps one list of SentenceQuestion in a result field, stored and returned as the same reference.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class SentenceSpeakingModule {
    private List<SentenceQuestion> result;

    public List<SentenceQuestion> getResult() {
        return result;
    }

    public void setResult(List<SentenceQuestion> result) {
        this.result = result;
    }
}
