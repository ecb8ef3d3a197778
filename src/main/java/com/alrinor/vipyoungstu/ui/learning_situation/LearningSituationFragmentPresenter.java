/*
 * Turns view requests into ApiImp calls and hands the results back to the view. The constructor
 * stores the view and registers itself through setPresenter, and start() asks the view to
 * initialise. Each request opens a loading dialog with a message and passes mView along to ApiImp.
 * Its callback forwards the response body on onNext, passes null and shows the error message as a
 * toast on onError, and closes the dialog on onCompleted.
 */
package com.alrinor.vipyoungstu.ui.learning_situation;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.home_work.GetHomeWorkCalendarResponse;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankRequest;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankResponse;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.util.List;

public class LearningSituationFragmentPresenter implements LearningSituationFragmentContract.Presenter {

    private LearningSituationFragmentContract.View mView;

    public LearningSituationFragmentPresenter(LearningSituationFragmentContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();

    }


    @Override
    public void getHomeWorkData(String time) {
        mView.showLoadingDialog(true, "获取排名中...");
        // The time string is wrapped in a HomeWorkRankRequest; the view must accept a null list,
        // which it receives when the request fails.
        ApiImp.getInstance().getHomeWorkRank(new HomeWorkRankRequest(time), mView, new IApiSubscriberCallBack<BaseApiResultData<List<HomeWorkRankResponse>>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse response) {
                mView.getHomeWorkData(null);
                ToastUtil.showToastShort(response.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<HomeWorkRankResponse>> response) {
                mView.getHomeWorkData(response.getBody());
            }
        });
    }

    @Override
    public void getDate(int currentMonth, int selectMonth) {
        mView.showLoadingDialog(true, "获取日期中...");
        // Unlike the ranking call, no request object is built here; on success the response body
        // goes straight to View.getDate, and on failure the view gets null.
        ApiImp.getInstance().getHomeWorkCalendar(mView, new IApiSubscriberCallBack<BaseApiResultData<List<GetHomeWorkCalendarResponse>>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse response) {
                mView.getDate(null);
                ToastUtil.showToastShort(response.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<GetHomeWorkCalendarResponse>> response) {
                mView.getDate(response.getBody());
            }
        });
    }
}
