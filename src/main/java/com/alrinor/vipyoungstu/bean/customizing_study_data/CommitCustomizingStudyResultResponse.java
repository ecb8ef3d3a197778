/*
 * Returns the outcome of a submitted study round: the words answered wrongly, a voice flag, a
 * statistics code, and a VocabResp with progress counts for new words. VocabResp is a static
 * nested class that implements Serializable, so it can be serialized on its own. The outer
 * response does not declare Serializable itself.
 */
package com.alrinor.vipyoungstu.bean.customizing_study_data;

import com.alrinor.vipyoungstu.base.net.BaseResponse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageWrongTopic;

import java.io.Serializable;
import java.util.List;

public class CommitCustomizingStudyResultResponse extends BaseResponse {

    //错词
    private List<ResultPageWrongTopic> resultPageWrongTopics;
    /***
     * 是否有语音
     */
    private boolean hasVoice;
    /**
     * Passed through as an opaque string; nothing here parses it.
     */
    private String statisticsCode;
    /**
     * 更新生字解锁状态
     */
    private VocabResp vocabResp;

    public List<ResultPageWrongTopic> getResultPageWrongTopics() {
        return resultPageWrongTopics;
    }

    public void setResultPageWrongTopics(List<ResultPageWrongTopic> resultPageWrongTopics) {
        this.resultPageWrongTopics = resultPageWrongTopics;
    }

    public boolean isHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }

    public String getStatisticsCode() {
        return statisticsCode;
    }

    public void setStatisticsCode(String statisticsCode) {
        this.statisticsCode = statisticsCode;
    }

    public VocabResp getVocabResp() {
        return vocabResp;
    }

    public void setVocabResp(VocabResp vocabResp) {
        this.vocabResp = vocabResp;
    }

    /***
     * 更新生字
     */
    public static class VocabResp implements Serializable {
        /**
         * hasNext : true
         * lessNum : 2
         * masterNum : 6
         * totalNum : 20
         * useTimes : 4
         */
        private int resultMoudle;


        private boolean hasNext;
        private int lessNum;
        /**
         * No relation to totalNum is enforced, so a masterNum above totalNum would be stored as
         * is.
         */
        private int masterNum;
        /**
         * 总共要学习的生词数量
         */
        private int totalNum;
        private int useTimes;

        /**
         * Returns false when the value was never set.
         */
        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        /**
         * Returns 0 both when the value was never set and when it is truly zero.
         */
        public int getLessNum() {
            return lessNum;
        }

        public void setLessNum(int lessNum) {
            this.lessNum = lessNum;
        }

        public int getMasterNum() {
            return masterNum;
        }

        public void setMasterNum(int masterNum) {
            this.masterNum = masterNum;
        }



        /**
         * Returns 0 when unset, so a ratio such as masterNum / totalNum must guard against
         * division by zero. With the sample values above, 6 * 100 / 20 gives 30.
         */
        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getUseTimes() {
            return useTimes;
        }

        public void setUseTimes(int useTimes) {
            this.useTimes = useTimes;
        }
    }
}
