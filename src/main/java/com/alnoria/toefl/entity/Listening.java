/*
 * Gathers one listening item's data: a title, choice interactions, response declarations, a
 * GapMatchInteraction and eight string lists. Each field is stored and returned as given, and
 * nothing ties the lists' sizes together. Code that reads two lists by the same index must check
 * both sizes; reading index 4 of a 4-entry list throws IndexOutOfBoundsException.
 */
package com.alnoria.toefl.entity;

import java.util.ArrayList;
import java.util.List;

public class Listening {
    /**
     * getChoiceInteractions and getResponseDeclarations return the stored lists, so changes made
     * through them alter this object.
     */
    private List<ChoiceInteraction> choiceInteractions;
    private List<ResponseDeclaration> responseDeclarations;
    private String title;
    /**
     * Fields typed ArrayList have setters that take only an ArrayList, so a plain List, such as
     * one from Arrays.asList, must first be wrapped in new ArrayList<>(list). picture and reHear
     * are typed List and take any List.
     */
    private ArrayList<String> enTexts;
    private ArrayList<String> cnTexts;
    private ArrayList<String> p;
    private ArrayList<String> sourceSrc;
    private List<String> picture;
    private List<String> reHear;
    private ArrayList<String> prompt;
    /**
     * A single object rather than a list, and null until it is set, so check it before calling
     * getGapTexts.
     */
    private GapMatchInteraction gapMatchInteraction;
    private ArrayList<String> leftList;

    public List<ChoiceInteraction> getChoiceInteractions() {
        return choiceInteractions;
    }

    public void setChoiceInteractions(List<ChoiceInteraction> choiceInteractions) {
        this.choiceInteractions = choiceInteractions;
    }

    public List<ResponseDeclaration> getResponseDeclarations() {
        return responseDeclarations;
    }

    public void setResponseDeclarations(List<ResponseDeclaration> responseDeclarations) {
        this.responseDeclarations = responseDeclarations;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getEnTexts() {
        return enTexts;
    }

    public void setEnTexts(ArrayList<String> enTexts) {
        this.enTexts = enTexts;
    }

    public ArrayList<String> getCnTexts() {
        return cnTexts;
    }

    public void setCnTexts(ArrayList<String> cnTexts) {
        this.cnTexts = cnTexts;
    }

    public ArrayList<String> getP() {
        return p;
    }

    public void setP(ArrayList<String> p) {
        this.p = p;
    }

    public ArrayList<String> getSourceSrc() {
        return sourceSrc;
    }

    public void setSourceSrc(ArrayList<String> sourceSrc) {
        this.sourceSrc = sourceSrc;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public List<String> getReHear() {
        return reHear;
    }

    public void setReHear(List<String> reHear) {
        this.reHear = reHear;
    }

    public ArrayList<String> getPrompt() {
        return prompt;
    }

    public void setPrompt(ArrayList<String> prompt) {
        this.prompt = prompt;
    }

    public GapMatchInteraction getGapMatchInteraction() {
        return gapMatchInteraction;
    }

    public void setGapMatchInteraction(GapMatchInteraction gapMatchInteraction) {
        this.gapMatchInteraction = gapMatchInteraction;
    }

    public ArrayList<String> getLeftList() {
        return leftList;
    }

    public void setLeftList(ArrayList<String> leftList) {
        this.leftList = leftList;
    }
}
