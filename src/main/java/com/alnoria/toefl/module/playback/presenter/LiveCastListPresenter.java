package com.alnoria.toefl.module.playback.presenter;

import com.alnoria.toefl.module.playback.view.LiveCastListView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by LiveCastListPresenterImpl.
 */
public interface LiveCastListPresenter {
    void attachView(LiveCastListView view);

    void detachView();

    void requestLiveCast(String courseType, int courseId, int page);

    void requestLiveCastDetail(int liveCastId, int position);

    void requestPlayBackDetail(int courseId, int position);

    void bookLiveCast(int liveCastId, int flag, int position);
}

