/*
 * Carries a vocabulary-practice submission on top of the fields inherited from
 * ResultPageBundleRequest: a voice flag, one detail entry per answered question, and a list of
 * words answered wrongly. The wrong-word list is created empty on first read, so callers can add
 * to getWrongResults() without a null check. The detail list has no such fallback and stays null
 * until set.
 */
package com.alrinor.vipyoungstu.bean.button_topic;

import com.alrinor.vipyoungstu.bean.old.WordsInfo;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleRequest;

import java.util.ArrayList;
import java.util.List;

public class ButtonTopicVocabularyCommitResutRequest extends ResultPageBundleRequest {
    private boolean hasVoice;
    public boolean isHasVoice() {
        return hasVoice;
    }
    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }
    private List<GrammarDetailsResultParam> detailsResults;
    /**
     * 生词表
     */
    private List<WordsInfo> wrongResults;

    public List<GrammarDetailsResultParam> getDetailsResults() {
        return detailsResults;
    }

    public void setDetailsResults(List<GrammarDetailsResultParam> detailsResults) {
        this.detailsResults = detailsResults;
    }

    public List<WordsInfo> getWrongResults() {
        // Creates and stores an empty list when none was set. The returned list is the stored one,
        // so additions made through it stay on this request. Setting null leads to a fresh empty
        // list on the next read.
        if (wrongResults==null){
            wrongResults = new ArrayList<>();
        }
        return wrongResults;
    }

    public void setWrongResults(List<WordsInfo> wrongResults) {
        this.wrongResults = wrongResults;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing request
     * and can only be built through one, e.g. request.new GrammarDetailsResultParam().
     */
    public class GrammarDetailsResultParam {
        /***
         * 题目id 或词汇id
         */
        private int questionId;

        /**
         * 选项  传递ABCD
         */
        private String answer;

        /**
         * 0 回答错误
         * 1 回答正确
         * 默认是0
         */
        private int isCorrect;
        /***
         * 词和 语音的对应关系id
         */
        private int relationId;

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

        public int getRelationId() {
            return relationId;
        }

        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }
    }
}
