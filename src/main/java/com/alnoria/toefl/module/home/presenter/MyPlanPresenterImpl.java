/*
 * Connects the my-plan screen to MyPlanInteractorImpl. Request methods start the call, two of them
 * with a loading dialog. onEvent, called by EventBus while attached, routes replies by type alone
 * because the interactor attaches no tag. Loading a page passes the reply to the view, deleting
 * forwards the server response on success, and sorting produces no view callback.
 */
package com.alnoria.toefl.module.home.presenter;

import android.content.Context;

import com.alnoria.toefl.R;
import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.home.model.MyPlanResp;
import com.alnoria.toefl.module.home.net.MyPlanInteractor;
import com.alnoria.toefl.module.home.net.MyPlanInteractorImpl;
import com.alnoria.toefl.module.home.view.MyPlanView;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

public class MyPlanPresenterImpl implements MyPlanPresenter {
    private String TAG = "MyPlanPresenterImpl";
    private MyPlanView mMyPlanView;
    private Context mContext;

    private MyPlanInteractor mMyPlanInteractor;
    public MyPlanPresenterImpl(Context context) {
        mContext = context;
        mMyPlanInteractor = new MyPlanInteractorImpl();
    }

    @Override
    public void attachView(MyPlanView view) {
        mMyPlanView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mContext = null;
        ProgressDialog.destroyDialog();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestMyPlanData(int limit, int offset) {
        mMyPlanInteractor.requestMyPlanData(limit, offset);
        ProgressDialog.showLoading(mContext, 0);
    }

    @Override
    public void deleteMyPlan(int courseChildId) {
        mMyPlanInteractor.deleteMyPlan(courseChildId);
        // Needs a live mContext for the message string, so this must not be called after
        // detachView, which sets it to null.
        ProgressDialog.showLoading(mContext, 0, mContext.getString(R.string.msg_submit_withdraw_request));
    }

    @Override
    public void sortMyPlan(String courseChildIds) {
        // No loading dialog is shown for reordering.
        mMyPlanInteractor.sortMyPlan(courseChildIds);
    }

    public void onEvent(Event event) {
        if (event == null) return;
        int type = event.getType();
        switch (type) {
            case 4:
                // Handed to the view without checking isSuccess.
                MyPlanResp myPlan = (MyPlanResp) event.data;
                mMyPlanView.getMyPlanData(myPlan);
                ProgressDialog.destroyDialog();
                break;
            case 501:
                ProgressDialog.destroyDialog();
                // A failed delete only closes the dialog; the view gets no failure callback.
                if (event.isSuccess()) {
                    BaseResp baseResp = (BaseResp) event.data;
                    if (baseResp != null) {
                        mMyPlanView.deleteResult(baseResp);
                    }
                }
                break;
            case 529:
                event.isSuccess();
                break;
            default:
                break;

        }
    }
}
