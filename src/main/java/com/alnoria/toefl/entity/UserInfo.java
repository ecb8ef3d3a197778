/*
 * Holds only a nickname and an avatar, both null until set; WriteDiscuss embeds one in each
 * discussion entry.
 */
package com.alnoria.toefl.entity;

public class UserInfo {
    private String nickname;
    private String avatar;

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
