/*
 * Response bean for a user's test info. It carries a group name, a training content code, the
 * question list, per-student evaluation statistics and a status code, and exposes them through
 * plain getters and setters with no checks. The two lists reuse element types from the topic and
 * evaluation-result beans, so the question and statistics shapes match those responses.
 */
package com.alrinor.vipyoungstu.bean.user;

import com.alrinor.vipyoungstu.base.net.BaseResponse;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;

import java.util.List;

public class GetUserInfoTestInfoResponse extends BaseResponse {
    private String groupName;
    private String trainContentCode;
    private List<TopicsResponse> listQuestion;
    /**
     * Uses the nested Statistics type of CommitEvaluationResultResponse, so these entries have the
     * same shape as the statistics returned after committing an evaluation.
     */
    private List<CommitEvaluationResultResponse.Statistics> listResultStuEvaluation;
    /**
     * A primitive int, so it reads 0 whenever the status is never set.
     */
    private  int status;
    //status
//    1:进行中或者未开始
//    2:所有测试完成


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTrainContentCode() {
        return trainContentCode;
    }

    public void setTrainContentCode(String trainContentCode) {
        this.trainContentCode = trainContentCode;
    }

    public List<TopicsResponse> getListQuestion() {
        return listQuestion;
    }

    public void setListQuestion(List<TopicsResponse> listQuestion) {
        // Stores the caller's list reference as is, so later changes to that list show through
        // getListQuestion.
        this.listQuestion = listQuestion;
    }


    public List<CommitEvaluationResultResponse.Statistics> getListResultStuEvaluation() {
        return listResultStuEvaluation;
    }

    public void setListResultStuEvaluation(List<CommitEvaluationResultResponse.Statistics> listResultStuEvaluation) {
        this.listResultStuEvaluation = listResultStuEvaluation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
