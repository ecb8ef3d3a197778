package com.alnoria.toefl.module.exercise.grammar.view;

import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarSubmitResp;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.List;

/**
 * Screen side of the MVP pair: GrammarPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by GrammarActivity.
 */
public interface GrammarView {
    void getGrammars(List<Grammar> grammarWraps);

    void getGrammarSubmitResp(GrammarSubmitResp grammarSubmitResp);

    void isFailure(int code, int msg, BaseInfo info);
}

