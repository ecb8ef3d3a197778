/*
 * Mutable request body for a new comment, passed to submitComment of both TongueCommentPresenter
 * and CompositionCommentPresenter. The caller fills it through setters and nothing validates it,
 * so unset ints stay 0 and unset strings stay null.
 */
package com.alnoria.toefl.module.exercise.comment.tongue;

/**
 * 提交评论的参数（口语、写作分享的评论），以 JSON 发送。commentAudio 为上传后的录音地址，无录音时为 null。
 */
public class TongueCommentParam {
    private int answerId;
    private int questionId;
    /**
     * type is an int code chosen by the caller; no values are checked here.
     */
    private int type;
    private int shareId;
    /**
     * beUserId, like the other ids, stays 0 if never set.
     */
    private int beUserId;
    private int audioLength;
    private String commentAudio;
    /**
     * commentTxt, commentAudio and audioLength match the same-named fields of
     * TongueCommentResp.CommentListBean.
     */
    private String commentTxt;
    /**
     * fromType is a String, unlike the int type field above.
     */
    private String fromType;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public int getBeUserId() {
        return beUserId;
    }

    public void setBeUserId(int beUserId) {
        this.beUserId = beUserId;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public String getCommentAudio() {
        return commentAudio;
    }

    public void setCommentAudio(String commentAudio) {
        this.commentAudio = commentAudio;
    }

    public String getCommentTxt() {
        return commentTxt;
    }

    public void setCommentTxt(String commentTxt) {
        this.commentTxt = commentTxt;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
}
