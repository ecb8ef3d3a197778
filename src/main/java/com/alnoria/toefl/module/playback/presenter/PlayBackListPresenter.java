package com.alnoria.toefl.module.playback.presenter;

import com.alnoria.toefl.module.playback.view.PlayBackListView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by PlayBackListPresenterImpl.
 */
public interface PlayBackListPresenter {
    void attachView(PlayBackListView view);

    void detachView();

    void requestPlayBackList(int page, int course, String type);

    void requestPlayBackDetail(int courseId, int position);

    void requestLiveCastDetail(int liveCastId, int position);

    void bookLiveCast(int liveCastId, int flag, int position);
}

