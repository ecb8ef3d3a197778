package com.alnoria.toefl.module.video.presenter;

import com.alnoria.toefl.module.video.view.VideoCourseView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by VideoCoursePresenterImpl.
 */
public interface VideoCoursePresenter {
    void getVideoCourseDetail(String device, int id);

    void joinFree(int courseId, int operation, int type, int payTime);

    void joinAgain(int courseId);

    void getAllGoods(int courseId);

    void deleteVideoTip(int tid);

    void attachView(VideoCourseView view);

    void detachView();
}

