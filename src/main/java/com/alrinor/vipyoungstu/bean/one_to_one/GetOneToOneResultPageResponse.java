/*
 * Holds the reply for the one-to-one sync result page. It carries the answered topic records, the
 * wrong topics to list, the average use time and the correct rate for the run. A nested group
 * summary adds a star count, average times, a pass rate and a pass flag. It is a plain data
 * holder, so every getter returns the stored field as is. Lists stay null when never set, numbers
 * stay 0 and the flag stays false.
 */
package com.alrinor.vipyoungstu.bean.one_to_one;

import com.alrinor.vipyoungstu.base.net.BaseResponse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageWrongTopic;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;

import java.util.List;

/**
 * 获取一对一同步结果页
 */

public class GetOneToOneResultPageResponse extends BaseResponse {
    private List<TopicsResponse> recordList;
    private GroupModel groupModel;
    private List<ResultPageWrongTopic> resultPageWrongTopics;
    private float averageUseTime;
    private float correctRate;


    public List<TopicsResponse> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<TopicsResponse> recordList) {
        this.recordList = recordList;
    }

    public GroupModel getGroupModel() {
        return groupModel;
    }

    public void setGroupModel(GroupModel groupModel) {
        this.groupModel = groupModel;
    }

    public List<ResultPageWrongTopic> getResultPageWrongTopics() {
        return resultPageWrongTopics;
    }

    public void setResultPageWrongTopics(List<ResultPageWrongTopic> resultPageWrongTopics) {
        this.resultPageWrongTopics = resultPageWrongTopics;
    }

    public float getAverageUseTime() {
        return averageUseTime;
    }

    public void setAverageUseTime(float averageUseTime) {
        this.averageUseTime = averageUseTime;
    }

    public float getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(float correctRate) {
        this.correctRate = correctRate;
    }

    /**
     * GroupModel is a non-static inner class, so code outside the response can only create one
     * through an existing response instance, as in response.new GroupModel(). The pass flag is
     * stored apart from passRate, and nothing here derives one from the other.
     */
    public class GroupModel extends BaseResponse {
        private int starNum;
        private float averageTimes;
        private float passRate;
        private boolean pass;

        public int getStarNum() {
            return starNum;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }

        public float getAverageTimes() {
            return averageTimes;
        }

        public void setAverageTimes(float averageTimes) {
            this.averageTimes = averageTimes;
        }

        public float getPassRate() {
            return passRate;
        }

        public void setPassRate(float passRate) {
            this.passRate = passRate;
        }

        public boolean isPass() {
            return pass;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }
    }
}
