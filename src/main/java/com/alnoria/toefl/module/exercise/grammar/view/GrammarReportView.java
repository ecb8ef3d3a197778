package com.alnoria.toefl.module.exercise.grammar.view;

import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.module.exercise.grammar.model.ResultBean;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.List;

/**
 * Screen side of the MVP pair: GrammarReportPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by GrammarReportActivity.
 */
public interface GrammarReportView {
    void isFailure(int message, int code, BaseInfo info);

    void getGrammars(List<Grammar> grammarList);

    void getGrammarResult(ResultBean result);
}

