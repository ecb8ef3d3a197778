package com.alnoria.toefl.module.video.presenter;

import com.alnoria.toefl.module.video.view.AllVideoCourseView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by AllVideoCoursePresenterImpl.
 */
public interface AllVideoCoursePresenter {
    void getVideoList(String platform, int page, int pageSize);

    void attachView(AllVideoCourseView view);

    void detachView();
}

