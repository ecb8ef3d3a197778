/*
 * Fetches playback details and video list details for one list screen, and passes replies and
 * download progress on to the view. Replies arrive on the EventBus in two forms.
 * DownLoadStatusEvent goes to onEventMainThread, which EventBus calls on the main thread. Event
 * goes to onEvent, which switches on its type. Type 2 is handled only when the event name matches
 * this instance's tag, while type 602 is handled from any sender. The view must be attached before
 * events arrive, because mView is called without a null check.
 */
package com.alnoria.toefl.module.video.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.video.model.VideoListDetailResp;
import com.alnoria.toefl.module.video.view.VideoListDetailView;
import com.alnoria.toefl.module.videocache.model.DownLoadStatusEvent;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;

import de.greenrobot.event.EventBus;

public class VideoListDetailPresenterImpl implements VideoListDetailPresenter {
    private Context mContext;
    private Interactor mInteractor;
    private VideoListDetailView mView;

    public VideoListDetailPresenterImpl(Context context) {
        mContext = context;
        mInteractor = new InteractorImpl(this.toString());
    }

    @Override
    public void getVideoDetail(String device, int mListDetailId) {
        mInteractor.getVideoDetail(device, mListDetailId);
    }

    @Override
    public void getCCPlayDetail(int courseId, int ccVideoId) {
        mInteractor.requestCCPlayDetail(courseId, ccVideoId);
    }

    public void onEventMainThread(DownLoadStatusEvent downLoadStatusEvent) {
        if (null == downLoadStatusEvent) return;
        // getType is called on the DownLoadStatusEvent class, not on the received object, so the
        // type value of the class decides whether the view is told.
        if (DownLoadStatusEvent.getType() == 11112) {
            mView.bindDownloadStatus(downLoadStatusEvent);
        }
    }

    public void onEvent(Event event) {
        if (null == event) return;
        int type = event.getType();
        String name = event.getName();
        switch (type) {
            case 2:
                // Only replies tagged for this instance are handled, because the interactor was
                // created with the same toString.
                if (name.equals(this.toString())) {
                    if (event.isSuccess()) {
                        PlayBackDetailResp playBackDetailResp = (PlayBackDetailResp) event.data;
                        // Only a broadcast status of 1 reaches the view; any other status is
                        // dropped without a callback.
                        if (playBackDetailResp.getBroadStatue() == 1) {
                            mView.bindVideoDetail(playBackDetailResp);
                        }
                    } else {
                        // On failure the data is treated as a BaseInfo and passed on with the
                        // event's position, so the view can tell which item failed.
                        BaseInfo baseInfo = (BaseInfo) event.data;
                        mView.bindPlayBackDetailFailure(baseInfo, event.getPosition());
                    }
                }
                break;
            case 602:
                if (event.isSuccess()) {
                    // Type 602 carries the list detail; null data on success is ignored.
                    VideoListDetailResp videoListDetailResp = (VideoListDetailResp) event.data;
                    if (videoListDetailResp != null) {
                        mView.bindVideoListDetail(videoListDetailResp);
                    }
                } else {
                    mView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
        }
    }

    @Override
    public void attachView(VideoListDetailView view) {
        mView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        mContext = null;
    }
}
