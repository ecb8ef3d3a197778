/*
 * Forwards course detail, join, rejoin, goods and tip deletion requests to the interactor and
 * routes the replies to the view. Replies come back on the EventBus as Event objects and are
 * matched only by their type number, with no check on the event name. So an event of types 601,
 * 603, 604 or 605 from any sender reaches this view. Successful replies whose data is null are
 * dropped without any call, while failures go to isFailure with the event's type and code.
 * attachView must run before any reply arrives, because mView is used without a null check.
 */
package com.alnoria.toefl.module.video.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.video.model.VideoCourseDetailResp;
import com.alnoria.toefl.module.video.view.VideoCourseView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;

import de.greenrobot.event.EventBus;

public class VideoCoursePresenterImpl implements VideoCoursePresenter {
    private Context mContext;
    private Interactor mInteractor;
    private VideoCourseView mView;

    public VideoCoursePresenterImpl(Context context) {
        mContext = context;
        // The interactor is tagged with toString, but onEvent here never reads the tag.
        mInteractor = new InteractorImpl(this.toString());
    }

    public void onEvent(Event event) {
        if (null == event) return;
        int type = event.getType();
        String name = event.getName();
        // The type number picks both the cast for event.data and the view method; a wrong type
        // number would make the cast fail.
        switch (type) {
            // Type 601 carries a VideoCourseDetailResp.
            case 601:
                if (event.isSuccess()) {
                    VideoCourseDetailResp resp = (VideoCourseDetailResp) event.data;
                    if (resp != null) {
                        mView.bindVideoCourseDetail(resp);
                    }
                } else {
                    mView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Type 603 is the reply to joinFree and carries a BaseInfo.
            case 603:
                if (event.isSuccess()) {
                    BaseInfo baseInfo = (BaseInfo) event.data;
                    if (baseInfo != null) {
                        mView.bindJoinFree(baseInfo);
                    }
                } else {
                    mView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Type 604 is the reply to joinAgain and also carries a BaseInfo.
            case 604:
                if (event.isSuccess()) {
                    BaseInfo baseInfo = (BaseInfo) event.data;
                    if (baseInfo != null) {
                        mView.bindJoinAgain(baseInfo);
                    }
                } else {
                    mView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Type 605 carries the GoodsInfo requested by getAllGoods.
            case 605:
                if (event.isSuccess()) {
                    GoodsInfo goodsInfo = (GoodsInfo) event.data;
                    if (goodsInfo != null) {
                        mView.bindGoodsInfo(goodsInfo);
                    }
                } else {
                    mView.isFailure(event.getType(), event.getCode(), null);
                }
                break;

            // Any other type that is on the bus is ignored, so this presenter can share the bus
            // with others.
            default:
                break;
        }
    }

    @Override
    public void getVideoCourseDetail(String device, int id) {
        mInteractor.getVideoCourseDetail(device, id);
    }

    @Override
    public void joinFree(int courseId, int operation, int type, int payTime) {
        // All four arguments go to joinCourse unchanged; this method does no checks of its own.
        mInteractor.joinCourse(courseId, operation, type, payTime);
    }

    @Override
    public void joinAgain(int courseId) {
        mInteractor.joinCourseAgain(courseId);
    }

    @Override
    public void getAllGoods(int courseId) {
        mInteractor.getAllGoods(courseId);
    }

    @Override
    public void deleteVideoTip(int tid) {
        mInteractor.deleteVideoTip(tid);
    }

    @Override
    public void attachView(VideoCourseView view) {
        mView = view;
        // Registering here makes onEvent live. detachView unregisters it, so a view that is never
        // detached keeps getting events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        mContext = null;
    }
}
