/*
 * Request for submitting spell-word results. It extends the shared result page request with a word
 * amount and two per-question lists, detailResults and detailsResults, both made of the nested
 * WrongResultsBean. Each WrongResultsBean records one question: relation and question ids, the
 * answer given, a 0/1 correctness flag, its place in the sequence, an audio url and a sample. The
 * response class reuses the same nested bean for its wrong_results list, so changing the bean's
 * fields changes both request and response shapes.
 */
package com.alrinor.vipyoungstu.bean.spell_word;

import com.alrinor.vipyoungstu.base.net.BaseResponse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleRequest;

import java.util.List;

/**
 * 获取拼单词提交结果
 */

public class SpellWordComitResultRequest extends ResultPageBundleRequest {

    /**
     * Held as a long; the response class has a field of the same name and type.
     */
    private long word_amount;
    private List<WrongResultsBean> detailResults;

    public long getWord_amount() {
        return word_amount;
    }

    public void setWord_amount(long word_amount) {
        this.word_amount = word_amount;
    }

    public List<WrongResultsBean> getDetailResults() {
        return detailResults;
    }

    public void setDetailResults(List<WrongResultsBean> detailResults) {
        this.detailResults = detailResults;
    }

    /**
     * 词汇听记错题
     */
    private List<WrongResultsBean> detailsResults;


    /**
     * detailsResults is a separate field from detailResults, and setting one leaves the other
     * untouched, so each list must be filled on its own.
     */
    public List<WrongResultsBean> getDetailsResults() {
        return detailsResults;
    }

    public void setDetailsResults(List<WrongResultsBean> detailsResults) {
        this.detailsResults = detailsResults;
    }

    /**
     * Static nested, so it can be built without an outer request, as in new
     * SpellWordComitResultRequest.WrongResultsBean().
     */
    public static class WrongResultsBean extends BaseResponse {
        /**
         * "relationId", //（练习或者作业）关联id
         * "questionId", //题目id
         * "answer", //错误的答案，正确题目为空
         * "isCorrect", //是否做对 0 1
         * "questionSequenceNumber":1, //题目的第几题
         * "audioUrl": "uleardIn.mp3",
         * "sample": "uleardIn"
         */

        private int relationId;
        private int questionId;
        private String answer;
        /**
         * An int, 0 or 1 per the notes above, not a boolean; the setter accepts any value.
         */
        private int isCorrect;
        private int questionSequenceNumber;
        private String audioUrl;
        private String sample;

        public int getRelationId() {
            return relationId;
        }

        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }

        public int getQuestionSequenceNumber() {
            return questionSequenceNumber;
        }

        public void setQuestionSequenceNumber(int questionSequenceNumber) {
            this.questionSequenceNumber = questionSequenceNumber;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getSample() {
            return sample;
        }

        public void setSample(String sample) {
            this.sample = sample;
        }
    }

}
