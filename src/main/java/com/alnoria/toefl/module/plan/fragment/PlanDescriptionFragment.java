/*
 * Shows one study plan's description and lets the user share it. In onCreate it gets a presenter
 * from PlanPresenterImpl, attaches itself as the PlanView, and gives the host NewPlanActivity both
 * the presenter and this fragment's handler. Once the view exists, it reads planId from the
 * arguments and asks the presenter to load the description. The presenter answers through
 * bindPlanDescription, which fills the activity header, the text views and the WebView, and keeps
 * planName for sharing. Later reloads run from onResume when the activity raises a refresh flag,
 * or when the activity sends MSG_REFRESH_DESCRIPTION through the handler.
 */
package com.alnoria.toefl.module.plan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alnoria.toefl.R;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.plan.presenter.PlanPresenter;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.module.plan.view.PlanView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

public class PlanDescriptionFragment extends Fragment implements PlanView {
    private static final String TAG = "PlanDescriptionFragment";
    protected PlanPresenter mPlanPresenter;
    private Activity mContext;
    private TextView mPlanNameTextView,
            mTeacherName,
            mPlanLearningCount,
            mPlanDayCount;
    private WebView mContentView;
    private int planId;
    private JalrodexProgressDialog pd;
    private String planName;

    public static PlanDescriptionFragment newInstance() {
        return new PlanDescriptionFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The presenter is told module source 0 and then gets this fragment as its view. The
        // matching detachView call is in onDestroy.
        mPlanPresenter = PlanPresenterImpl.getInstance(mContext);
        mPlanPresenter.setModuleFrom(0);
        mPlanPresenter.attachView(this);
        ((NewPlanActivity) mContext).setPlanPresenterData(mPlanPresenter, -1);
        ((NewPlanActivity) mContext).setHandlerDescriotion(handler);
        // setUserVisibleHint skips the visibility flags while mContext is still null. A hint set
        // before onCreate therefore has its flags applied here instead.
        if (getUserVisibleHint()) {
            ((NewPlanActivity) mContext).isPlanDescriotionVisible = true;
            ((NewPlanActivity) mContext).isPlanDetailVisible = false;
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlanPresenter.detachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan_description, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initView creates pd, which onRefresh and bindPlanDescription use, and
        // revMeg must set planId before the load request.
        initView(view);
        revMeg();
        // The first load shows no progress dialog; only onRefresh shows pd before loading.
        mPlanPresenter.loadPlandDescription(planId);

    }

    @Override
    public void onResume() {
        // Either activity flag triggers a reload. The flags are only read here and are not
        // cleared.
        if (((NewPlanActivity) mContext).isNeedRefreshBottomState || ((NewPlanActivity) mContext).isNeedRefreshItemState){
            onRefresh();
        }
        super.onResume();
    }

    public void onRefresh(){
        // Requires initView to have run already, because pd is created there.
        pd.show();
        mPlanPresenter.loadPlandDescription(planId);
    }

    /**
     * The host activity sends messages through this handler. Only
     * NewPlanActivity.MSG_REFRESH_DESCRIPTION triggers a reload; other messages are passed on
     * unchanged.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NewPlanActivity.MSG_REFRESH_DESCRIPTION) {
                onRefresh();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContext != null){
            ((NewPlanActivity) mContext).isPlanDescriotionVisible = true;
            ((NewPlanActivity) mContext).isPlanDetailVisible = false;
        }
    }

    private void revMeg() {
        // The fragment must be created with an arguments Bundle; a missing "planId" entry falls
        // back to 0.
        planId = getArguments().getInt("planId", 0);
    }

    private void initView(View view) {
        mPlanNameTextView = (TextView) view.findViewById(R.id.plan_name);
        mTeacherName = (TextView) view.findViewById(R.id.teacher_name);
        mPlanLearningCount = (TextView) view.findViewById(R.id.plan_learning_count);
        mPlanDayCount = (TextView) view.findViewById(R.id.plan_day_count);
        mContentView = (WebView) view.findViewById(R.id.xm_toefl_tv_content_agree);
        // The dialog can be dismissed with back or by touching outside it. It is also closed by
        // bindPlanDescription and dismissLoading.
        pd = new JalrodexProgressDialog(getActivity(), "请稍候");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.share == item.getItemId()) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void share() {
        // The user id falls back to 0 when no "id" preference is stored. planName is only set once
        // bindPlanDescription has run.
        int userId = ToolsPreferences.getPreferences("id", 0);
        RequestParams params = new RequestParams();
        params.add("campaignContent", "uid" + userId);
        params.add("source", "weixin");
        params.add("campaign", planName);
        // For planId 42 this gives SHARE_URL + "/h5/plan/share/42.html?"; the RequestParams are
        // passed separately to UmShare.
        String url = Urls.SHARE_URL + "/h5/plan/share/" + planId + ".html?";
        String title = planName + "-LEARN HUB";
        String content = "我正在learn-hub学习" + planName + "，快来跟我一起学习";
        UmShare.share(mContext, url, params, title, content, R.drawable.ic_share);
    }

    @Override
    public void bindData(PlanData planData) {

    }

    @Override
    public void bindPlanDescription(PlanDescription planDescription) {
        // Any exception from the header or view setup is printed and swallowed, so the dialog
        // below is still dismissed. planName is assigned after setUpView, so it keeps its old
        // value if setUpView throws.
        try {
            if (mContext instanceof NewPlanActivity) {
                ((NewPlanActivity) mContext).setUpHeaderView(planDescription);
            }
            setUpView(planDescription);
            planName = planDescription.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pd != null) {
            pd.dismiss();
        }

    }

    @Override
    public void refreshData(PlanData planData) {

    }

    private void setUpView(PlanDescription planDescription) {
        mPlanNameTextView.setText(planDescription.getName());
        // For learnNumber 120 and totalDay 30 these read "120人在学" and "30天练习".
        mPlanLearningCount.setText(planDescription.getLearnNumber() + "人在学");
        mPlanDayCount.setText(planDescription.getTotalDay() + "天练习");
        // The summary HTML is loaded with a null base URL, so relative links in it have no base to
        // resolve against.
        mContentView.loadDataWithBaseURL(null, planDescription.getPlanSummmaryHtml(), "text/html", "utf-8", null);
        PlanDescription.TeacherBean teacher = planDescription.getTeacher();
        // A null teacher and an empty Chinese name both show the "暂无" placeholder in the
        // teacher_name format.
        if (teacher != null) {
            String nameCn = teacher.getNameCn();
            if (TextUtils.isEmpty(nameCn)) {
                mTeacherName.setText(String.format(getString(R.string.teacher_name), "暂无"));
            } else {
                mTeacherName.setText(String.format(getString(R.string.teacher_name), nameCn));
            }
        } else {
            mTeacherName.setText(String.format(getString(R.string.teacher_name), "暂无"));
        }
    }

    @Override
    public void showLoading(CharSequence msg) {

    }

    @Override
    public void dismissLoading() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void isFailure(int type, int flag, BaseInfo mFailTip) {
        // Failures are only logged, with their type and code.
        Logger.v(TAG, "type = " + type + " code = " + flag);
    }
}
