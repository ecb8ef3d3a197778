/*
 * Holds one reading item: a title; string lists enTexts, cnTexts, sources, p, prompt,
 * paragraphKeyWords, insert_tag and questionTypes; a list of paragraph indexes; a list of
 * ChoiceInteraction, one GapMatchInteraction and a list of ResponseDeclaration. Each getter
 * returns the stored object itself and each setter replaces it, with no copying or checks.
 */
package com.alnoria.toefl.entity;

import java.util.ArrayList;
import java.util.List;

public class Reading {
    private String title;
    /**
     * Most list fields are typed as ArrayList rather than List, so a caller must pass an
     * ArrayList; an immutable list such as one from List.of cannot be set here.
     */
    private ArrayList<String> enTexts;
    private ArrayList<String> cnTexts;
    private ArrayList<String> sources;
    private ArrayList<String> p;
    private ArrayList<String> prompt;
    /**
     * paragraphIndexs holds Integer objects, so an element can be null; unboxing a null element
     * into an int, as in int i = list.get(0), throws NullPointerException.
     */
    private ArrayList<Integer> paragraphIndexs;
    private ArrayList<String> paragraphKeyWords;
    private ArrayList<String> insert_tag;
    private ArrayList<String> questionTypes;
    private List<ChoiceInteraction> choiceInteractions;
    /**
     * gapMatchInteraction is a single object, unlike the choiceInteractions list, so a Reading
     * holds at most one.
     */
    private GapMatchInteraction gapMatchInteraction;
    /**
     * Nothing here keeps the lists the same length or checks their sizes against each other, so a
     * caller indexing several lists with one index must check each size.
     */
    private List<ResponseDeclaration> responseDeclarations;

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

    public ArrayList<String> getSources() {
        return sources;
    }

    public void setSources(ArrayList<String> sources) {
        this.sources = sources;
    }

    public ArrayList<String> getP() {
        return p;
    }

    public void setP(ArrayList<String> p) {
        this.p = p;
    }

    public ArrayList<String> getPrompt() {
        return prompt;
    }

    public void setPrompt(ArrayList<String> prompt) {
        this.prompt = prompt;
    }

    public ArrayList<Integer> getParagraphIndexs() {
        return paragraphIndexs;
    }

    public void setParagraphIndexs(ArrayList<Integer> paragraphIndexs) {
        this.paragraphIndexs = paragraphIndexs;
    }

    public ArrayList<String> getParagraphKeyWords() {
        return paragraphKeyWords;
    }

    public void setParagraphKeyWords(ArrayList<String> paragraphKeyWords) {
        this.paragraphKeyWords = paragraphKeyWords;
    }

    public ArrayList<String> getInsert_tag() {
        return insert_tag;
    }

    public void setInsert_tag(ArrayList<String> insert_tag) {
        this.insert_tag = insert_tag;
    }

    public ArrayList<String> getQuestionTypes() {
        return questionTypes;
    }

    public void setQuestionTypes(ArrayList<String> questionTypes) {
        this.questionTypes = questionTypes;
    }

    public List<ChoiceInteraction> getChoiceInteractions() {
        return choiceInteractions;
    }

    public void setChoiceInteractions(List<ChoiceInteraction> choiceInteractions) {
        this.choiceInteractions = choiceInteractions;
    }

    public GapMatchInteraction getGapMatchInteraction() {
        return gapMatchInteraction;
    }

    public void setGapMatchInteraction(GapMatchInteraction gapMatchInteraction) {
        this.gapMatchInteraction = gapMatchInteraction;
    }

    public List<ResponseDeclaration> getResponseDeclarations() {
        return responseDeclarations;
    }

    public void setResponseDeclarations(List<ResponseDeclaration> responseDeclarations) {
        this.responseDeclarations = responseDeclarations;
    }
}
