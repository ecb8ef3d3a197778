/*
 * Records a text range by start and end offsets along with its content, id and audio path, and
 * also holds the view spans attached to that range at runtime. Nothing checks that start is at
 * most end or that either offset lies inside any string.
 */
package com.alnoria.toefl.entity;

import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;

import java.io.Serializable;

public class Span implements Serializable {
    private int start;
    private String audioNetPath;
    private String text_content;
    /**
     * end is set independently of start, so a caller that moves one offset must update the other
     * itself.
     */
    private int end;
    private String id;
    /** 界面上当前挂在这段文字上的背景色和点击 span，只在本地使用，不参与序列化 */
    private transient BackgroundColorSpan colorSpan;
    /**
     * Like colorSpan, this comes back null after deserialization, so code must test for null
     * before removing or reusing it.
     */
    private transient ClickableSpan clickSpan;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getAudioNetPath() {
        return audioNetPath;
    }

    public void setAudioNetPath(String audioNetPath) {
        this.audioNetPath = audioNetPath;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BackgroundColorSpan getColorSpan() {
        return colorSpan;
    }

    public void setColorSpan(BackgroundColorSpan colorSpan) {
        this.colorSpan = colorSpan;
    }

    public ClickableSpan getClickSpan() {
        return clickSpan;
    }

    public void setClickSpan(ClickableSpan clickSpan) {
        this.clickSpan = clickSpan;
    }
}
