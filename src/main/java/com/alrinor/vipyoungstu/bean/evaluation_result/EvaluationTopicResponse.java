/*
 * Holds the evaluation question set for customizing study: a course code and the questions, each a
 * TopicsResponse, as ApiImp.getEvaluationTopics delivers them inside BaseApiResultData.
 */
package com.alrinor.vipyoungstu.bean.evaluation_result;

import com.alrinor.vipyoungstu.base.net.BaseResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import java.util.List;

/**
 * 评测题目
 */
public class EvaluationTopicResponse extends BaseResponse {

    private String courseCode;
    /**
     * Stays null when the server omits the field, so check it before iterating.
     */
    private List<TopicsResponse> quesList;

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public List<TopicsResponse> getQuesList() {
        return quesList;
    }

    public void setQuesList(List<TopicsResponse> quesList) {
        this.quesList = quesList;
    }
}
