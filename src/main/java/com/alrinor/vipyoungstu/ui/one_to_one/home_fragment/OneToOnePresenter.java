/*
 * Loads the one-to-one list for its view. The constructor registers itself with the view through
 * setPresenter. start hands control to the view's initView. getData asks ApiImp for the list and
 * always answers the view through its getData callback.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.home_fragment;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneResonse;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OneToOnePresenter implements OneToOneContract.Presenter {

    private OneToOneContract.View mView;

    public OneToOnePresenter(OneToOneContract.View mView) {
        this.mView = mView;
        // Registering here is what sets the fragment's mPresenter, so the presenter must be
        // constructed before the view calls start or getData.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    @Override
    public void getData() {
        ApiImp.getInstance().getOneToOneFragmentLsit(mView, new IApiSubscriberCallBack<BaseApiResultData<List<OneToOneResonse>>>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtil.showToastShort(errorResponse.getMessage());
                // On failure the message is shown in a toast, and the view gets false with an
                // empty list rather than null, so it shows the empty state with the retry message.
                mView.getData(false,new ArrayList<>());
            }

            @Override
            public void onNext(BaseApiResultData<List<OneToOneResonse>> listBaseApiResultData) {
                // On success the body is passed as it is, and it may be null. The view treats null
                // the same as an empty list.
                mView.getData(true,listBaseApiResultData.getBody());
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
