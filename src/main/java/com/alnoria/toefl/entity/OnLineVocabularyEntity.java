/*
 * Wraps one int flag. Its only constructor takes that flag, so the class has no no-argument
 * constructor.
 */
package com.alnoria.toefl.entity;

public class OnLineVocabularyEntity {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public OnLineVocabularyEntity(int flag) {
        this.flag = flag;
    }
}
