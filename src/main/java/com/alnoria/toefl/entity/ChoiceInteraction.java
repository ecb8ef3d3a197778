/*
 * Holds one choice item's options, gap texts, maximum choice and response identifier, with no
 * logic.
 */
package com.alnoria.toefl.entity;

import java.util.ArrayList;
import java.util.List;

public class ChoiceInteraction {
    private List<String> simpleChoises;
    /**
     * Declared as ArrayList while simpleChoises is a List, so setGapTexts only accepts an
     * ArrayList.
     */
    private ArrayList<String> gapTexts;
    /**
     * Kept as a String; parse it before numeric comparison, and expect null when unset.
     */
    private String maxChoice;
    private String responseIdentifier;

    public List<String> getSimpleChoises() {
        return simpleChoises;
    }

    public void setSimpleChoises(List<String> simpleChoises) {
        this.simpleChoises = simpleChoises;
    }

    public ArrayList<String> getGapTexts() {
        return gapTexts;
    }

    public void setGapTexts(ArrayList<String> gapTexts) {
        this.gapTexts = gapTexts;
    }

    public String getMaxChoice() {
        return maxChoice;
    }

    public void setMaxChoice(String maxChoice) {
        this.maxChoice = maxChoice;
    }

    public String getResponseIdentifier() {
        return responseIdentifier;
    }

    public void setResponseIdentifier(String responseIdentifier) {
        this.responseIdentifier = responseIdentifier;
    }
}
