package com.alnoria.toefl.module.video.presenter;

import com.alnoria.toefl.module.video.view.VideoListDetailView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by VideoListDetailPresenterImpl.
 */
public interface VideoListDetailPresenter {
    void getVideoDetail(String device, int mListDetailId);

    void getCCPlayDetail(int courseId, int ccVideoId);

    void attachView(VideoListDetailView view);

    void detachView();
}

