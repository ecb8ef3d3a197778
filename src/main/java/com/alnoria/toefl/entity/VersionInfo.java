/*
 * Holds a version's numeric code, display name and download URL. Only verCode is numeric, so
 * versions are ordered by it, while verName is free text whose order need not match.
 */
package com.alnoria.toefl.entity;

public class VersionInfo {
    private int verCode;
    private String downUrl;
    private String verName;

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }
}
