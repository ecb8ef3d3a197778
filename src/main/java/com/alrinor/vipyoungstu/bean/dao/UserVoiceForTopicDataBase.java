/*
 * Realm-persisted record that stores one user voice value as a String under a unique id, with its
 * insertion time also kept as a String.
 */
package com.alrinor.vipyoungstu.bean.dao;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class UserVoiceForTopicDataBase extends RealmObject implements Serializable {
    /**
     * Unique Realm key; writing a second object with the same id either replaces the first or
     * fails, depending on the write call used.
     */
    @PrimaryKey
    private String id;
    /**
     * 用户语音
     */
    private String userVoice;
    //入库时间
    private String insertTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserVoice() {
        return userVoice;
    }

    public void setUserVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }
}
