/*
 * Plain record of one search entry holding a user, a module, the text and a time, with no
 * behaviour of its own. Unlike the reply models it is not Serializable, and it defines no equals
 * or hashCode, so two entries with identical fields are still distinct objects.
 */
package com.alnoria.toefl.module.playback.model;

/**
 * One search entry of a module kept by SearchHistoryDao; date is epoch milliseconds.
 */
public class SearchHistory {

    private String userId;
    private String module;
    private String content;
    private long date;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
