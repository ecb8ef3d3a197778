/*
 * Describes one spell-word topic and how it was answered. The stem, sample, content, ids, audio
 * url, sequence number, publish status, wrong letter options, creation time and score describe the
 * topic itself. The fields isRight, userAnser, isGrammar and grammarSample hold the answering
 * state and the grammar variant. There is no logic, so the answer fields stay false or null until
 * a caller sets them.
 */
package com.alrinor.vipyoungstu.bean.spell_word;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 词汇拼记与单个题目
 */

public class SpellWordTopicResponse extends BaseResponse {

    /**
     * content : 内容
     * id : id
     * groupId : groupId
     * audioUrl : 音频地址
     * sequenceNumber : 序号
     * publishStatus : 发布状态
     * wrongOptions : 干扰字母
     * createdTime : 创建时间
     * score : 分数
     * stem : 题干
     */
    private String stem;
    private String sample;
    private String content;
    private int id;
    private int groupId;
    private int relationId;
    private String audioUrl;
    private int sequenceNumber;
    private int publishStatus;
    /**
     * Kept as one String, not a list, so this class does no splitting into separate options.
     */
    private String wrongOptions;
    /**
     * Held as a long; this class applies no unit or format to it.
     */
    private long createdTime;
    private int score;
    /**
     * isRight and userAnser start as false and null, and nothing here ties isRight to comparing
     * userAnser with content; the caller sets both.
     */
    private boolean isRight;//是否正确
    private String userAnser;//用户答案
    /**
     * isGrammar and grammarSample are independent plain fields; nothing in this class reads
     * grammarSample based on the flag.
     */
    private boolean isGrammar;//是否是语法题目
    private String grammarSample;//语法题目样本


    public String getUserAnser() {
        return userAnser;
    }

    public void setUserAnser(String userAnser) {
        this.userAnser = userAnser;
    }

    /**
     * The accessors drop the is prefix, so bean-style tools see a property named right while the
     * field is named isRight.
     */
    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public boolean isGrammar() {
        return isGrammar;
    }

    public void setGrammar(boolean grammar) {
        isGrammar = grammar;
    }

    public String getGrammarSample() {
        return grammarSample;
    }

    public void setGrammarSample(String grammarSample) {
        this.grammarSample = grammarSample;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * setRelationId sits apart from getRelationId further down, but both work on the single
     * relationId field.
     */
    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getWrongOptions() {
        return wrongOptions;
    }

    public void setWrongOptions(String wrongOptions) {
        this.wrongOptions = wrongOptions;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRelationId() {
        return relationId;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }
}
