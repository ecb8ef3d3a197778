/*
 * Adds a word amount and a wrong_results list to the shared result page fields. Each entry reuses
 * the request's nested WrongResultsBean, so request and reply describe a question the same way.
 * Getters return the stored values, including a null list when nothing was set.
 */
package com.alrinor.vipyoungstu.bean.spell_word;

import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleResponse;

import java.util.List;

/**
 * 词汇听记提交结果页
 */

public class SpellWordComitResultResponse extends ResultPageBundleResponse {

    /**
     * word_amount: 学会词汇量 ,
     * wrong_results: 错题结果
     */

    private long word_amount;

    public long getWord_amount() {
        return word_amount;
    }

    public void setWord_amount(long word_amount) {
        this.word_amount = word_amount;
    }

    public List<SpellWordComitResultRequest.WrongResultsBean> getWrong_results() {
        return wrong_results;
    }

    public void setWrong_results(List<SpellWordComitResultRequest.WrongResultsBean> wrong_results) {
        this.wrong_results = wrong_results;
    }

    private List<SpellWordComitResultRequest.WrongResultsBean> wrong_results;


}
