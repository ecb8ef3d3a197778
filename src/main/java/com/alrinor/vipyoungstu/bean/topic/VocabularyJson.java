/*
 * Realm object for one vocabulary word with its image path, translation, speech string, phonetic
 * text and audio URL, read and written through plain accessors.
 */
package com.alrinor.vipyoungstu.bean.topic;

import android.text.TextUtils;

import io.realm.RealmObject;

/**
 * 字段：
 * - word（单词）
 * - imgPath（单词对应的图片）
 * - translation（翻译）
 * - speech
 * - phonetic（音标）
 * - audioUrl（音频资源）
 */
public class VocabularyJson extends RealmObject {
    private String word;
    private String imgPath;
    private String translation;
    private String speech;
    private String phonetic;
    private String audioUrl;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getSpeech() {
        return speech;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public String getPhonetic() {
        // Only this getter guards against missing data: a null or "" phonetic comes back as "".
        // The other getters, including getTranslation, may return null when their field was never
        // set.
        return TextUtils.isEmpty(phonetic) ? "" : phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
