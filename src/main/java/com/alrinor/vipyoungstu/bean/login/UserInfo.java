/*
 * Holds the signed-in user's profile as returned by the login, user-info and school-info calls,
 * and is also the body that ApiImp.updateUserInfo sends. Two fields drive the rest of the network
 * layer: Constans.appToken holds the token, which the ApiImp interceptor adds as a header, and
 * Constans.ServerUrl holds siteUrl, from which serverUrl builds every school-service address.
 * Fields the server leaves out stay null, zero or false after Gson parsing.
 */
package com.alrinor.vipyoungstu.bean.login;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 登录用户信息（登录、用户信息、学校信息三个接口共用）。toString() 得到 JSON，存进 SharedPreferences 的 "userInfo"。
 */
public class UserInfo extends BaseResponse {

    private String userCode;
    private String username;
    private String realname;
    private String avatar;
    private String bgImage;
    /**
     * Kept in Constans.appToken. The ApiImp interceptor sends it in the token header only when it
     * is non-empty.
     */
    private String token;
    /**
     * 学校的服务地址，之后的接口都以它为根
     */
    private String siteUrl;
    private String schoolLogo;
    private String schoolName;
    private String classCode;
    private String standard;
    private int maxBaseVideoScore;
    private int minBaseVideoScore;
    /**
     * 1 为一对一学员
     */
    private int vipStudent;
    /**
     * Kept apart from vipStudent: oneToOne is a boolean, while vipStudent is an int where 1 marks
     * a one-to-one student, and nothing here keeps the two in step.
     */
    private boolean oneToOne;
    /**
     * A plain int status for customizing study; it is 0 when absent.
     */
    private int customizingStudyStatus;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A trailing slash does no harm: ApiImp.serverUrl removes one before appending a path such as
     * /student/school/info.
     */
    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public int getMaxBaseVideoScore() {
        return maxBaseVideoScore;
    }

    public void setMaxBaseVideoScore(int maxBaseVideoScore) {
        this.maxBaseVideoScore = maxBaseVideoScore;
    }

    public int getMinBaseVideoScore() {
        return minBaseVideoScore;
    }

    public void setMinBaseVideoScore(int minBaseVideoScore) {
        this.minBaseVideoScore = minBaseVideoScore;
    }

    public int getVipStudent() {
        return vipStudent;
    }

    public void setVipStudent(int vipStudent) {
        this.vipStudent = vipStudent;
    }

    public boolean isOneToOne() {
        return oneToOne;
    }

    public void setOneToOne(boolean oneToOne) {
        this.oneToOne = oneToOne;
    }

    public int getCustomizingStudyStatus() {
        return customizingStudyStatus;
    }

    public void setCustomizingStudyStatus(int customizingStudyStatus) {
        this.customizingStudyStatus = customizingStudyStatus;
    }
}
