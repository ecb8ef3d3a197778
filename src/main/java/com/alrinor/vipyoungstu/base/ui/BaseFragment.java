/*
 * Gives screen fragments a shared base: onCreateView inflates the subclass layout, pads any
 * toolbar from the screen height, then passes the view to onMyCreateView. The isVisible and
 * isPrepared flags are set by resume/pause, pager visibility hints and hide/show; they gate
 * loading dialogs, and a true hint runs lazyLoad. Navigation helpers funnel into startActivity. A
 * 401 error clears the stored user and opens login. Answer results go out as two EventBus events,
 * and analytics page start and end follow resume and pause.
 */
package com.alrinor.vipyoungstu.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.mvp.BaseFragmentView;
import com.alrinor.vipyoungstu.bean.topic.SubContentJson;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;
import com.alrinor.vipyoungstu.utils.ui.LoadingUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements BaseFragmentView {


    /**
     * 上下文
     */
    protected Context context;
    /**
     * 是否可见
     */
    protected boolean isVisible = false;
    /**
     * 是否已加载
     */
    protected boolean isPrepared = false;

    /**
     * 是否答对题
     */
    protected boolean isRight = true;

    /**
     * 是否是最后一题
     */
    protected boolean isLastTopic;

    public boolean canDoAgain = true;//是否可以重新做
    public float voiceScore = 0.0f;

    public boolean isEvalustionMoudle = false;//是否是测评模块


    /**
     * 是否是定制学习模块
     */
    public boolean isCustomizingStudyMoudle = false;

    public TopicsResponse topicsResponse;//属于哪个模块的信息

    public SubContentJson topicInfo;//当前题目的信息
    /**
     * 0.答错了，1，对了，其他，没做
     */
    public int isCorrect;
    public boolean isPlay;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses; it stays null until the fragment is attached.
        this.context = context;
    }

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(getLayoutId(), container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Example: with Screen_Height 2000 the top padding is 100px and the bottom 30px,
            // truncated by the int cast.
            toolbar.setPadding(0, (int) (Constans.Screen_Height * 0.05), 0, (int) (Constans.Screen_Height * 0.015));
        }
        onMyCreateView(rootView, bundle);
        return rootView;
    }

    protected abstract void onMyCreateView(View rootView, Bundle bundle);

    @Override
    public void onResume() {
        super.onResume();
        // Cleared again in onPause, so showLoadingDialog only acts between resume and pause unless
        // a hint or hide changes it.
        isVisible = true;
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected void redirectActivity(Class<? extends Activity> clazz) {
        redirectActivity(clazz, null, -1);
    }

    protected void redirectActivity(Class<? extends Activity> clazz, Bundle bundle) {
        redirectActivity(clazz, bundle, -1);
    }

    protected void redirectActivity(Class<? extends Activity> clazz, int flags) {
        redirectActivity(clazz, null, flags);
    }

    /**
     * A flags value of -1 means none; any value from 0 up replaces the intent's flags through
     * setFlags instead of adding to them.
     */
    protected void redirectActivity(Class<? extends Activity> clazz, Bundle bundle, int flags) {
        Intent intent = new Intent(getContext(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (flags > -1) {
            intent.setFlags(flags);
        }
        redirectActivity(intent);
    }

    protected void redirectActivity(Intent intent) {
        startActivity(intent);
    }

    protected void redirectActivityForAnima(Class<? extends Activity> clazz, Bundle bundle, int flags) {
        Intent intent = new Intent(getContext(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Here flags is the enter animation resource, not intent flags; the exit animation is
        // always push_center. getActivity() must be non-null, so call only while attached.
        getActivity().overridePendingTransition(flags, R.anim.push_center);
    }

    protected void redirectActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void showLoadingDialog(boolean isShow) {
        // Both show and hide requests are dropped while isVisible is false.
        if (isVisible)
            LoadingUtil.showLoadingDialog(isShow);
    }

    @Override
    public void showLoadingDialog(boolean isShow, String message) {
        if (isVisible)
            LoadingUtil.showLoadingDialog(isShow, message);
    }

    @Override
    public void catchApiSubscriberError(ErrorResponse error) {
        // Other error codes are ignored. The static goLogin flag is set before redirecting, so
        // later 401s from any screen skip this until BaseActivity resets it.
        if (error.getCode() == 401 && !BaseActivity.goLogin) {
            BaseActivity.goLogin = true;
            //如果登录信息过期，重新登录
            ToastUtil.showToastShort(error.getMessage());
            // Clears the saved user info before the redirect.
            SharedPreferencesUtil.getInstance().putString("userInfo", "");
            // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes the current
            // activities, so back does not return here.
            redirectActivity(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    protected void lazyLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A true hint runs onVisible and so lazyLoad. A false hint also resets isPrepared and
        // calls onInvisible.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            isPrepared = false;
            onInvisible();
        }
    }

    /**
     * 隐藏和展示
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show set both flags together but do not call lazyLoad.
        isPrepared = !hidden;
        isVisible = !hidden;
    }

    /**
     * 显示
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 隐藏
     */
    protected void onInvisible() {
    }


    /**
     * 判断答案
     *
     * @param clickNum 0.答错了，1，对了，其他，没做
     */
    protected void checkTopicRight(int clickNum, boolean isRight) {
        // The two-argument form always reports the question as not the last one.
        checkTopicRight(clickNum, isRight, false);
    }

    /**
     * 判断答案
     *
     * @param clickNum    0.答错了，1，对了，其他，没做
     * @param isRight
     * @param isLastTopic 是否是最后一题
     */
    protected void checkTopicRight(int clickNum, boolean isRight, boolean isLastTopic) {
        // The status event is posted before the star event. Example: clickNum 1 with isRight true
        // reports a correct answer, then a separate DoTopicStarEven follows.
        EventBus.getDefault().post(new EvenBusEven.TopicDoStatusEven(clickNum, isRight, isLastTopic));
        EventBus.getDefault().post(new EvenBusEven.DoTopicStarEven());
    }

}
