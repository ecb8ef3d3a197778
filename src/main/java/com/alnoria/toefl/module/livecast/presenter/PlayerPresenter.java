package com.alnoria.toefl.module.livecast.presenter;

import com.alnoria.toefl.module.livecast.view.PlayerView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by PlayerPresenterImpl.
 */
public interface PlayerPresenter {
    void attachView(PlayerView playerView);

    void detachView();
}

