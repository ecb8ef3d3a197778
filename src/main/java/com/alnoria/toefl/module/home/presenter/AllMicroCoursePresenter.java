/*
 * Presenter contract for the full micro-course list. It attaches a view, requests courses by
 * query, count and type, and later detaches the view.
 */
package com.alnoria.toefl.module.home.presenter;

import com.alnoria.toefl.module.home.view.AllMicroCourseView;

public interface AllMicroCoursePresenter {

    void attachView(AllMicroCourseView view);

    void detachView();

    void requestAllCourse(int query, int num, int type);
}
