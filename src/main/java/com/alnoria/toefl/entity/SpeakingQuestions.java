/*
 * Carries one question record with its text, media URLs, analysis lists, answer details and the
 * user's history. It implements Serializable, so an instance can go through Java serialization
 * only if every non-null field value, including the User, MyHistory and TongueResp.SampleBean
 * objects, is itself serializable. Accessors copy nothing: getters hand back the stored lists and
 * objects, and setters keep whatever reference they are given, null included.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpeakingQuestions implements Serializable {
    private String content;
    private String analysis;
    /**
     * sequence_number is kept as a String; nothing here parses it, so callers that need a number
     * must handle null or non-numeric text.
     */
    private String sequence_number;
    private String audioUrl;
    private String type;
    private String material;
    private String id;
    /**
     * The three analysis lists share one element type and are declared as ArrayList, so their
     * setters accept only an ArrayList, not any List.
     */
    private ArrayList<TongueResp.SampleBean> analysisText;
    private ArrayList<TongueResp.SampleBean> analysisAudio;
    private ArrayList<TongueResp.SampleBean> analysisVideo;
    private User user;
    private String answer_id;
    /**
     * answer_type is an int that defaults to 0 when never set; this class assigns no meaning to
     * its values.
     */
    private int answer_type;
    private String read;
    /**
     * correctType and read are stored as text; nothing here turns them into flags or numbers.
     */
    private String correctType;
    /**
     * grap_amount defaults to 0, which cannot be told apart from an explicit 0 by looking at the
     * field.
     */
    private int grap_amount;
    /**
     * score is text rather than a number, so ordering or arithmetic on it needs parsing by the
     * caller.
     */
    private String score;
    private String simpleAnswer;
    private String title;
    private int category;
    /**
     * myHistory is declared as the List interface, unlike the analysis lists, so any List
     * implementation is accepted and held by reference.
     */
    private List<MyHistory> myHistory;
    private String customExerciseId;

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

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<TongueResp.SampleBean> getAnalysisText() {
        return analysisText;
    }

    public void setAnalysisText(ArrayList<TongueResp.SampleBean> analysisText) {
        this.analysisText = analysisText;
    }

    public ArrayList<TongueResp.SampleBean> getAnalysisAudio() {
        return analysisAudio;
    }

    public void setAnalysisAudio(ArrayList<TongueResp.SampleBean> analysisAudio) {
        this.analysisAudio = analysisAudio;
    }

    public ArrayList<TongueResp.SampleBean> getAnalysisVideo() {
        return analysisVideo;
    }

    public void setAnalysisVideo(ArrayList<TongueResp.SampleBean> analysisVideo) {
        this.analysisVideo = analysisVideo;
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

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getCorrectType() {
        return correctType;
    }

    public void setCorrectType(String correctType) {
        this.correctType = correctType;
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

    public String getSimpleAnswer() {
        return simpleAnswer;
    }

    public void setSimpleAnswer(String simpleAnswer) {
        this.simpleAnswer = simpleAnswer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public List<MyHistory> getMyHistory() {
        return myHistory;
    }

    public void setMyHistory(List<MyHistory> myHistory) {
        this.myHistory = myHistory;
    }

    public String getCustomExerciseId() {
        return customExerciseId;
    }

    public void setCustomExerciseId(String customExerciseId) {
        this.customExerciseId = customExerciseId;
    }
}
