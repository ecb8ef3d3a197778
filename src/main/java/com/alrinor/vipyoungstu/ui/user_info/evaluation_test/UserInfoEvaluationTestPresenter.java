/*
 * Loads either the entry evaluation status or the group test info from ApiImp and hands the body,
 * or null on error, to the matching View method. The constructor registers itself with the view,
 * and start() hands control back to the view's initView, which picks the load. Each load turns the
 * loading dialog on before the call and off in onCompleted, and an error also shows a toast with
 * its message.
 */
package com.alrinor.vipyoungstu.ui.user_info.evaluation_test;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.evaluation_result.CustomizingStudyStatusResponse;
import com.alrinor.vipyoungstu.bean.user.GetUserInfoTestInfoResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

public class UserInfoEvaluationTestPresenter implements UserInfoEvaluationTestContract.Presenter {
    UserInfoEvaluationTestContract.View mView;

    public UserInfoEvaluationTestPresenter(UserInfoEvaluationTestContract.View mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    /**
     * 获取入门测评状态
     */
    @Override
    public void getCustomizingStudyStatus() {
        mView.showLoadingDialog(true);
        ApiImp.getInstance().getCustomizingStudyStatus(mView, new IApiSubscriberCallBack<BaseApiResultData<CustomizingStudyStatusResponse>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse responeThrowable) {
                ToastUtil.showToastShort(responeThrowable.getMessage());
                // Null sends the view into its empty state.
                mView.getCustomizingStudyStatus(null);
            }

            @Override
            public void onNext(BaseApiResultData<CustomizingStudyStatusResponse> baseApiResultData) {
                mView.getCustomizingStudyStatus(baseApiResultData.getBody());
            }
        });
    }

    @Override
    public void getUserTest() {
        mView.showLoadingDialog(true);
        ApiImp.getInstance().getUserInfoTestInfo(mView, new IApiSubscriberCallBack<BaseApiResultData<GetUserInfoTestInfoResponse>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse responeThrowable) {
                ToastUtil.showToastShort(responeThrowable.getMessage());
                mView.getUserTest(null);
            }

            @Override
            public void onNext(BaseApiResultData<GetUserInfoTestInfoResponse> baseApiResultData) {
                // Stores the train content code in a static Constans field before the view sees
                // the body, so the value outlives this screen and is shared with any code that
                // reads that field.
                Constans.trainContentCode = baseApiResultData.getBody().getTrainContentCode();
                mView.getUserTest(baseApiResultData.getBody());
            }
        });
    }

}
