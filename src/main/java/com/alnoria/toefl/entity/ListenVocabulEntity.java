/*
 * Serializable record for one listening vocabulary item. It holds a subject with word and sentence
 * audio, four options A to D each with its own word and sentence audio, Chinese and English
 * sentences, the correct word, group and type ids, the right answers, a title number, a sequence
 * number kept as text, and the user's answer. Most members are plain accessors. Only
 * getSentence_subject_audio has behavior: it cuts a URL down to its last path segment and stores
 * the result back.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

public class ListenVocabulEntity implements Serializable {

    private int id;
    private String subject;
    /**
     * Subject audio comes in two forms, word and sentence. Only the sentence form is rewritten by
     * its getter.
     */
    private String word_subject_audio;
    private String sentence_subject_audio;
    /**
     * Text of the four answer choices, one field per letter.
     */
    private String a_option;
    private String b_option;
    private String c_option;
    private String d_option;
    /**
     * Word audio for each option, returned by its getter exactly as stored.
     */
    private String word_a_audio;
    private String word_b_audio;
    private String word_c_audio;
    private String word_d_audio;
    /**
     * Sentence audio for each option. Unlike the subject's sentence audio, these getters return
     * the value unchanged.
     */
    private String sentence_a_audio;
    private String sentence_b_audio;
    private String sentence_c_audio;
    private String sentence_d_audio;

    private String chineseSentence;
    private String englishSentence;
    private String correctWord;
    private int groupId;
    private int type;

    /**
     * Starts at 1 for objects created through the constructor, until setRightorWrong replaces it.
     */
    private int rightorWrong=1;

    private String right_answers;//	正确答案
    private int titleNumber;//	序号

    /**
     * Kept as text, while titleNumber is an int.
     */
    private String sequence_number;

    private String answer;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getTitleNumber() {
        return titleNumber;
    }

    public void setTitleNumber(int titleNumber) {
        this.titleNumber = titleNumber;
    }

    public int getRightorWrong() {
        return rightorWrong;
    }

    public void setRightorWrong(int rightorWrong) {
        this.rightorWrong = rightorWrong;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getWord_subject_audio() {
        return word_subject_audio;
    }

    public void setWord_subject_audio(String word_subject_audio) {
        this.word_subject_audio = word_subject_audio;
    }

    /**
     * This getter has a side effect: it may overwrite the stored field, which changes what later
     * reads and serialization see.
     */
    public String getSentence_subject_audio() {
        // Only values containing http are trimmed; null and values without http are returned as
        // they are.
        if (null != sentence_subject_audio && sentence_subject_audio.contains("http" )){

            // Keeps the part from the last slash on, slash included, and writes it back. For
            // example, a value containing http and ending in /media/s12.mp3 becomes /s12.mp3, and
            // a second call finds no http and returns it unchanged.
            sentence_subject_audio =  sentence_subject_audio.substring (sentence_subject_audio.lastIndexOf ("/" ));
        }
        return sentence_subject_audio;
    }

    public void setSentence_subject_audio(String sentence_subject_audio) {
        this.sentence_subject_audio = sentence_subject_audio;
    }

    public String getRight_answers() {
        return right_answers;
    }

    public void setRight_answers(String right_answers) {
        this.right_answers = right_answers;
    }

    public String getA_option() {
        return a_option;
    }

    public void setA_option(String a_option) {
        this.a_option = a_option;
    }

    public String getB_option() {
        return b_option;
    }

    public void setB_option(String b_option) {
        this.b_option = b_option;
    }

    public String getC_option() {
        return c_option;
    }

    public void setC_option(String c_option) {
        this.c_option = c_option;
    }

    public String getD_option() {
        return d_option;
    }

    public void setD_option(String d_option) {
        this.d_option = d_option;
    }

    public String getWord_a_audio() {
        return word_a_audio;
    }

    public void setWord_a_audio(String word_a_audio) {
        this.word_a_audio = word_a_audio;
    }

    public String getWord_b_audio() {
        return word_b_audio;
    }

    public void setWord_b_audio(String word_b_audio) {
        this.word_b_audio = word_b_audio;
    }

    public String getWord_c_audio() {
        return word_c_audio;
    }

    public void setWord_c_audio(String word_c_audio) {
        this.word_c_audio = word_c_audio;
    }

    public String getWord_d_audio() {
        return word_d_audio;
    }

    public void setWord_d_audio(String word_d_audio) {
        this.word_d_audio = word_d_audio;
    }

    public String getSentence_a_audio() {
        return sentence_a_audio;
    }

    public void setSentence_a_audio(String sentence_a_audio) {
        this.sentence_a_audio = sentence_a_audio;
    }

    public String getSentence_b_audio() {
        return sentence_b_audio;
    }

    public void setSentence_b_audio(String sentence_b_audio) {
        this.sentence_b_audio = sentence_b_audio;
    }

    public String getSentence_c_audio() {
        return sentence_c_audio;
    }

    public void setSentence_c_audio(String sentence_c_audio) {
        this.sentence_c_audio = sentence_c_audio;
    }

    public String getSentence_d_audio() {
        return sentence_d_audio;
    }

    public void setSentence_d_audio(String sentence_d_audio) {
        this.sentence_d_audio = sentence_d_audio;
    }

    public String getChineseSentence() {
        return chineseSentence;
    }

    public void setChineseSentence(String chineseSentence) {
        this.chineseSentence = chineseSentence;
    }

    public String getEnglishSentence() {
        return englishSentence;
    }

    public void setEnglishSentence(String englishSentence) {
        this.englishSentence = englishSentence;
    }

    public String getCorrectWord() {
        return correctWord;
    }

    public void setCorrectWord(String correctWord) {
        this.correctWord = correctWord;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(String sequence_number) {
        this.sequence_number = sequence_number;
    }
}
