/*
 * Holds a response identifier, the two strings g1 and g2, and a list of gap texts, each stored and
 * returned as given.
 */
package com.alnoria.toefl.entity;

import java.util.ArrayList;

public class GapMatchInteraction {
    private String responseIdentifier;
    private String g1;
    private String g2;
    private ArrayList<String> gapTexts;

    public String getResponseIdentifier() {
        return responseIdentifier;
    }

    public void setResponseIdentifier(String responseIdentifier) {
        this.responseIdentifier = responseIdentifier;
    }

    public String getG1() {
        return g1;
    }

    public void setG1(String g1) {
        this.g1 = g1;
    }

    public String getG2() {
        return g2;
    }

    public void setG2(String g2) {
        this.g2 = g2;
    }

    /**
     * Returns the stored ArrayList itself rather than a copy, so edits through it change this
     * object. The setter likewise keeps the caller's list.
     */
    public ArrayList<String> getGapTexts() {
        return gapTexts;
    }

    public void setGapTexts(ArrayList<String> gapTexts) {
        this.gapTexts = gapTexts;
    }
}
