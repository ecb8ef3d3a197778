/*
 * Fetches the calendar entries and homework rankings for the ranking screen and passes them to the
 * view. Each request first shows a loading dialog and then calls the shared ApiImp instance with a
 * callback. On success the response body goes to the view. On failure the view receives null and
 * the error message is shown as a toast. Completion hides the dialog. Because the constructor
 * registers the presenter with the view, creating it is enough to connect both sides before
 * start().
 */
package com.alrinor.vipyoungstu.ui.learning_situation.rank;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.home_work.GetHomeWorkCalendarResponse;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankRequest;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankResponse;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.util.List;

/**
 * 作业排行页面关联类
 */

public class RankPresenter implements RankContract.Presenter {
    private RankContract.View mView;

    public RankPresenter(RankContract.View view) {
        this.mView = view;
        // RankFragment relies on this call to fill its presenter field, so it has to stay in the
        // constructor.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    @Override
    public void getHomeWorkData(String startTime) {
        mView.showLoadingDialog(true, "获取排名中...");
        HomeWorkRankRequest homeWorkRankRequest = new HomeWorkRankRequest(startTime);
        ApiImp.getInstance().getHomeWorkRank(homeWorkRankRequest, mView, new IApiSubscriberCallBack<BaseApiResultData<List<HomeWorkRankResponse>>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse e) {
                // Null tells the view that the request failed, and the view then shows a
                // tap-to-retry placeholder. An empty body instead shows the no-homework message.
                mView.getHomeWorkData(null);
                ToastUtil.showToastShort(e.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<HomeWorkRankResponse>> data) {
                mView.getHomeWorkData(data.getBody());
            }
        });
    }

    @Override
    public void getDate(int year, int month) {
        mView.showLoadingDialog(true, "获取日期中...");
        ApiImp.getInstance().getHomeWorkCalendar(mView, new IApiSubscriberCallBack<BaseApiResultData<List<GetHomeWorkCalendarResponse>>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse e) {
                mView.getDate(null);
                ToastUtil.showToastShort(e.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<GetHomeWorkCalendarResponse>> data) {
                // Null tells the view that the request failed and makes its placeholder retry the
                // calendar request. A non-empty body either builds the date strip or refreshes it.
                mView.getDate(data.getBody());
            }
        });
    }
}
