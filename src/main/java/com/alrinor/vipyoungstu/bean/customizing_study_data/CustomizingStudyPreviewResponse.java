/*
 * Holds one word of the customizing-study exercise preview as the server sends it, plus two fields
 * the client fills in itself: the path of a local follow-read recording and whether the list row
 * is expanded. ApiImp.getCustomizingStudyPreviewList delivers a list of these inside
 * BaseApiResultData.
 */
package com.alrinor.vipyoungstu.bean.customizing_study_data;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 定制学习 习题预览的单词
 */
public class CustomizingStudyPreviewResponse extends BaseResponse {

    private String word;
    /**
     * 释义
     */
    private String translation;
    /**
     * 读音
     */
    private String audioUrl;
    /**
     * 本地录音文件（跟读后保存在本地，不来自服务端）
     */
    private String localAudio;
    /**
     * 列表中该行是否展开
     */
    private boolean open;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLocalAudio() {
        return localAudio;
    }

    public void setLocalAudio(String localAudio) {
        this.localAudio = localAudio;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
