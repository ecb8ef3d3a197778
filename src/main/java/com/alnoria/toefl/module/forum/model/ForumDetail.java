/*
 * Holds one forum topic and one page of its replies as plain getter and setter data, with no logic
 * of its own. The topic's fields sit at the top level, and the replies sit one level down in
 * replys.results. Each ResultsBean repeats the topic's author, content, audio and time fields.
 * Both content strings are rich-text XML that RichTextEditor.xmlParser turns back into ContentBean
 * blocks. Every class here is Serializable, so a whole detail, replies included, can go into a
 * Bundle or Intent extra as one object.
 */
package com.alnoria.toefl.module.forum.model;

import java.io.Serializable;
import java.util.List;

/**
 * A forum topic with one page of its replies. content is the rich text XML (see ContentBean).
 */
public class ForumDetail implements Serializable {

    private String title;
    private String nickName;
    private String avatar;
    /**
     * Rich-text XML of the form content/item, where each item has type and duration attributes.
     * Read it with RichTextEditor.xmlParser rather than showing the string as it is.
     */
    private String content;
    private String audioUrl;
    /**
     * The length that goes with audioUrl. Like every int field here, it reads 0 until its setter
     * is called.
     */
    private int duration;
    private int floor;
    private int replyCount;
    /**
     * Already a display string; nothing in this class parses it as a date.
     */
    private String createTimeStr;
    /**
     * Stays null until setReplys is called. Check it, and then its results list, before walking
     * the replies.
     */
    private ReplysBean replys;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public ReplysBean getReplys() {
        return replys;
    }

    public void setReplys(ReplysBean replys) {
        this.replys = replys;
    }

    /**
     * Wraps the reply list one level down. results is the page of replies, kept in the order the
     * list was filled.
     */
    public static class ReplysBean implements Serializable {

        /**
         * Null until setResults is called, like every object field in these classes.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One reply; content is the rich text XML.
         */
        public static class ResultsBean implements Serializable {

            private String nickName;
            private String avatar;
            private String content;
            private String audioUrl;
            private int duration;
            private int floor;
            private String createTimeStr;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getFloor() {
                return floor;
            }

            public void setFloor(int floor) {
                this.floor = floor;
            }

            public String getCreateTimeStr() {
                return createTimeStr;
            }

            public void setCreateTimeStr(String createTimeStr) {
                this.createTimeStr = createTimeStr;
            }
        }
    }
}
