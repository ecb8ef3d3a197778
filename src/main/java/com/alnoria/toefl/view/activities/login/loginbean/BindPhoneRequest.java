/*
 * Request holder for binding a phone: the verification code, the phone number and the numeric user
 * id, set and read through plain accessors.
 */
package com.alnoria.toefl.view.activities.login.loginbean;

/**
 * 绑定手机号请求
 */
public class BindPhoneRequest {

    private String code;
    private String phone;
    /**
     * This is an int, so an unset user id reads as 0 rather than null.
     */
    private int userid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
