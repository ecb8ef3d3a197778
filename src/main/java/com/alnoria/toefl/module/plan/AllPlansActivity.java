/*
 * Shows one day of a study plan as a two-level list of exercise modules, or, when opened with a
 * job id, the exercises of that job as a single group. Each resume starts a header refresh:
 * onHeaderRefresh either asks the plan presenter for the day (loadOneDayPlan) or calls the job
 * service and passes the wrapped result to the presenter's detectJob, and a loaded plan arrives in
 * bindData through the PlanView interface. bindData refills the module list and the day-lock list
 * that both adapters read, and a tap on the title slides the day grid in or out. Download progress
 * events from EventBus are matched to module items by URL to update progress or open the exercise
 * screen. Row clicks are gated by the plan status before the presenter downloads or opens a
 * module.
 */
package com.alnoria.toefl.module.plan;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.NewPlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.event.DownloadFileOnProgressEvent;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.home.model.AppJobBean;
import com.alnoria.toefl.module.plan.adapter.AllPlansAdapter;
import com.alnoria.toefl.module.plan.presenter.PlanPresenter;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.module.plan.view.PlanView;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.ZuowenJijingActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;
import com.alnoria.toefl.view.activities.translate.TranslateReportActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.DayLock;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Listens for the pull-to-refresh header, receives presenter results as a PlanView, handles row
 * clicks whose views carry a ModuleItem as tag, and handles taps in the day grid.
 */
