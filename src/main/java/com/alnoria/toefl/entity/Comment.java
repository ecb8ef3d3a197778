/*
 * Holds an int id with nickname and avatar strings, and no logic.
 */
package com.alnoria.toefl.entity;

public class Comment {
    private int id;
    private String nickname;
    /**
     * Stored as given; not parsed or checked here.
     */
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
