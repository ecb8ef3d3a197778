/*
 * Parsed comment-list reply. Each CommentListBean holds one comment: author fields (avatar,
 * nickname, role, isMyself), a createdAt timestamp, and the text plus the audio and its length.
 * Both TongueCommentView and CompositionCommentView receive it through bindComment. The class has
 * only getters and setters, with no checks.
 */
package com.alnoria.toefl.module.exercise.comment.tongue;

import java.util.List;

/**
 * 评论列表（NetService.getComment）。
 */
public class TongueCommentResp {
    /**
     * Has no default value and stays null until setCommentList runs.
     */
    private List<CommentListBean> commentList;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * Static nested class, so it can be instantiated without an enclosing TongueCommentResp.
     */
    public static class CommentListBean {
        private int id;
        private int role;
        /**
         * isMyself is an int, not a boolean.
         */
        private int isMyself;
        private String avatar;
        private String nickname;
        /**
         * createdAt is held as a long number, not a date string.
         */
        private long createdAt;
        private int audioLength;
        private String commentTxt;
        /**
         * commentTxt, commentAudio and audioLength mirror the same-named fields of
         * TongueCommentParam.
         */
        private String commentAudio;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getIsMyself() {
            return isMyself;
        }

        public void setIsMyself(int isMyself) {
            this.isMyself = isMyself;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public int getAudioLength() {
            return audioLength;
        }

        public void setAudioLength(int audioLength) {
            this.audioLength = audioLength;
        }

        public String getCommentTxt() {
            return commentTxt;
        }

        public void setCommentTxt(String commentTxt) {
            this.commentTxt = commentTxt;
        }

        public String getCommentAudio() {
            return commentAudio;
        }

        public void setCommentAudio(String commentAudio) {
            this.commentAudio = commentAudio;
        }
    }
}
