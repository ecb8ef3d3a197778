/*
 * Holds the context passed to the constructor and the view passed to attachView; detachView clears
 * only the stored context, and no other work happens here.
 */
package com.alnoria.toefl.module.livecast.presenter;

import android.content.Context;

import com.alnoria.toefl.module.livecast.view.PlayerView;

public class PlayerPresenterImpl implements PlayerPresenter {

    private Context mContext;
    private PlayerView mPlayerView;

    public PlayerPresenterImpl(Context context){
        mContext = context;
    }

    @Override
    public void attachView(PlayerView playerView) {
        this.mPlayerView = playerView;
    }

    @Override
    public void detachView() {
        mContext = null;
    }

}
