/*
 * Describes one wrongly answered topic for the result page. It holds the topic's type, title,
 * answer list, voice string, code, the user's answer and the word content. It has no logic, so
 * each getter returns exactly what was set, including null when a value is absent.
 */
package com.alrinor.vipyoungstu.bean.result_page;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

import java.util.List;

/**
 * 结果页面错误题目
 */

public class ResultPageWrongTopic extends BaseResponse {

    private String questionType;//题目类型
    private String topicTitle;//题目内容
    /**
     * A list, unlike the single-String userAnser, so one topic can carry several answers while the
     * user's reply is one piece of text.
     */
    private List<String> topicAnser;//答案
    private String topicVoice;//题目语音字符串
    private String dataCode;//题目编码
    private String userAnser;//用户答案
    /**
     * 单词内容
     */
    private String vocabularyInfo;

    /**
     * dataCode is the only identifying value here; nothing in this class checks that it is present
     * or unique.
     */
    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getVocabularyInfo() {
        return vocabularyInfo;
    }

    public void setVocabularyInfo(String vocabularyInfo) {
        this.vocabularyInfo = vocabularyInfo;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }


    public List<String> getTopicAnser() {
        return topicAnser;
    }

    public void setTopicAnser(List<String> topicAnser) {
        this.topicAnser = topicAnser;
    }

    public String getTopicVoice() {
        return topicVoice;
    }

    public void setTopicVoice(String topicVoice) {
        this.topicVoice = topicVoice;
    }

    public String getUserAnser() {
        return userAnser;
    }

    public void setUserAnser(String userAnser) {
        this.userAnser = userAnser;
    }
}
