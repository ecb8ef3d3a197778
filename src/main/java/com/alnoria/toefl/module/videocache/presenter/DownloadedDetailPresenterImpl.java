/*
 * Asks the interactor for a video's play details, then receives the result as an EventBus Event
 * and hands it to the attached view. attachView must run before a reply arrives, because onEvent
 * uses mView. detachView unregisters from the bus so later events are ignored. The interactor is
 * tagged with this presenter's toString, which lets onEvent accept only its own replies.
 */
package com.alnoria.toefl.module.videocache.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.videocache.view.DownloadedDetailView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;

import de.greenrobot.event.EventBus;

/**
 * 查询播放详情(获取CCid)
 */

public class DownloadedDetailPresenterImpl implements DownloadedDetailPresenter {

    private DownloadedDetailView mView;
    private Interactor mInteractor;
    private Context mContext;

    public DownloadedDetailPresenterImpl(Context context) {
        mContext = context;
        // The tag is this instance's toString, which onEvent compares with the event name.
        mInteractor = new InteractorImpl(this.toString());
    }

    @Override
    public void attachView(DownloadedDetailView view) {
        EventBus.getDefault().register(this);
        mView = view;
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        mContext = null;
    }

    @Override
    public void getCCPlayDetail(long courseId, long videoId, int mLiveStatus) {
        // Nothing is returned here. The result arrives later through onEvent.
        mInteractor.requestCCPlayDetail(courseId, videoId, mLiveStatus);
    }


    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        int type = event.getType();
        String name = event.getName();
        // type 2: 播放详情请求的结果, 只处理本实例发出的请求
        if (type == 2 && name.equals(toString())) {
            if (event.isSuccess()) {
                PlayBackDetailResp detailResp = (PlayBackDetailResp) event.data;
                // Only broadStatue 1 is forwarded to the view. Any other value is dropped without
                // a callback.
                if (detailResp.getBroadStatue() == 1) {
                    mView.bindVideoDetail(detailResp,event.getPosition());
                }
            } else {
                // Failure data is cast to BaseInfo and passed on together with the event's
                // position.
                BaseInfo data = (BaseInfo) event.data;
                mView.bindPlayBackDetailFailure(data,event.getPosition());
            }
        }
    }


}
