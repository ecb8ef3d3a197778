package com.alnoria.toefl.module.forum.model;

import java.io.Serializable;

/**
 * One block of a post's rich text, as RichTextEditor writes and parses it: type "text", "image" or "audio"; content is the text or the image or audio url; duration is the audio length in seconds.
 */
public class ContentBean implements Serializable {

    private String type;
    private String content;
    private int duration;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
