/*
 * Response bean extending BaseResponse that carries three strings through plain getter and setter
 * pairs, with no checks or conversion; each field stays null until it is set.
 */
package com.alrinor.vipyoungstu.bean.voive;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 口语句子题：英文句子、中文意思和原音地址
 */
public class VoiceWordResponse extends BaseResponse {

    /**
     * 英文
     */
    private String en;
    /**
     * 中文
     */
    private String ch;
    /**
     * 原音地址
     */
    private String audioUrl;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    /**
     * May return null, because no default address is ever assigned.
     */
    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
