/*
 * Response describing the study state of one training content: its content code, a group name, a
 * numeric status and a list of statistics entries. The entries reuse the nested Statistics type of
 * CommitEvaluationResultResponse, so both responses share one item shape.
 */
package com.alrinor.vipyoungstu.bean.evaluation_result;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

import java.util.List;

public class CustomizingStudyStatusResponse extends BaseResponse{
    /**
     * 内容code
     */
    private  String trainContentCode;

    /**
     * trainContentName
     */
    private String groupName;

    /**
     * 模块完成状态
     */
    private int status;

    /**
     * statisticsList
     */
    private List<CommitEvaluationResultResponse.Statistics> statisticsList;


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the held list itself, not a copy, so changes by the caller show through; it is null
     * until set.
     */
    public List<CommitEvaluationResultResponse.Statistics> getStatisticsList() {
        return statisticsList;
    }

    public void setStatisticsList(List<CommitEvaluationResultResponse.Statistics> statisticsList) {
        this.statisticsList = statisticsList;
    }

    /**
     * status is a plain int with no named values declared here.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTrainContentCode() {
        return trainContentCode;
    }

    public void setTrainContentCode(String trainContentCode) {
        this.trainContentCode = trainContentCode;
    }
}
