/*
 * Holds the response to a vocabulary-practice submission: the inherited result-page data plus the
 * wrongly answered words. Unlike the request, getWrongResults here returns null when nothing was
 * set.
 */
package com.alrinor.vipyoungstu.bean.button_topic;

import com.alrinor.vipyoungstu.bean.old.WordsInfo;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleResponse;

import java.util.List;

/***
 * 生字学习，提交结果
 */
public class ButtonTopicVocabularyCommitResutResponse extends ResultPageBundleResponse {
    /**
     * 做错的题目放在这里
     */
    private List<WordsInfo> wrongResults;

    public List<WordsInfo> getWrongResults() {
        return wrongResults;
    }

    public void setWrongResults(List<WordsInfo> wrongResults) {
        this.wrongResults = wrongResults;
    }
}
