/*
 * Wraps one BFVocabularyResultDetailEntity as result, null until set, with no status or message.
 */
package com.alnoria.toefl.entity;

public class BFVocabularyResultEntity {
    private BFVocabularyResultDetailEntity result;

    public BFVocabularyResultDetailEntity getResult() {
        return result;
    }

    public void setResult(BFVocabularyResultDetailEntity result) {
        this.result = result;
    }
}
