package com.alnoria.toefl.module.personal.presenter;

import com.alnoria.toefl.module.personal.view.PersonalCenterView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by PersonalCenterPresenterImpl.
 */
public interface PersonalCenterPresenter {
    void getRongUserInfo();

    void attachView(PersonalCenterView view);

    void detachView();
}

