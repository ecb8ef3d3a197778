/*
 * Holds one discussion entry: its id, standpoint, text, creation time and a UserInfo with a
 * nickname and an avatar.
 */
package com.alnoria.toefl.entity;

public class WriteDiscuss {
    private String standpoint;
    /**
     * Null until set, so read getUserInfo().getNickname() only after a null check.
     */
    private UserInfo userInfo;
    /**
     * created_at and id are Strings, as in User, so compare ids with equals, not ==.
     */
    private String created_at;
    private String content;
    private String id;

    public String getStandpoint() {
        return standpoint;
    }

    public void setStandpoint(String standpoint) {
        this.standpoint = standpoint;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
