/*
 * Holds one user's account data for both login and registration. There are three token strings and
 * account fields such as username, password, email, phone, role and ticket. There are profile
 * fields (nickname, avatar, gender), a WeChat profile group and two int flags. Every field is
 * private and reached only through a matching getter and setter pair, which do no checking or
 * conversion. The class is Serializable, so an instance can travel in an Intent extra or a Bundle.
 */
package com.alnoria.toefl.view.activities.login.loginbean;

import java.io.Serializable;

/**
 * 用户信息（登录、注册的请求与返回）
 */
public class UserEntity implements Serializable {

    /**
     * The three token fields are independent strings; setting one does not touch the others.
     */
    private String access_token;
    private String refresh_token;
    private String token;
    private String username;
    private String password;
    private String nickname;
    private String avatar;
    private String email;
    private String gender;
    /**
     * The numeric id defaults to 0 when it is never set, unlike the String fields, which default
     * to null.
     */
    private int id;
    private String phone;
    private String role;
    private String ticket;
    /**
     * The five weixin_ fields are the same profile data that WXLoginRequest carries under
     * unprefixed names; every one of them is a String, including the sex field.
     */
    private String weixin_headimgurl;
    private String weixin_nickname;
    private String weixin_openid;
    private String weixin_sex;
    private String weixin_unionid;
    /**
     * Both flags are plain ints that read 0 when unset; nothing in this class limits them to 0 or
     * 1.
     */
    private int first_app_login;
    private int fast_login_tip;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getWeixin_headimgurl() {
        return weixin_headimgurl;
    }

    public void setWeixin_headimgurl(String weixin_headimgurl) {
        this.weixin_headimgurl = weixin_headimgurl;
    }

    public String getWeixin_nickname() {
        return weixin_nickname;
    }

    public void setWeixin_nickname(String weixin_nickname) {
        this.weixin_nickname = weixin_nickname;
    }

    public String getWeixin_openid() {
        return weixin_openid;
    }

    public void setWeixin_openid(String weixin_openid) {
        this.weixin_openid = weixin_openid;
    }

    public String getWeixin_sex() {
        return weixin_sex;
    }

    public void setWeixin_sex(String weixin_sex) {
        this.weixin_sex = weixin_sex;
    }

    public String getWeixin_unionid() {
        return weixin_unionid;
    }

    public void setWeixin_unionid(String weixin_unionid) {
        this.weixin_unionid = weixin_unionid;
    }

    public int getFirst_app_login() {
        return first_app_login;
    }

    public void setFirst_app_login(int first_app_login) {
        this.first_app_login = first_app_login;
    }

    public int getFast_login_tip() {
        return fast_login_tip;
    }

    public void setFast_login_tip(int fast_login_tip) {
        this.fast_login_tip = fast_login_tip;
    }

}
