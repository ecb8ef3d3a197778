/*
 * Realm-persisted record of a topic set, keyed by a unique id, that holds a list of TopicsResponse
 * items with a module id, an insertion time and a selected position. It only stores and returns
 * these values through plain accessors.
 */
package com.alrinor.vipyoungstu.bean.dao;

import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class TopicDataBase extends RealmObject implements Serializable {
    /**
     * Realm treats id as the unique key, so two stored records can never share one id.
     */
    @PrimaryKey
    private String id;

    private String moudleId;
    /**
     * Kept as a String, so any ordering by it is textual, not chronological.
     */
    private String insertTime;

    private RealmList<TopicsResponse> topicsList;

    /**
     * Defaults to 0 until set, and nothing here checks it against the size of topicsList.
     */
    private int selectIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getMoudleId() {
        return moudleId;
    }

    public void setMoudleId(String moudleId) {
        this.moudleId = moudleId;
    }

    public RealmList<TopicsResponse> getTopicsList() {
        return topicsList;
    }

    public void setTopicsList(RealmList<TopicsResponse> topicsList) {
        this.topicsList = topicsList;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
