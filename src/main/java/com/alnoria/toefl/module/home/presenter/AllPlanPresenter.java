/*
 * Presenter contract for the all-plans list. It passes key, limit and offset in the same form that
 * AllPlanInteractor's request takes them.
 */
package com.alnoria.toefl.module.home.presenter;

import com.alnoria.toefl.module.home.view.AllPlanView;

public interface AllPlanPresenter {

    void attachView(AllPlanView view);

    void detachView();

    void requestAllPlanData(String key, int limit, int offset);
}
