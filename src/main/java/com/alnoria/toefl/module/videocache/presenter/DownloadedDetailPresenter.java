package com.alnoria.toefl.module.videocache.presenter;

import com.alnoria.toefl.module.videocache.view.DownloadedDetailView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by DownloadedDetailPresenterImpl.
 */
public interface DownloadedDetailPresenter {
    void attachView(DownloadedDetailView view);

    void detachView();

    void getCCPlayDetail(long courseId, long videoId, int mLiveStatus);
}

