/*
 * Holds a name and a phone number as public String fields, so they can be set directly or through
 * the setters.
 */
package com.alnoria.toefl.entity;

public class UserInfoResultJava {
    public String name;
    public String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
