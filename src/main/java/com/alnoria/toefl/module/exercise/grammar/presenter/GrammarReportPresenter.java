package com.alnoria.toefl.module.exercise.grammar.presenter;

import com.alnoria.toefl.module.exercise.grammar.view.GrammarReportView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by GrammarReportPresenterImpl.
 */
public interface GrammarReportPresenter {
    void attachView(GrammarReportView grammarReportView);

    void detachView();

    void getGrammarExercise(String exerciseId);
}

