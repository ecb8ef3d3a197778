/*
 * Holds the reply that sets up chat: a success flag, the user's chat token and id, and the
 * assigned teacher's id, avatar and nickname. All fields are plain values with getters and
 * setters.
 */
package com.alnoria.toefl.module.personal.model;

import java.io.Serializable;

/**
 * The chat account of the user and the teacher assigned to them; the ids and the token are stored in preferences (rong_user_id, rong_teacher_id, rong_cloud_token).
 */
public class RongUserInfo implements Serializable {

    /**
     * Defaults to false, so a reply that omits this field reads as a failure.
     */
    private boolean success;
    /**
     * The chat token is kept as a plain string next to the ids. It is null until set.
     */
    private String rongUserToken;
    private String rongUserId;
    private String rongTeacherId;
    /**
     * Avatar and nickname are only held for display. They are not among the three stored values.
     */
    private String teacherAvatar;
    private String teacherNickname;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getRongUserToken() {
        return rongUserToken;
    }

    public void setRongUserToken(String rongUserToken) {
        this.rongUserToken = rongUserToken;
    }

    public String getRongUserId() {
        return rongUserId;
    }

    public void setRongUserId(String rongUserId) {
        this.rongUserId = rongUserId;
    }

    public String getRongTeacherId() {
        return rongTeacherId;
    }

    public void setRongTeacherId(String rongTeacherId) {
        this.rongTeacherId = rongTeacherId;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public String getTeacherNickname() {
        return teacherNickname;
    }

    public void setTeacherNickname(String teacherNickname) {
        this.teacherNickname = teacherNickname;
    }
}
