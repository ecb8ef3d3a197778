/*
 * Shows one day of a save-score plan as a grid of questions and sends each tap to the plan's
 * module handler. Each resume reads the plan id and day number from the intent and starts a chain
 * of steps. The day's plan is fetched first, then the lock explanation for its module type.
 * bindData then picks the module handler and builds view models on a background task before
 * filling the grid. For modules that need downloaded files, taps start or check downloads, and
 * EventBus progress and completion events, matched by URL, update the adapter; pending downloads
 * are cancelled on back press and on destroy.
 */
package com.alnoria.toefl.baofen;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.GenericDownloadQuestionInfoViewModel;
import com.alnoria.toefl.entity.GenericQuestionInfoViewModel;
import com.alnoria.toefl.entity.SaveScoreDailyPlan;
import com.alnoria.toefl.entity.SaveScoreDailyPlanQuestionInfo;
import com.alnoria.toefl.event.DownloadFileCompletedEvent;
import com.alnoria.toefl.event.DownloadFileOnProgressEvent;
import com.alnoria.toefl.module.IDownloadModuleHandler;
import com.alnoria.toefl.module.ModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.GenericAdapter;
import com.alnoria.toefl.view.adapters.GenericDownloadQuestionListAdapter;
import com.alnoria.toefl.view.adapters.GenericQuestionListAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 保分计划每天的题目界面
 */
public class SaveScoreDailyPlanActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = SaveScoreDailyPlanActivity.class.getSimpleName();
    public static final String ARG_USER_PLAN_ID = "arg_user_plan_id";
    public static final String ARG_DATE_SEQUENCE = "arg_date_sequence";
    /**
     * Filled by findView; every later method assumes it is non-null.
     */
    private ViewHolder mViewHolder;
    private int mUserPlanId;
    private int mDateSequence;
    /**
     * Set only when the day request succeeds, before the lock text is fetched; the history button,
     * the handler notification and download cancellation read it.
     */
    private SaveScoreDailyPlan mPlanInfo;
    /**
     * Created on the first successful bind and then reused; its concrete type follows
     * mModuleRequireDownloadFile at that moment, which the casts in the click and event handlers
     * depend on.
     */
    private GenericAdapter mAdapter;
    /**
     * Text from the level rule request, shown as a toast when a locked question is tapped; a null
     * or empty value shows nothing.
     */
    private String mLockedMessage;
    /**
     * Resolved in bindData from the plan's moduleType; null makes taps on unlocked items do
     * nothing.
     */
    private ModuleHandler mModuleHandler;
    /**
     * False when no handler exists; it gates every download path, the choice of view model and
     * adapter, and both download event handlers.
     */
    private boolean mModuleRequireDownloadFile;

    /**
     * 加载数据的UI
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_save_score_daily_plan);
    }

    /**
     * 实例化控件
     */
    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(SaveScoreDailyPlanActivity.this);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        //返回按钮
        mViewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //从服务器获取数据失败时，重试按钮的监听器
        mViewHolder.dataContainerViewSaveScoreDailyPlan.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        //查看历史按钮
        mViewHolder.textViewShowHistory.setVisibility(View.GONE);
        // The button stays hidden until bindData runs, so onClick can only be reached once
        // mPlanInfo has been loaded.
        mViewHolder.textViewShowHistory.setOnClickListener(this);

        //题目列表GridView的监听器
        mViewHolder.gridViewDailyPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are GenericQuestionInfoViewModel in both modes; in download mode they are
                // the download subclass, which the cast further down relies on.
                final GenericQuestionInfoViewModel info = (GenericQuestionInfoViewModel)mAdapter.getItem(position);
                Logger.d(TAG, String.format("userPlanId: %d, dateSequence: %d, questionId: %d",mUserPlanId,mDateSequence,info.questionInfo.getId()));
                if(info.questionInfo.isLocked()) {
                    if(!TextUtils.isEmpty(mLockedMessage)) {
                        Toast.makeText(SaveScoreDailyPlanActivity.this, mLockedMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if((mModuleHandler != null)) {
                        // Modules without files open the exercise or report screen directly for
                        // any unlocked question.
                        if(!mModuleHandler.moduleRequireDownloadFile()) {
                            mModuleHandler.startSaveScoreExerciseOrReportActivity(mUserPlanId, mDateSequence, info.questionInfo);
                        } else {
                            //需要下载文件的题目
                            final GenericDownloadQuestionInfoViewModel model = (GenericDownloadQuestionInfoViewModel)mAdapter.getItem(position);
                            if(model != null) {
                                // The cast assumes a handler that reports
                                // moduleRequireDownloadFile as true also implements
                                // IDownloadModuleHandler; otherwise it throws ClassCastException.
                                IDownloadModuleHandler downloadModuleHandler = (IDownloadModuleHandler) mModuleHandler;
                                if(downloadModuleHandler.isFileDownloadCompleted(model.questionInfo.getDownloadUrl())) {
                                    //文件已经下载过，直接启动练习或报告界面
                                    downloadModuleHandler.startSaveScoreExerciseOrReportActivity(mUserPlanId, mDateSequence, info.questionInfo);
                                } else {
                                    // While the model is marked as downloading, a tap only shows a
                                    // toast instead of starting another download of the same URL.
                                    if(!model.downloading) {
                                        //启动下载文件的任务
                                        downloadModuleHandler.download(model.questionInfo.getDownloadUrl());
                                    } else {
                                        //文件正在下载中, Toast提示
                                        Toast.makeText(SaveScoreDailyPlanActivity.this, R.string.downloading, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        /**
         * 注册EventBus
         */
        EventBus.getDefault().register(this);
    }

    private void handleIntent(Intent intent) {
        // Without extras the previous ids are kept and nothing reloads.
        if(intent.getExtras() == null) return;
        // Missing values default to 0; a plan id of 0 makes loadData return without a request.
        mUserPlanId = intent.getExtras().getInt(ARG_USER_PLAN_ID, 0);
        mDateSequence = intent.getExtras().getInt(ARG_DATE_SEQUENCE, 0);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an exercise or report screen refetches the day
        // and rebuilds the grid.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // onNewIntent itself does not reload; storing the intent lets the onResume that follows
        // read the new plan id and day.
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Downloads are cancelled here as well as in onBackPressed, covering exits that skip the
        // back button.
        cancelAllDownloadingTasks();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        cancelAllDownloadingTasks();
        super.onBackPressed();
    }

    private void cancelAllDownloadingTasks() {
        // Every condition must hold: no plan, no result, a module type of 0 or less, or a module
        // without files leaves nothing to cancel.
        if((mPlanInfo != null) && mPlanInfo.result != null && (mPlanInfo.result.moduleType > 0) && mModuleRequireDownloadFile) {
            // The handler is looked up again with the download interface type instead of reusing
            // mModuleHandler.
            IDownloadModuleHandler moduleHandler = ModuleManager.getInstance(this).getModuleHandler(mPlanInfo.result.moduleType, IDownloadModuleHandler.class);
            if(moduleHandler != null) {
                moduleHandler.cancelAllDownloadingTasks();
            }
        }
    }

    private void loadData() {
        if(mUserPlanId <= 0) return;
        mViewHolder.dataContainerViewSaveScoreDailyPlan.switchToBusyView();
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class).getUserPlanDay(GloableParameters.userInfo.getToken(),
                mUserPlanId, mDateSequence, new Callback<SaveScoreDailyPlan>() {
                    @Override
                    public void success(SaveScoreDailyPlan saveScoreDailyPlan, Response response) {
                        // A response that arrives but reports failure is handled like a network
                        // failure, with the retry view and the server's error text.
                        if(!saveScoreDailyPlan.isSuccess()) {
                            mViewHolder.dataContainerViewSaveScoreDailyPlan.switchToRetryView();
                            Toast.makeText(SaveScoreDailyPlanActivity.this, saveScoreDailyPlan.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            mPlanInfo = saveScoreDailyPlan;
                            // Binding waits for the lock text, so mLockedMessage is set before any
                            // item can be tapped; if that request fails, retry restarts from the
                            // day request.
                            loadLockedMessage(saveScoreDailyPlan.result.moduleType);   //必须先从服务器加载module说明
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mViewHolder.dataContainerViewSaveScoreDailyPlan.switchToRetryView();
                        Toast.makeText(SaveScoreDailyPlanActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 从服务器获取题目锁定时的说明文字
     * @param levelId 计划的moduleType
     */
    private void loadLockedMessage(int levelId) {
        // The value passed in is the plan's moduleType.
        ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class).getLevleRule(levelId, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                if(!apiResponse.isSuccess()) {
                    mViewHolder.dataContainerViewSaveScoreDailyPlan.switchToRetryView();
                    Toast.makeText(SaveScoreDailyPlanActivity.this, apiResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    mLockedMessage = apiResponse.message;
                    // Binds the plan stored by the day request rather than a parameter, so the two
                    // requests must run in this order.
                    bindData(mPlanInfo);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mViewHolder.dataContainerViewSaveScoreDailyPlan.switchToRetryView();
                Toast.makeText(SaveScoreDailyPlanActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindData(SaveScoreDailyPlan planInfo) {
        if(planInfo == null) return;
        mViewHolder.textViewShowHistory.setVisibility(View.VISIBLE);
        // The handler is resolved again on every bind from the current module type.
        mModuleHandler = ModuleManager.getInstance(this).getModuleHandler(planInfo.result.moduleType);
        mModuleRequireDownloadFile = mModuleHandler != null ? mModuleHandler.moduleRequireDownloadFile() : false;
        // Example: plan name "Reading" and day 3 give the title "Reading Day3".
        mViewHolder.title.setText(planInfo.result.planName + " Day" + mDateSequence);
        mViewHolder.subTitle.setText(planInfo.result.moduleName);
        setAdapterAsync(planInfo);
    }

    /**
     * 题目列表转换成需要下载文件的模式，并检查文件下载状态，必须在非UI线程调用
     *
     * @see GenericDownloadQuestionInfoViewModel
     */
    private List<GenericQuestionInfoViewModel> convertToGenericDownloadQuestionInfoViewModels(SaveScoreDailyPlan planInfo) {
        // One model per question; in download mode the checks go completed, then in progress, then
        // percentage, so a finished file keeps downloading false and only an active download reads
        // its percentage.
        List<GenericQuestionInfoViewModel> list = new ArrayList<>();
        for(SaveScoreDailyPlanQuestionInfo info : planInfo.result.detailList) {
            GenericDownloadQuestionInfoViewModel model = new GenericDownloadQuestionInfoViewModel(info);
            //检查文件下载状态
            if(mModuleHandler != null && mModuleRequireDownloadFile) {
                IDownloadModuleHandler downloadModuleHandler = (IDownloadModuleHandler)mModuleHandler;
                model.fileDownloadCompleted = downloadModuleHandler.isFileDownloadCompleted(info.url);
                if(!model.fileDownloadCompleted) {
                    model.downloading = downloadModuleHandler.isDownloadingFile(info.url);
                    if(model.downloading) {
                        model.downloadPercentage = downloadModuleHandler.getDownloadPercentage(info.url);
                    }
                }
            }
            list.add(model);
        }
        return list;
    }

    /**
     * Plain wrapping with no status checks, used when the module needs no files.
     */
    private List<GenericQuestionInfoViewModel> convertToGenericQuestionInfoViewModels(SaveScoreDailyPlan planInfo) {
        List<GenericQuestionInfoViewModel> list = new ArrayList<>();
        for(SaveScoreDailyPlanQuestionInfo info : planInfo.result.detailList) {
            list.add(new GenericQuestionInfoViewModel(info));
        }
        return list;
    }

    private void setAdapterAsync(final SaveScoreDailyPlan planInfo) {
        // Busy view again because the conversion may query download state for each question off
        // the UI thread.
        mViewHolder.dataContainerViewSaveScoreDailyPlan.switchToBusyView();

        new AsyncTask<Void, Void, List<GenericQuestionInfoViewModel>>() {

            @Override
            protected List<GenericQuestionInfoViewModel> doInBackground(Void... params) {
                // Reads the flag and handler that bindData set on the UI thread just before this
                // task started.
                return mModuleRequireDownloadFile ? convertToGenericDownloadQuestionInfoViewModels(planInfo) : convertToGenericQuestionInfoViewModels(planInfo);
            }

            @Override
            protected void onPostExecute(final List<GenericQuestionInfoViewModel> viewModels) {
                // The first bind creates the adapter; later loads only swap in new data, so the
                // adapter type chosen here stays for the activity's lifetime.
                if(mViewHolder.gridViewDailyPlan.getAdapter() == null) {
                    // The raw List cast hands the same list to the download adapter; in this
                    // branch it holds only download view models.
                    mAdapter = mModuleRequireDownloadFile ? new GenericDownloadQuestionListAdapter<>(SaveScoreDailyPlanActivity.this, planInfo.result.moduleType, (List) viewModels) :
                            new GenericQuestionListAdapter<>(SaveScoreDailyPlanActivity.this, planInfo.result.moduleType, viewModels);
                    mViewHolder.gridViewDailyPlan.setAdapter(mAdapter);
                } else {
                    mAdapter.swapData(viewModels);
                }
                mViewHolder.dataContainerViewSaveScoreDailyPlan.switchToDataView();

                /**
                 * 填充完毕之后，再通知模块处理器
                 */
                if(mModuleHandler != null) {
                    // The handler is told only after the grid holds data and the data view is
                    // visible.
                    mModuleHandler.onDailyPlanQuestionListLoadCompleted(mPlanInfo);
                }
            }
        }.execute();
    }

    public void onEvent(DownloadFileOnProgressEvent event) {
        // Events are ignored until an adapter exists and are applied only in download mode, where
        // the cast to the download adapter holds.
        if(mAdapter != null && mModuleRequireDownloadFile) {
            Logger.d(TAG, String.format("DownloadFileOnProgressEvent => url: %s, downloadPercentage: %d", event.url, event.downloadPercentage));
            ((GenericDownloadQuestionListAdapter)mAdapter).setFileDownloadProgress(event.url, event.downloadPercentage);
        }
    }

    public void onEvent(DownloadFileCompletedEvent event) {
        if(mAdapter != null && mModuleRequireDownloadFile) {
            Logger.d(TAG, String.format("setDownloadFileCompletedState => url: %s, success: %s", event.url, String.valueOf(event.isSuccess)));
            ((GenericDownloadQuestionListAdapter)mAdapter).setDownloadFileCompletedState(event.url, event.isSuccess);
            // A failed download shows a toast only when the event carries a message.
            if(!event.isSuccess && !TextUtils.isEmpty(event.errorMessage)) {
                Toast.makeText(SaveScoreDailyPlanActivity.this, event.errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewShowHistory: {
                // The detail screen's title is the plan name followed by "详情"; mPlanInfo is
                // non-null here because the button only becomes visible in bindData.
                ModuleManager.startSaveScorePlanDetailActivity(this, mUserPlanId, mDateSequence, mPlanInfo.result.planName + "详情", false);
                break;
            }
        }
    }

    private class ViewHolder {
        public TextView title, subTitle, textViewShowHistory;
        public GridView gridViewDailyPlan;
        public ImageView back;
        public DataContainerView dataContainerViewSaveScoreDailyPlan;

        /**
         * findViewById returns null unless the layout from loadViewLayout is already set, so
         * findView must run after it.
         */
        public ViewHolder(Activity activity) {
            title = (TextView)activity.findViewById(R.id.title);
            subTitle = (TextView)activity.findViewById(R.id.subTitle);
            textViewShowHistory = (TextView)activity.findViewById(R.id.textViewShowHistory);
            back = (ImageView)activity.findViewById(R.id.back);
            gridViewDailyPlan = (GridView)activity.findViewById(R.id.gridViewDailyPlan);
            dataContainerViewSaveScoreDailyPlan = (DataContainerView)activity.findViewById(R.id.dataContainerViewSaveScoreDailyPlan);
        }
    }
}
