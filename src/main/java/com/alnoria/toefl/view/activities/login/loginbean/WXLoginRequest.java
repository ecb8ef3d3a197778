/*
 * Request holder for a WeChat login: avatar URL, nickname, open id, sex and union id, all kept as
 * Strings with plain getters and setters. The same values appear in UserEntity as its weixin_
 * fields.
 */
package com.alnoria.toefl.view.activities.login.loginbean;

/**
 * 微信登录请求
 */
public class WXLoginRequest {

    private String headimgurl;
    private String nickname;
    private String openid;
    /**
     * This is a String, not a number, so the caller passes the value through as text.
     */
    private String sex;
    private String unionid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
