/*
 * Base for the pages of the save-scores flow. onCreateView fixes the setup order: it takes the
 * shared Volley queue from the application, then calls initView, initViewListener and fillData. So
 * subclasses can send requests from fillData and attach listeners to views that already exist. The
 * switch methods do not change pages or loading state directly; they post fragments or LinkStatus
 * values on the default EventBus for a subscriber to act on.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

/**
 * SaveScoresActivity 中各页面 Fragment 的基类.
 */
public abstract class SaveScoresFragment extends Fragment {

    public static final String TITLE = "TITLE";

    protected View root;
    protected RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched before the abstract hooks run because subclasses add requests to it from
        // fillData.
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        root = initView(inflater, container);
        initViewListener();
        fillData();
        return root;
    }
    public abstract View initView(LayoutInflater inflater, ViewGroup container);
    public abstract void initViewListener();
    public abstract void fillData();
    public abstract String getTitle();

    public void removeFromBackStack() {
        // Does nothing when the fragment is not added or has no activity; otherwise the activity's
        // backFragment is called with null.
        if (isAdded()) {
            SaveScoresActivity activity = (SaveScoresActivity) getActivity();
            if (activity != null) {
                activity.backFragment(null);
            }
        }
    }

    public SaveScoresActivity getAttachedActivity() {
        if (getActivity() == null) {
            return null;
        } else {
            return (SaveScoresActivity) getActivity();
        }
    }

    public boolean onBackButtonPressed() {
        return true;
    }

    public void onPoppedFromBackStack() {
    }

    public interface FragmentChangeListener {
        void onChangeListener(SaveScoresFragment fragment);
    }


    // 切换到订单确认页
    public void switchToOrderConfirmationFragment(int productTypeId) {
        // The static product type id is set before posting, so whatever handles the event already
        // sees the new selection.
        SaveScoresActivity.USER_SELECTED_PRODUCT_TYPE_ID = productTypeId;
        EventBus.getDefault().post(new SaveScoresOrderConfirmationFragment());
    }

    // 切换到联系方式填写页面
    public void switchToContactDetailFragment(int productTypeId) {
        SaveScoresActivity.USER_SELECTED_PRODUCT_TYPE_ID = productTypeId;
        EventBus.getDefault().post(SaveScoresCompletePhoneFragment.newInstance());
    }


    public void switchToBusyView() {
        EventBus.getDefault().post(SaveScoresActivity.LinkStatus.Loading);
    }

    public void switchToRetryView() {
        EventBus.getDefault().post(SaveScoresActivity.LinkStatus.Wrong);
    }

    public void switchToDataView() {
        EventBus.getDefault().post(SaveScoresActivity.LinkStatus.Normal);
    }

    public void setActionBarTitle(String title) {
        SaveScoresActivity saveScoresActivity = getAttachedActivity();
        if (saveScoresActivity != null) {
            saveScoresActivity.setActionBarTitle(title);
        }
    }


    protected boolean signIn(int requestCode) {
        // A token equal to DEFAULT_TOKEN means no one is logged in. The login screen is then
        // started for a result from the hosting activity, so the result for requestCode arrives at
        // the activity rather than this fragment, and the caller gets false.
        if (GloableParameters.userInfo.getToken().equals(GloableParameters.DEFAULT_TOKEN)) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("arg_login_success_message", "登录成功");
            getActivity().startActivityForResult(intent, requestCode);
            return false;
        } else {
            return true;
        }
    }
}
