/*
 * Holds one record as a mutable bean. Every field is private and is reached through a plain getter
 * and setter pair that stores or returns the value unchanged, with no checks or derived values.
 * Besides its scalar fields it carries a User, a list of Span and two pairs of nested objects,
 * JingHuaQuestionData with JingHuaMarksData and JiJingQuestionData with JiJingMarksData, so one
 * instance can hold question text, answer, audio and marking data together. It is Serializable, so
 * Java serialization can write it whole only when every object it references is serializable too.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor sets anything, so until a setter runs the object and String fields are null, int
 * fields 0 and boolean fields false; a fresh instance reports number 0 and hasAnswer false.
 */
public class PiGaiData implements Serializable {
    private String id;
    /**
     * Names mixing snake_case (audio_url, answer_id) and camelCase (correctType, filePath) are
     * kept as they stand; if a reflection-based mapper such as Gson fills this object, renaming a
     * field changes the key it reads.
     */
    private String audio_url;
    private String time;
    /**
     * audio_length and time are held as text, not numbers, so any arithmetic or ordering on them
     * needs parsing by the caller first.
     */
    private String audio_length;
    private String correctType;
    private int number;
    private String content;
    private String analysis;
    /**
     * sequence_number is a String while number is an int; they are separate fields and nothing
     * here keeps them in step.
     */
    private String sequence_number;
    private String simpleAnswer;
    private User user;
    private String answer_id;
    private int answer_type;
    private String filePath;
    /**
     * A primitive boolean cannot hold null, so a missing value and false look the same; the getter
     * is named isIs_today_task after the field.
     */
    private boolean is_today_task;
    private int grap_amount;
    /**
     * score is text, so a value must be parsed before numeric comparison; compared as strings, "9"
     * sorts after "85".
     */
    private String score;
    private int question_type;
    private String title;
    private String material;
    private boolean hasAnswer;
    private int category;
    private String article_judgement;
    private String contentComposition;
    private String moduleName;
    private String remark;
    /**
     * The JingHua and JiJing pairs are independent fields, and nothing here stops both pairs from
     * being set at once.
     */
    private JingHuaQuestionData jhQuestionData;
    private JiJingQuestionData jjQuestionData;
    private String created_at;
    private JingHuaMarksData jhMarksData;
    private JiJingMarksData jjMarksData;
    /**
     * The span list is stored and returned by reference, so changes made through the returned list
     * show up in this object.
     */
    private List<Span> span;
    /**
     * isFeedback is an int rather than a boolean, so it defaults to 0 and any value, not just 0 or
     * 1, can be stored.
     */
    private int isFeedback;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAudio_length() {
        return audio_length;
    }

    public void setAudio_length(String audio_length) {
        this.audio_length = audio_length;
    }

    public String getCorrectType() {
        return correctType;
    }

    public void setCorrectType(String correctType) {
        this.correctType = correctType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(String sequence_number) {
        this.sequence_number = sequence_number;
    }

    public String getSimpleAnswer() {
        return simpleAnswer;
    }

    public void setSimpleAnswer(String simpleAnswer) {
        this.simpleAnswer = simpleAnswer;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public int getAnswer_type() {
        return answer_type;
    }

    public void setAnswer_type(int answer_type) {
        this.answer_type = answer_type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isIs_today_task() {
        return is_today_task;
    }

    public void setIs_today_task(boolean is_today_task) {
        this.is_today_task = is_today_task;
    }

    public int getGrap_amount() {
        return grap_amount;
    }

    public void setGrap_amount(int grap_amount) {
        this.grap_amount = grap_amount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getArticle_judgement() {
        return article_judgement;
    }

    public void setArticle_judgement(String article_judgement) {
        this.article_judgement = article_judgement;
    }

    public String getContentComposition() {
        return contentComposition;
    }

    public void setContentComposition(String contentComposition) {
        this.contentComposition = contentComposition;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public JingHuaQuestionData getJhQuestionData() {
        return jhQuestionData;
    }

    public void setJhQuestionData(JingHuaQuestionData jhQuestionData) {
        this.jhQuestionData = jhQuestionData;
    }

    public JiJingQuestionData getJjQuestionData() {
        return jjQuestionData;
    }

    public void setJjQuestionData(JiJingQuestionData jjQuestionData) {
        this.jjQuestionData = jjQuestionData;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public JingHuaMarksData getJhMarksData() {
        return jhMarksData;
    }

    public void setJhMarksData(JingHuaMarksData jhMarksData) {
        this.jhMarksData = jhMarksData;
    }

    public JiJingMarksData getJjMarksData() {
        return jjMarksData;
    }

    public void setJjMarksData(JiJingMarksData jjMarksData) {
        this.jjMarksData = jjMarksData;
    }

    public List<Span> getSpan() {
        return span;
    }

    public void setSpan(List<Span> span) {
        this.span = span;
    }

    public int getIsFeedback() {
        return isFeedback;
    }

    public void setIsFeedback(int isFeedback) {
        this.isFeedback = isFeedback;
    }
}
