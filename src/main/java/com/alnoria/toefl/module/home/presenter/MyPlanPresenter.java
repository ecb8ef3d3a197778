/*
 * Presenter contract for the user's plans. It attaches and detaches a view, fetches a page by
 * limit and offset, deletes one plan by id, and saves a new order given as one string of ids.
 */
package com.alnoria.toefl.module.home.presenter;

import com.alnoria.toefl.module.home.view.MyPlanView;

public interface MyPlanPresenter {

    void attachView(MyPlanView view);

    void detachView();

    void requestMyPlanData(int limit, int offset);

    void deleteMyPlan(int courseChildId);

    void sortMyPlan(String courseChildIds);
}
