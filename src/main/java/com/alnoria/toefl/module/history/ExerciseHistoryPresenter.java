package com.alnoria.toefl.module.history;

import com.alnoria.toefl.viewmodel.ModuleItem;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ExerciseHistoryPresenterImpl.
 */
public interface ExerciseHistoryPresenter {
    void getExerciseHistory();

    void switchModule(ModuleItem moduleItem);

    void gotoDownload(ModuleItem m);

    void downloadTPOListen(int i);

    void downloadTPOListenClassification(int i);

    int getModuleFrom();

    void setModuleFrom(int from);

    void attachView(ExerciseHistoryActivity mvpView);

    void detachView();

    void getGrammerData(ModuleItem moduleItem);

    void skipToGrammer(ModuleItem moduleItem);
}

