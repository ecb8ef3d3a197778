/*
 * Presenter that registers itself with its view in the constructor and initialises the view on
 * start. On getData it shows a loading dialog, requests the ranking through ApiImp with an empty
 * HomeWorkRankRequest, and hands the response body to the view. The callback's onCompleted hides
 * the dialog; onError passes null to the view and toasts the error message.
 */
package com.alrinor.vipyoungstu.ui.home_work_rank;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankRequest;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankResponse;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.util.List;

/**
 * 作业排行榜页面的 Presenter：不带日期请求排行，结果交给 View.getData
 */
public class HomeWorkRankFragmentPresenter implements HomeWorkRankFragmentContract.Presenter {

    private HomeWorkRankFragmentContract.View mView;

    public HomeWorkRankFragmentPresenter(HomeWorkRankFragmentContract.View view) {
        this.mView = view;
        // 把自己交给 view，view 的 mPresenter 在这里赋值
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    @Override
    public void getData() {
        mView.showLoadingDialog(true, "获取排名中...");
        ApiImp.getInstance().getHomeWorkRank(new HomeWorkRankRequest(), mView, new IApiSubscriberCallBack<BaseApiResultData<List<HomeWorkRankResponse>>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse e) {
                // null 显示无数据
                mView.getData(null);
                // The toast shows the user-facing text that ErrorResponse carries.
                ToastUtil.showToastShort(e.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<HomeWorkRankResponse>> data) {
                mView.getData(data.getBody());
            }
        });
    }
}
