/*
 * Holds three strings, sample, stem and wrongOptions, each with a getter and setter and each null
 * until set. wrongOptions is a single String, not a list.
 */
package com.alnoria.toefl.module.exercise.dictation.model;

public class QuestionAnswer {

    private String sample;
    private String stem;
    private String wrongOptions;

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getWrongOptions() {
        return wrongOptions;
    }

    public void setWrongOptions(String wrongOptions) {
        this.wrongOptions = wrongOptions;
    }
}
