package com.alnoria.toefl.module.exercise.template.presenter;

import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideExerciseParam;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by TemplateOverrideExercisePresenterImpl.
 */
public interface TemplateOverrideExercisePresenter {
    void submitTemplateExercise(TemplateOverrideExerciseParam param);

    void attachView(TemplateOverrideExerciseView mvpView);

    void detachView();
}

