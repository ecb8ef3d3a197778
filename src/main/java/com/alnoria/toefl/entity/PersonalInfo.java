/*
 * Holds a user's profile values as five strings: user name, nickname, phone, email and avatar.
 * Each field is private, with a plain getter and setter and no checks on format or emptiness.
 * Every field reads null until set.
 */
package com.alnoria.toefl.entity;

public class PersonalInfo {
    private String userName;
    private String nickName;
    private String phone;
    private String email;
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
