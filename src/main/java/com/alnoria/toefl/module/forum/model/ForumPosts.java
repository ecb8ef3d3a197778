/*
 * Carries one page of topic summaries for a forum node, plus a flag about posting, as data only.
 * Each ResultsBean is one list row. topicId identifies the topic, isTop marks a pinned row, and
 * the title, author, audio, reply count and last-reply time fill in the row. Nothing here sorts or
 * filters, so pinned rows stay wherever the results list puts them.
 */
package com.alnoria.toefl.module.forum.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the topics of a forum node; forbid is true when the user may not post.
 */
public class ForumPosts implements Serializable {

    /**
     * Defaults to false, so posting counts as allowed unless setForbid(true) is called.
     */
    private boolean forbid;
    private List<ResultsBean> results;

    public boolean isForbid() {
        return forbid;
    }

    public void setForbid(boolean forbid) {
        this.forbid = forbid;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One topic; isTop 1 keeps it on top.
     */
    public static class ResultsBean implements Serializable {

        /**
         * The same kind of id that ForumDetailPresenter.getForumDetail takes as its topicId.
         */
        private int topicId;
        /**
         * An int, not a boolean: 1 means pinned, and the default 0 means an ordinary row.
         */
        private int isTop;
        private String title;
        private String nickName;
        private String avatar;
        private String audioUrl;
        private int duration;
        /**
         * A count only; no reply text is held in this class.
         */
        private int replyCount;
        private String replyTimeStr;

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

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

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public String getReplyTimeStr() {
            return replyTimeStr;
        }

        public void setReplyTimeStr(String replyTimeStr) {
            this.replyTimeStr = replyTimeStr;
        }
    }
}
