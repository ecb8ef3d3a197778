/*
 * Drives the home screen. Each request method forwards to a HomePageInteractorImpl tagged with
 * this presenter's toString(), and some also show a loading dialog. onEvent, called by EventBus
 * with every posted Event while attached, switches on the event type and pushes data or failures
 * to HomePageView. Replies are matched by type and, for the tagged types, by name, so several
 * instances can run at once without taking each other's results. attachView must come before
 * requests whose replies matter, and detachView after the last, since it unregisters and clears
 * mContext.
 */
package com.alnoria.toefl.module.home.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.HomePageResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.model.RecommendResp;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.module.home.net.HomePageInteractor;
import com.alnoria.toefl.module.home.net.HomePageInteractorImpl;
import com.alnoria.toefl.module.home.view.HomePageView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomePagePresenterImpl implements HomePagePresenter {
    private String TAG = "HomePagePresenterImpl";
    private HomePageView mHomePageView;
    private Context mContext;
    private HomePageInteractor mHomePageInteractor;

    public HomePagePresenterImpl(Context context) {
        mContext = context;
        // toString() is not overridden here, so Object's class-name-plus-identity-hash form serves
        // as a per-instance tag.
        mHomePageInteractor = new HomePageInteractorImpl(this.toString());
    }

    @Override
    public void attachView(HomePageView view) {
        mHomePageView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // After this, the request methods that show a loading dialog pass a null context.
        mContext = null;
        EventBus.getDefault().unregister(this);
        ProgressDialog.destroyDialog();
    }

    @Override
    public void requestHomePageData() {
        mHomePageInteractor.requestHomePageData();
        // Shown after the request is handed off; case 31 closes it when the reply arrives.
        ProgressDialog.showLoading(mContext, 0);
    }

    @Override
    public void requestLiveCast(String recommendCourse, int pageNum, int pageCount) {
        // Arguments map by position: recommendCourse becomes type, pageNum becomes liveCourseType,
        // the fixed "2" becomes recommend, and pageCount becomes limit.
        mHomePageInteractor.requestLiveCastData(recommendCourse, pageNum, "2", pageCount);
        ProgressDialog.showLoading(mContext, 0);
    }

    @Override
    public void requestRecommend() {
        mHomePageInteractor.requestRecommendData();
        ProgressDialog.showLoading(mContext, 0);
    }

    @Override
    public void bookLiveCast(int liveId, int type, int position) {
        // No loading dialog here, and the type 34 case does not close one either; the reply
        // updates the row given by position.
        mHomePageInteractor.bookLiveCast(liveId, type, position);
    }

    @Override
    public void bindLiveCastDetail(int liveId, int position) {
        mHomePageInteractor.liveCastDetail(liveId, position);
    }

    @Override
    public void addUmengTag(String alias) {
        mHomePageInteractor.addUmengTag(alias);
    }

    @Override
    public void getVideoList(String type, int limit, int position) {
        mHomePageInteractor.getVideoList(type, limit, position);
        ProgressDialog.showLoading(mContext, 0);
    }

    @Override
    public void getMicroCourse(int type, int num, int position) {
        mHomePageInteractor.getMicroCourse(type, num, position);
    }

    @Override
    public void switchMicro(List<MicroCourseResp.ResultsBean> datas, int type) {
        // Joins the course ids of the shown items with commas: ids 7 and 9 build "7,9," and the
        // final comma is cut to give "7,9" with num 2.
        StringBuffer sb = new StringBuffer();
        String courseIds = null;
        int num = datas.size();
        // With an empty list, num falls back to 2 and courseIds is passed as null.
        if (num == 0) {
            num = 2;
        } else {
            for (int i = 0; i < num; i++) {
                sb.append(datas.get(i).getCourseId() + ",");
            }
            courseIds = sb.substring(0, sb.length() - 1).toString();
        }
        mHomePageInteractor.switchMicro(num, type, courseIds);
    }

    public void onEvent(Event event) {
        if (event == null) return;
        int type = event.getType();
        String name = event.getName();
        // Types 31 and 33 are enqueued without a tag, so those cases skip the name check; the
        // others accept only events whose name equals this.toString().
        switch (type) {
            case 31:
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    HomePageResp homePageData = (HomePageResp) event.data;
                    // A successful reply with no data is dropped without a view callback, unlike
                    // types 32, 33 and 35, which report a failure.
                    if (homePageData != null) {
                        mHomePageView.bindHomePageData(homePageData);
                    }
                } else {
                    mHomePageView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 32:
                if (name.equals(this.toString())) {
                    ProgressDialog.destroyDialog();
                    if (event.isSuccess()) {
                        LiveCastResp liveCastResp = (LiveCastResp) event.data;
                        if (liveCastResp != null) {
                            // Only the results list reaches the view, not the surrounding
                            // response.
                            mHomePageView.bindLiveCastData(liveCastResp.getResults());
                        } else {
                            mHomePageView.isFailure(event.getType(), event.getCode(), null);
                        }
                    } else {
                        mHomePageView.isFailure(event.getType(), event.getCode(), null);
                    }
                }
                break;
            case 34:
                if (name.equals(this.toString())) {
                    if (event.isSuccess()) {
                        BookLiveCastResp bookLiveCastResp = (BookLiveCastResp) event.data;
                        mHomePageView.bindBookLiveCast(event.getPosition(), bookLiveCastResp);
                    } else {
                        // On failure the event data is cast to BaseInfo and passed to isFailure,
                        // unlike the other cases, which pass null.
                        BaseInfo bookFailLiveCast = (BaseInfo) event.data;
                        mHomePageView.isFailure(event.getType(), event.getCode(), bookFailLiveCast);
                    }
                }
                break;
            case 33:
                ProgressDialog.destroyDialog();
                if (event.isSuccess()) {
                    RecommendResp recommendResp = (RecommendResp) event.data;
                    if (recommendResp != null) {
                        mHomePageView.bindRecommendData(recommendResp);
                    } else {
                        mHomePageView.isFailure(event.getType(), event.getCode(), null);
                    }
                } else {
                    mHomePageView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 35:
                if (name.equals(this.toString())) {
                    if (event.isSuccess()) {
                        LiveCastDetail liveCastDetail = (LiveCastDetail) event.data;
                        if (liveCastDetail != null) {
                            mHomePageView.bindLiveCastDetail(liveCastDetail, event.getPosition());
                        } else {
                            mHomePageView.isFailure(event.getType(), event.getCode(), null);
                        }
                    } else {
                        // A failed detail request goes to bindLiveCastDetailFailure with the row
                        // position, and only when failure data is present.
                        BaseInfo baseInfo = (BaseInfo) event.data;
                        if (baseInfo != null) {
                            mHomePageView.bindLiveCastDetailFailure(baseInfo, event.getPosition());
                        }
                    }
                }
                break;

            case 513:
                if (event.isSuccess()) {
                    BaseResp homePageData = (BaseResp) event.data;
                } else {
                    BaseInfo baseInfo = (BaseInfo) event.data;
                }
                break;
            case 600:
                if (name.equals(this.toString())) {
                    ProgressDialog.destroyDialog();
                    if (event.isSuccess()) {
                        VideoListReq videoListReq = (VideoListReq) event.data;
                        mHomePageView.bindVideoList(videoListReq);
                    } else {
                        // Failures reuse bindLiveCastDetailFailure, passing whatever position the
                        // event carries.
                        BaseInfo baseInfo = (BaseInfo) event.data;
                        if (baseInfo != null) {
                            mHomePageView.bindLiveCastDetailFailure(baseInfo, event.getPosition());
                        }
                    }
                }
                break;
            case 999:
                if (name.equals(this.toString())) {
                    // Closes any loading dialog even though getMicroCourse and switchMicro do not
                    // open one.
                    ProgressDialog.destroyDialog();
                    if (event.isSuccess()) {
                        MicroCourseResp courseResp = (MicroCourseResp) event.data;
                        if (courseResp != null) {
                            // Replies from both getMicroCourse and switchMicro arrive here, so the
                            // view cannot tell a first load from a switch by type alone.
                            mHomePageView.bindMicroCourse(courseResp);
                        } else {
                            BaseInfo baseInfo = (BaseInfo) event.data;
                            if (baseInfo != null) {
                                mHomePageView.bindLiveCastDetailFailure(baseInfo, event.getPosition());
                            }
                        }
                    } else {
                        // Reports 999 directly, which equals event.getType() in this branch.
                        mHomePageView.isFailure(999, event.getCode(), null);
                    }
                }
                break;
        }
    }
}
