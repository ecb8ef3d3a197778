/*
 * Reply that groups topics into three lists: fileList of TopicsVoiceResponse items, plus studyList
 * and quesList, both of TopicsResponse. Each setter stores the given list directly, and each
 * getter returns null until its list is set.
 */
package com.alrinor.vipyoungstu.bean.topic;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

import java.util.List;

public class TopicBaseResponse extends BaseResponse {

    private List<TopicsVoiceResponse> fileList;
    private List<TopicsResponse> studyList;
    private List<TopicsResponse> quesList;

    public List<TopicsVoiceResponse> getFileList() {
        return fileList;
    }

    public void setFileList(List<TopicsVoiceResponse> fileList) {
        this.fileList = fileList;
    }

    public List<TopicsResponse> getStudyList() {
        return studyList;
    }

    public void setStudyList(List<TopicsResponse> studyList) {
        this.studyList = studyList;
    }

    public List<TopicsResponse> getQuesList() {
        return quesList;
    }

    public void setQuesList(List<TopicsResponse> quesList) {
        this.quesList = quesList;
    }
}
