package com.alnoria.toefl.module.exercise.grammar.presenter;

import com.alnoria.toefl.module.exercise.grammar.model.GrammarSubmit;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by GrammarPresenterImpl.
 */
public interface GrammarPresenter {
    void getGrammarExercise(String groupId);

    void submitAnswer(GrammarSubmit grammarSubmit);

    void attachView(GrammarView activity);

    void detachView();
}

