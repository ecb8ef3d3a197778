/*
 * Holds a user profile in which every field, including the ids, timestamps, gender and grade, is a
 * String. Because of that, the Serializable object serializes with no further work.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

public class User implements Serializable {
    private String avatar;
    /**
     * Timestamps are text, not parsed dates, so compare or sort them only after parsing; string
     * order follows time order only for fixed-width formats.
     */
    private String created_at;
    private String gender;
    private String grade;
    /**
     * id and user_id are two separate fields and nothing here keeps them equal, so use whichever
     * one the consuming code expects.
     */
    private String id;
    private String nickname;
    private String phone;
    private String role;
    private String updated_at;
    private String user_id;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
