/*
 * Holds the reply to committing evaluation answers: a flag saying whether the whole evaluation is
 * done, and one statistics row per question group. ApiImp.commitEvaluationTopicsResult delivers it
 * inside BaseApiResultData.
 */
package com.alrinor.vipyoungstu.bean.evaluation_result;

import com.alrinor.vipyoungstu.base.net.BaseResponse;
import java.util.List;

/**
 * 评测结果：是否全部完成，各题组的统计
 */
public class CommitEvaluationResultResponse extends BaseResponse {

    /**
     * 评测是否已全部完成
     */
    private boolean finish;
    /**
     * 每个题组的统计
     */
    private List<Statistics> statistics;

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public List<Statistics> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<Statistics> statistics) {
        this.statistics = statistics;
    }

    /**
     * Nested and static, so Gson can build each row without an outer instance. Both figures are
     * ints, so a correctRate of 80 reads as 80% and an averageTimes of 12 reads as 12 seconds per
     * question.
     */
    public static class Statistics extends BaseResponse {

        private String groupName;
        /**
         * 正确率（百分数）
         */
        private int correctRate;
        /**
         * 平均每题用时（秒）
         */
        private int averageTimes;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(int correctRate) {
            this.correctRate = correctRate;
        }

        public int getAverageTimes() {
            return averageTimes;
        }

        public void setAverageTimes(int averageTimes) {
            this.averageTimes = averageTimes;
        }
    }
}
