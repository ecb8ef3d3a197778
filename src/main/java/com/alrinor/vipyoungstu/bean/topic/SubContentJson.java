/*
 * Stores one sub-question as a Realm object: its text, image and audio lists, a sentence and
 * translation, a linked VocabularyJson, choice options, answers, and the user's answer, result
 * value and recording time. Getters and setters pass values straight through with two exceptions.
 * getTranslation turns a missing translation into an empty string, and the index is boxed to
 * Integer at its accessors.
 */
package com.alrinor.vipyoungstu.bean.topic;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * 不同类型的题目，子题数量不同
 * 子题字段有些不同
 */
public class SubContentJson extends RealmObject {

    /**
     * Stored as a primitive int, so it reads 0 until set, even though the accessors expose an
     * Integer.
     */
    private int index;  //小题序号
    private String subContent;  //小题标题
    private RealmList<String> subImgContent;  //小题图片列表
    private RealmList<String> subAudioContent;  //小题音频列表
    private String sentence;  //句型
    private String translation; //句型翻译
    private VocabularyJson vocabulary; //单词
    /**
     * Realm list of linked SubOptionJson objects, each pairing an option label with its text.
     */
    private RealmList<SubOptionJson> options;  //选择题选项
    private RealmList<String> answers;  //答案
    private String explains; //无答案时的回复
    private int isCorrect; //用于判断答案是否正确
    private String userAnser;//用户的答案
    private int userRecoderTime; //配音时用户录音的时间

    /**
     * Realm needs a public no-argument constructor. This one also sets isCorrect to 2, so a newly
     * built sub-question starts at 2 instead of the int default 0.
     */
    public SubContentJson() {
        setIsCorrect(2);
    }

    public int getUserRecoderTime() {
        return userRecoderTime;
    }

    public void setUserRecoderTime(int userRecoderTime) {
        this.userRecoderTime = userRecoderTime;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * Unboxes the argument into the int field, so passing null throws NullPointerException.
     */
    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public RealmList<String> getSubImgContent() {
        return subImgContent;
    }

    public void setSubImgContent(RealmList<String> subImgContent) {
        this.subImgContent = subImgContent;
    }

    public RealmList<String> getSubAudioContent() {
        return subAudioContent;
    }

    public void setSubAudioContent(RealmList<String> subAudioContent) {
        this.subAudioContent = subAudioContent;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so either one comes back
     * as "" and this getter never returns null. Any other text, such as "hello", comes back
     * unchanged.
     */
    public String getTranslation() {
        return TextUtils.isEmpty(translation) ? "" : translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public VocabularyJson getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(VocabularyJson vocabulary) {
        this.vocabulary = vocabulary;
    }

    public RealmList<SubOptionJson> getOptions() {
        return options;
    }

    public void setOptions(RealmList<SubOptionJson> options) {
        this.options = options;
    }

    public RealmList<String> getAnswers() {
        return answers;
    }

    public void setAnswers(RealmList<String> answers) {
        this.answers = answers;
    }

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }
    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getUserAnser() {
        return userAnser;
    }

    public void setUserAnser(String userAnser) {
        this.userAnser = userAnser;
    }

}