public class AllPlansActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener
        , AbPullToRefreshView.OnFooterLoadListener, PlanView, View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "PlanDetailFragment";
    /**
     * These three views are looked up in findView and must exist before init runs, because init
     * attaches the list adapter and adds the day grid overlay to fl_container.
     */
    AbPullToRefreshView mRefreshView;
    ListView mListView;
    FrameLayout fl_container;

    TextView mtitleView;

    /**
     * mModuleItems is the same list object the adapter holds, so it is cleared and refilled in
     * place rather than replaced.
     */
    private AllPlansAdapter mPlanAdapter;
    private List<ModuleItem> mModuleItems;
    /**
     * Shared by reference with DayAdapter, so bindData's clear and addAll are what the grid shows
     * after the next animView.
     */
    private List<DayLock> mDayLocks;
    private PlanData mPlanData;
    private PlanPresenter mPlanPresenter;
    private DownloadManager mDownloadManager;
    /**
     * Starts at 0 and is then taken from each loaded plan in bindData, or from a tapped unlocked
     * day in onItemClick; onHeaderRefresh, updatePlanDay and updatePageStatus all send this value.
     */
    private int dayId = 0;
    private int planId;
    private int unitId;
    private GridView mdaysGridView;
    private int status;
    private DayAdapter mDayAdapter;
    private View popShareView;
    /**
     * Becomes true once the day-finished dialog has been shown; onDestroy then reports it through
     * updatePageStatus.
     */
    private boolean hasShowPage = false;
    private AllPlansActivity mContext;
    /**
     * Holds the row item while the storage permission request with code 101 is pending, so
     * onRequestPermissionsResult can start its download.
     */
    private ModuleItem mCurrentModuleItem;
    /**
     * A non-null jobId switches the whole screen into job mode; topicsId is sent along with it in
     * appJob.
     */
    private String jobId;
    private String labelId;
    boolean isJob;
    private String topicsId;

    @Override
    protected void loadViewLayout() {
        // The display height is the slide distance of the day grid, so the grid starts fully above
        // the screen.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        mContext = this;
        setContentView(R.layout.activity_all_plans);
        setTitle("");
        // The title text gets a drawable under it and, in plan mode, acts as the button that
        // toggles the day grid.
        mtitleView = getTitleView();
        Drawable drawable = getResources().getDrawable(R.drawable.title_icon_vip);// 获取图片
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置图片宽高
        mtitleView.setCompoundDrawables(null, null, null, drawable);
        setLeftBackVisible(true);
    }

    int screenHeight;

    /**
     * True while a show or hide animation runs; animView ignores taps meanwhile so two animations
     * cannot fight over the same view.
     */
    boolean isAniming;

    /**
     * Slides the grid down from one screen height above to its resting place in 200 ms; the view
     * is made visible when the animation starts so the slide itself is seen.
     */
    void showDayGrid(View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", -screenHeight, 0);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                popShareView.setVisibility(View.VISIBLE);
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(200);
        anim.start();
    }

    /**
     * Slides the grid back up out of view; it is set to GONE only when the animation ends, so it
     * stays visible for the whole slide and afterwards no longer covers the list.
     */
    void hideDayGrid(View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", 0, -screenHeight);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                popShareView.setVisibility(View.GONE);
                isAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(200);
        anim.start();
    }

    /**
     * Inflates the day grid into fl_container on top of the list and binds it to mDayLocks, so it
     * must run after findView and after mDayLocks is created in init. Grid taps go to onItemClick.
     */
    private void initPopWindow() {
        popShareView = View.inflate(mContext, R.layout.pop_window_days, null);
        fl_container.addView(popShareView);
        mdaysGridView = (GridView) popShareView.findViewById(R.id.day_content);
        mDayAdapter = new DayAdapter(mContext, mDayLocks, 0);
        mdaysGridView.setAdapter(mDayAdapter);
        mdaysGridView.setOnItemClickListener(this);
    }

    @Override
    protected void findView() {
        mRefreshView = (AbPullToRefreshView) findViewById(R.id.refresh);
        mListView = (ListView) findViewById(R.id.all_listView);
        fl_container = (FrameLayout) findViewById(R.id.fl_container);
    }

    @Override
    protected void setListener() {
        // Only the pull-down refresh is wired; loading more from the footer is turned off.
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLoadMoreEnable(false);
    }

    @Override
    protected void init() {
        mContext = this;
        mModuleItems = new ArrayList<>();
        mDownloadManager = DownloadManager.getInstance(mContext);
        mPlanPresenter = PlanPresenterImpl.getInstance(mContext, mDownloadManager);
        mPlanPresenter.setModuleFrom(getModuleFrom());
        mPlanPresenter.attachView(this);
        mDayLocks = new ArrayList<>();
        EventBus.getDefault().register(this);
        mPlanAdapter = new AllPlansAdapter(this, mModuleItems, this);
        mListView.setAdapter(mPlanAdapter);
        // revMsg must run before any refresh, since onHeaderRefresh depends on isJob, planId and
        // unitId read here.
        revMsg();
        initPopWindow();
        // The grid is added in its hidden state; the first title tap runs animView, which shows
        // it.
        popShareView.setVisibility(View.GONE);
        mtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animView();
            }
        });

    }

    private void revMsg() {
        // Job mode depends only on whether the jobId extra exists, so an empty but present value
        // still counts as a job; missing int extras fall back to 0, and status to -1.
        jobId = getIntent().getStringExtra("jobId");
        topicsId = getIntent().getStringExtra("topicsId");
        planId = getIntent().getIntExtra("planId", 0);
        unitId = getIntent().getIntExtra("unitId", 0);
        status = getIntent().getIntExtra("status", -1);
        isJob = (jobId != null);

        if (isJob) {
            // Hiding the title removes the day picker in job mode, where there are no days to
            // choose.
            mtitleView.setVisibility(View.INVISIBLE);
        } else {
            mtitleView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads progress after returning from an exercise screen;
        // this starts the header refresh, which leads to onHeaderRefresh.
        mRefreshView.headerRefreshing();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

        // A header refresh always starts again from the first page.
        currentPageNum = 1;
        if (isJob) {

            appJob();

            return;
        }
        // Loads the day held in dayId, which is 0 on the first load and then whatever the last
        // bindData or day tap set.
        mPlanPresenter.loadOneDayPlan(planId, dayId, unitId);
    }

    void appJob() {
        // Wraps the job's exercises as the children of one group ModuleItem carrying the topic
        // name and done percent, giving the same two-level shape that onEvent and the adapter
        // walk, and hands it to the presenter.
        ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class).appJob(jobId, topicsId, new Callback<AppJobBean>() {
            @Override
            public void success(AppJobBean appJobBean, Response response) {
                // Only code 200 is treated as success; any other code shows the server message as
                // a toast.
                if (appJobBean.code == 200) {

                    try {
                        PlanData planData = new PlanData();
                        AppJobBean.BodyBean body = appJobBean.getBody();
                        List<ModuleItem> moduleItems = body.getExercises();
                        List<ModuleItem> moduleItemList = new ArrayList<>();
                        ModuleItem moduleItem = new ModuleItem();

                        moduleItem.setDonePercent(body.getDonePercent());
                        moduleItem.setName(body.getTopicsName());
                        moduleItem.setMyData(moduleItems);
                        moduleItemList.add(moduleItem);
                        planData.setModuleItemList(moduleItemList);
                        mPlanPresenter.detectJob(planData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToast(getApplicationContext(), appJobBean.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure just stops the refresh header; the previous list stays on
                // screen.
                stopRefresh(mRefreshView);
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        currentPageNum++;

    }

    @Override
    protected void onDestroy() {

        // Unregistering here stops download events from reaching a finished activity, and the page
        // status is reported before the presenter is detached.
        stopRefresh(mRefreshView);
        EventBus.getDefault().unregister(this);
        updatePageStatus();
        mPlanPresenter.detachView(this);
        super.onDestroy();


    }


    @Override
    public void isFailure(int errorType, int requestFlag, BaseInfo baseInfo) {
        stopRefresh(mRefreshView);
    }

    @Override
    public void bindData(PlanData planData) {
        stopRefresh(mRefreshView);
        if (planData != null) {
            dayId = planData.getDayId();
            mModuleItems.clear();
            // Refilled in place because mPlanAdapter holds this same list object.
            mModuleItems.addAll(planData.getModuleItemList());
            mPlanAdapter.notifyDataSetChanged();

            mDayLocks.clear();
            List<DayLock> dayLocks = planData.getDayLock();
            // A plan without day locks leaves the grid empty instead of failing.
            if (dayLocks != null) {
                mDayLocks.addAll(dayLocks);
            }
            setTitle(planData.getDayName());
            // mPlanData must be set before showChangeDayDialog, which reads the default follow day
            // from it.
            mPlanData = planData;
            //如果需要提醒
            if (1 == planData.getIsRemind()) {
                showChangeDayDialog(mContext);
            }
            //如果需要显示弹窗
            if (1 == mPlanData.isShowPage()) {
                // Recorded so that onDestroy sends updateShowPageStatus for this plan and day.
                hasShowPage = true;
                //显示弹窗
                DialogButton dialogButton = new DialogButton(
                        "关闭",
                        new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }
                );
                // The dialog gets the insist days, the exercise time formatted by formatVhallTime,
                // and the beyond percent turned into a string.
                DialogHelper.showTodayFinishedDialog(
                        mContext,
                        planData.getInsistDays(),
                        formatVhallTime(planData.getTotalExerciseHours()),
                        planData.getBeyondPercent() + "",
                        mContext.getResources().getDrawable(R.drawable.ic_todayfinished), true, dialogButton);


            }
            // Reports the day being viewed to the server; the response and any error are ignored,
            // and job mode skips the call.
            if (!isJob) {
                ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class).updatePlanDay(planId, dayId, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        }
    }

    /**
     * Turns milliseconds into days, hours and minutes with Chinese unit labels. For 3,900,000 ms:
     * 3900 s, 65 min, 1 h, 0 days, giving 1 hour and then 65 % 60 = 5 minutes. For 90,000,000 ms
     * (25 h): 1 day, 25 % 24 = 1 hour, and minutes are left out because there is a day. For 0 ms
     * the result is 0 minutes.
     */
    public String formatVhallTime(long mms) {
        StringBuilder result = new StringBuilder();
        long second = mms / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        long day = hour / 24;
        if (day > 0)
            result.append(day).append("天");
        // Only the hours left over after whole days are shown.
        hour = hour % 24;
        if (hour > 0)
            result.append(hour).append("小时");
        second = second % 60;
        minute = minute % 60;
        //如果有天或者小时并且分钟为零的话就不提示了
        if (day > 0 || hour > 0 && minute == 0)
            return result.toString();
        result.append(minute).append("分钟");
        return result.toString();
    }

    /**
     * These PlanView callbacks do nothing on this screen.
     */
    @Override
    public void bindPlanDescription(PlanDescription planDescription) {

    }

    @Override
    public void refreshData(PlanData planData) {

    }

    @Override
    public void showLoading(CharSequence message) {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Asks whether to jump to the user's default follow day; confirming loads that day, and the
     * day number in the text comes from the matching entry in mDayLocks.
     */
    private void showChangeDayDialog(Context context) {

        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because an AlertDialog puts in its own content when
        // it is first created, which would replace a custom view set earlier.
        dlg.show();
        View view = View.inflate(context, R.layout.upgrade_dialog, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
        TextView contentTextView = (TextView) view.findViewById(R.id.dialog_description);
        StringBuilder sb = new StringBuilder();
        sb.append("目前已经学习到DAY");
        //获取用户需要学习的天数
        int defaultDayId = mPlanData.getDefaultFollowDayId();
        // Falls back to day 1 when no lock entry has the default follow day id; if several entries
        // match, the last one wins.
        int dayNumber = 1;
        for (DayLock dayLock : mDayLocks) {
            if (dayLock.getDayId() == defaultDayId) {
                dayNumber = dayLock.getDayNumber();
            }
        }
        sb.append(dayNumber).append("，是否现在切换到相同进度？");
        contentTextView.setText(sb.toString());
        final TextView certainTextView = (TextView) view.findViewById(R.id.dialog_certain);
        certainTextView.setText("确定");
        final TextView cancelTextView = (TextView) view.findViewById(R.id.dialog_cancel);
        cancelTextView.setText("取消");
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(false);
        Window mywindow = dlg.getWindow();
        // The dialog is made full width and wraps its height, centered on screen.
        mywindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = mywindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        mywindow.setAttributes(lp);
        certainTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // Loads the default follow day; bindData then takes its id into dayId.
                mPlanPresenter.loadOneDayPlan(planId, mPlanData.getDefaultFollowDayId(), unitId);
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Sends updateShowPageStatus only if the day-finished dialog was shown during this activity;
     * both the response and any error are ignored.
     */
    void updatePageStatus() {
        if (hasShowPage) {
            ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class).updateShowPageStatus(planId, dayId, new Callback<ApiResponse>() {
                @Override
                public void success(ApiResponse apiResponse, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    /**
     * Called by greenrobot EventBus for each posted DownloadFileOnProgressEvent. It checks every
     * child item, so one event can update or open several items. A direct match on resource URL
     * and module id updates progress at any percentage. Other URLs are checked only at 100
     * percent, by rebuilding the request URL for the event's module id.
     */
    public void onEvent(DownloadFileOnProgressEvent event) {
        String url = event.url;
        int moduleId = event.moduleId;
        int downloadPercentage = event.downloadPercentage;
        Log.i("plan_download", url + "  downloadPercentage is " + downloadPercentage);
        // The list is two levels deep: top-level items are groups and their getMyData() entries
        // are the clickable ModuleItems.
        for (int i = 0; i < mModuleItems.size(); i++) {
            for (int j = 0; j < mModuleItems.get(i).getMyData().size(); j++) {
                ModuleItem item = mModuleItems.get(i).getMyData().get(j);
                // A matching resource URL still needs the same module id; then the item gets the
                // percentage and is marked as existing, whether the download is complete or not.
                if (url.equals(item.getResourceUrl())) {
                    if (downloadPercentage == 100) {
                        if (moduleId == item.getModuleId()) {

                            item.setDownloadPercentage(downloadPercentage);
                            item.setExist(true);
                            mPlanAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (moduleId == item.getModuleId()) {
                            item.setDownloadPercentage(downloadPercentage);
                            item.setExist(true);
                            mPlanAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (downloadPercentage == 100) {
                        // For module id 22 the expected URL is the reading address with
                        // question_id from the item's passage and new_version 1; the comparison is
                        // exact, so parameter order and encoding from AjaxParams must match the
                        // URL that was downloaded.
                        if (moduleId == 22) {
                            AjaxParams params = new AjaxParams();
                            params.put("question_id", item.getPassage() + "");
                            params.put("new_version", "1");
                            String getUrl = Constant.READING + "?" + params.getParamString();
                            if (getUrl.equals(url)){
                                item.setDownloadPercentage(downloadPercentage);
                                item.setExist(true);
                                mPlanAdapter.notifyDataSetChanged();
                            }
                        } else if (moduleId == 3) {
                            AjaxParams params = new AjaxParams();
                            params.put("questionVersion", "1.3");
                            params.put("unitId", item.getGroupId() + "");// 单元id
                            params.put("moduleType", "2");
                            String passageUrl = Constant.READAFTER_UNIT_INFO + "?" + params.getParamString();
                            if (passageUrl.equals(url)) {
                                item.setDownloadPercentage(downloadPercentage);
                                item.setExist(true);
                                mPlanAdapter.notifyDataSetChanged();
                            }
                        } else if (moduleId == 10) {
                            if (url.equals(item.getQuestionUrl())) {
                                GloableParameters.gwIds.clear();
                                GloableParameters.gIds.clear();
                                if (item.getIsDone() == 1) {
                                    mPlanPresenter.getGrammerData(item);
                                } else {
                                    mPlanPresenter.skipToGrammer(item);
                                }

                            }
                        } else if (moduleId == 14) {
                            if (url.equals(item.getQuestionUrl())) {
                                if (item.getIsDone() == 1) {
                                    Intent intent = new Intent(mContext, ZuowenJijingActivity.class);
                                    intent.putExtra("questionId", item.getGroupId());
                                    intent.putExtra("OriginName", item.getTitle());
                                    intent.putExtra("questions_id", item.getGroupId());
                                    intent.putExtra("custom_exercise_id", item.getId());
                                    intent.putExtra("from", getModuleFrom());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, Composition.class);
                                    intent.putExtra("PlanDetailFragment", "PlanDetailFragment");
                                    intent.putExtra("OriginName", item.getTitle());
                                    intent.putExtra("questions_id", item.getGroupId());
                                    intent.putExtra("custom_exercise_id", item.getId());
                                    intent.putExtra("from", getModuleFrom());
                                    startActivity(intent);
                                }

                            }
                        } else if (moduleId == 11) {
                            if (url.equals(item.getQuestionUrl())) {
                            }
                        } else if (moduleId == 19) {
                            int selectModuleId = item.getGroupId();
                            AjaxParams params = new AjaxParams();
                            params.put("question_id", selectModuleId + "");
                            String getUrlString = Constant.tpoZhxz_GET + "?" + params.getParamString();
                            if (url.equals(getUrlString)) {
                                item.setDownloadPercentage(downloadPercentage);
                                item.setExist(true);
                                mPlanAdapter.notifyDataSetChanged();
                            }
                        } else if (moduleId == 20) {
                            if (url.equals(item.getQuestionUrl())) {
                                if (item.getIsDone() == 1) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, TranslateReportActivity.class);
                                    intent.putExtra("group_id", item.getGroupId());
                                    intent.putExtra("custom_exercise_id", item.getId());
                                    intent.putExtra("from", getModuleFrom());
                                    intent.putExtra("OriginName", item.getTitle());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, TranslateActivity.class);
                                    intent.putExtra("group_id", item.getGroupId());
                                    intent.putExtra("OriginName", item.getTitle());
                                    intent.putExtra("custom_exercise_id", item.getId());
                                    intent.putExtra("from", getModuleFrom());
                                    startActivity(intent);
                                }

                            }
                        } else if (moduleId == 21) {
                            int selectModuleId = item.getGroupId();
                            AjaxParams params = new AjaxParams();
                            params.put("groupId", selectModuleId + "");
                            String getUrlString = Constant.SpeakingExercise_GET + "?" + params.getParamString();
                            if (getUrlString.equals(url)) {
                                item.setDownloadPercentage(downloadPercentage);
                                item.setExist(true);
                                mPlanAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * In job mode a row click skips the plan status checks and the storage permission check: the
     * download icon starts a download, any other view opens the module with a second argument of
     * 0.
     */
    void appJobClick(View v, ModuleItem moduleItem) {
        if (v.getId() == R.id.iv_download) {
            mPlanPresenter.gotoDownload(moduleItem);
        } else {
            mPlanPresenter.switchModule(moduleItem, 0);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(final View v) {
        final ModuleItem m = (ModuleItem) v.getTag();
        if (isJob) {
            appJobClick(v, m);
            return;
        }
        int planStatus = mPlanData.getPlanStatus();



        // True only when the currently loaded day has lockedNew set to 1 in the day list.
        boolean canShowTommorrow = false;
        for (DayLock dayLock : mDayLocks) {
            if (dayLock.getLockedNew() == 1 && dayLock.getDayId() == dayId) {
                canShowTommorrow = true;
            }
        }
        Logger.v(TAG, "planStatus = " + planStatus);
        // Module ids 25 to 28 show a notice dialog with a single confirm button; the status checks
        // below still run for these items.
        if (m.getModuleId() == 25 || m.getModuleId() == 26 || m.getModuleId() == 27 || m.getModuleId() == 28) {
            DialogButton dialogButton = new DialogButton(
                    mContext.getString(R.string.confirm),
                    new OnDialogButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }
            );
            DialogHelper.showMessageDialog(
                    mContext,
                    "",
                    mContext.getString(R.string.plan_please_user_web),
                    false, -1,
                    false,
                    R.drawable.icon_ok, true, new DialogButton[]{dialogButton}
            );

        }
        //首先判断相关的权限

        if (planStatus == 12 || planStatus == 13 || (planStatus == 4 && mDayLocks.size() > 1)) {

            if (v.getId() == R.id.iv_download) {
                if (PermissionHelper.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    mPlanPresenter.gotoDownload(m);
                } else {
                    mCurrentModuleItem = m;
                    // Request code 101 is the one onRequestPermissionsResult checks before
                    // resuming the saved item.
                    PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
                }
            } else {
                mPlanPresenter.switchModule(m);
            }

        } else if (planStatus == 14 || planStatus == 15) {
            long time = mPlanData.getUseStartTime();
            //如果没有删除的
            if (mPlanData.getUserStatitic().getIsDelete() == 0) {
                long currentMillis = TimeUtil.getCurrentTimeMillis();
                Logger.v(TAG, "time = " + time + "format time = " + TimeUtil.getTimeYMD(time) + " " +
                        "currentTime = " + currentMillis + "  format currentTime = " + TimeUtil.getTimeYMD(currentMillis));
                String contetnt = String.format(mContext.getString(R.string.day_willbe_use), TimeUtil.getTimeYMD(time));
                DialogButton dialogButton = new DialogButton(
                        mContext.getString(R.string.confirm),
                        new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }
                );
                DialogHelper.showMessageDialog(
                        mContext,
                        mContext.getString(R.string.plan_not_start),
                        contetnt,
                        false, -1,
                        false,
                        R.drawable.icon_ok, true, new DialogButton[]{dialogButton}
                );

            } else {
                showDialogs(planStatus);
            }
        } else if (planStatus == 3 || planStatus == 8 || planStatus == 10 || planStatus == 6 || planStatus == 5
                || planStatus == 7) {
            if (canShowTommorrow) {
                ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class).openPlan(planId, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        mPlanPresenter.loadOneDayPlan(planId, dayId, unitId);
                        if (v.getId() == R.id.iv_download) {
                            mPlanPresenter.gotoDownload(m);
                        } else {
                            mPlanPresenter.switchModule(m);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (v.getId() == R.id.iv_download) {
                            mPlanPresenter.gotoDownload(m);
                        } else {
                            mPlanPresenter.switchModule(m);
                        }
                    }
                });
            } else {
                showDialogs(planStatus);
            }
        } else {

            // Any other status only gets the join or buy dialog.
            showDialogs(planStatus);
        }

    }

    /**
     * Statuses 1, 2, 8 and 15 get the join text, and their confirm button calls openPlan and
     * reloads the current day on success; every other status gets the buy text, and its confirm
     * button only closes the dialog.
     */
    public void showDialogs(final int planStatus) {
        String contentText;
        if (planStatus == 1 || planStatus == 2 || planStatus == 8 || planStatus == 15) {
            contentText = getString(R.string.join_plan);
        } else {
            contentText = getString(R.string.buy_plan);
        }
        DialogHelper.showMessageDialog(
                this, "",
                contentText + getString(R.string.join_plan_tips),
                new DialogButton[]
                        {
                                new DialogButton(getString(R.string.cancle), new OnDialogButtonClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }),
                                new DialogButton(contentText, new OnDialogButtonClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        if (planStatus == 1 || planStatus == 2 || planStatus == 8 || planStatus == 15) {
                                            dialog.dismiss();

                                            ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class).openPlan(planId, new Callback<ApiResponse>() {
                                                @Override
                                                public void success(ApiResponse apiResponse, Response response) {
                                                    mPlanPresenter.loadOneDayPlan(planId, dayId, unitId);
                                                }

                                                @Override
                                                public void failure(RetrofitError error) {

                                                }
                                            });
                                        } else {
                                            dialog.dismiss();
                                        }
                                    }
                                })
                        }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPlanPresenter.gotoDownload(mCurrentModuleItem);
            } else {
                PermissionHelper.showPermissionDeny(
                        this,
                        "存储", "练习,视频等");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final DayLock item = (DayLock) parent.getItemAtPosition(position);
        if (item.getLockedNew() == 1) {
            dayId = item.getDayId();
            mRefreshView.headerRefreshing();
            animView();
        } else {
            if (item.getLockedReason() != null) {
                String errorMsg = item.getLockedReason().getMessage();
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.show(mContext, errorMsg);
                }
            }
        }

    }

    /**
     * Toggles the day grid. Before showing, the adapter is pointed again at mDayLocks so it
     * reflects the latest bindData.
     */
    private void animView() {
        if (isAniming) {
            return;
        }
        if (popShareView.getVisibility() == View.VISIBLE) {
            hideDayGrid(popShareView);
        } else {
            mDayAdapter.setData(mDayLocks);
            mDayAdapter.notifyDataSetChanged();
            showDayGrid(popShareView);
        }
    }

    /**
     * Feeds the day grid with one cell per DayLock, showing the day name and its done percent as a
     * round progress bar.
     */
    class DayAdapter extends BaseAdapter {
        private Context mContext;
        private List<DayLock> dayLocks;
        private int currentDayId;

        public DayAdapter(Context context, List<DayLock> locks, int dayId) {
            mContext = context;
            dayLocks = locks;
            currentDayId = dayId;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return dayLocks == null ? 0 : dayLocks.size();
        }

        /**
         * Swaps the list and redraws; animView passes the shared mDayLocks, so the reference stays
         * the same one bindData fills.
         */
        public void setData(List<DayLock> data) {
            this.dayLocks = data;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return dayLocks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Cells are inflated without a parent and reused through the ViewHolder stored in
                // their tag, so findViewById runs only once per cell.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_days_item, null, false);
                holder.item = convertView;
                holder.dayNum = (TextView) convertView.findViewById(R.id.unitNum);
                holder.rb_percent = (RoundProgressBarText) convertView.findViewById(R.id.rb_percent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DayLock dayLock = dayLocks.get(position);
            holder.dayNum.setText(dayLock.getDayName());
            holder.rb_percent.setProgress(dayLock.getDonePercent(), true);
            return convertView;
        }

        class ViewHolder {
            TextView dayNum;
            RoundProgressBarText rb_percent;
            View item;
        }
    }

    /**
     * Always 0; this value is given to the presenter in init and sent as the from extra to the
     * exercise screens opened in onEvent.
     */
    private int getModuleFrom() {
        return 0;
    }

}
