/*
 * Holds an int status and a string key, each set and read on its own with no validation.
 */
package com.alnoria.toefl.entity;

public class DownEntity {
    private int status;
    private String key;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
