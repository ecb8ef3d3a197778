package com.alnoria.toefl.module.exercise.template.presenter;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by TemplateOverridePresenterImpl.
 */
public interface TemplateOverridePresenter {
    void getTemplateOverrideData(int questionId);

    void attachView(TemplateOverrideView mvpView);

    void detachView();
}

