/*
 * Presenter contract for the user's ordered courses. It requests by page number, page size, a long
 * user id and a status, between attaching and detaching a view.
 */
package com.alnoria.toefl.module.home.presenter;

import com.alnoria.toefl.module.home.view.OrderedMicroCourseView;

public interface OrderedMicroCoursePresenter {

    void requestMyCourse(int pageNum, int pageSize, long userId, int status);

    void attachView(OrderedMicroCourseView view);

    void detachView();
}
