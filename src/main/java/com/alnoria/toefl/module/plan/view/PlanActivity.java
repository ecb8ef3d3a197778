/*
 * Shows one study plan: a header with the plan name, progress, expected and practised time and a
 * background picture, above a list of module items. A PlanPresenterImpl fetches the plan and calls
 * back into bindData, refreshData and the loading methods; the data list is shared with
 * PlanAdapter, and clicks on a row come back here by position. Download progress arrives as
 * EventBus events, which mark matching rows as downloaded or, for some module types, open the
 * exercise or its report. Subclasses change the layout and the module source through two hooks.
 */
package com.alnoria.toefl.module.plan.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alnoria.toefl.R;
import com.alnoria.toefl.event.DownloadFileOnProgressEvent;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.chat.utils.RongCloudHelper;
import com.alnoria.toefl.module.plan.presenter.PlanPresenter;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.ZuowenJijingActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;
import com.alnoria.toefl.view.activities.translate.TranslateReportActivity;
import com.alnoria.toefl.view.adapters.PlanAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class PlanActivity extends AppCompatActivity implements View.OnClickListener,PlanView {
    private static final String TAG = "PlanActivity";
    protected DownloadManager mDownloadManager;
    /**
     * Shared with PlanAdapter, so list positions, view tags and notifyItemChanged indices all
     * refer to this list.
     */
    protected List<ModuleItem> data = new ArrayList<>();
    protected PlanAdapter mPlanAdapter;
    protected RecyclerView mRecyclerView;
    protected PlanPresenter mPlanPresenter;

    private ImageView img;
    private TextView item_plan_nameTextView;
    private TextView item_plan_progressTextView;
    private TextView item_plan_time_allTextView;
    private TextView item_plan_time_leftTextView;

    private ProgressDialog progressDialog;
    /**
     * Set on the first row click that is not a download click and never cleared, so every later
     * onResume reloads the plan.
     */
    private boolean needRefreshState = false;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Registered here and unregistered in onDestroy, so download events reach onEvent for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        mDownloadManager = DownloadManager.getInstance(this);
        // Views, adapter and progress dialog are built before the presenter exists, so its
        // callbacks find them ready; the module source is set before attachView.
        initView();
        mPlanPresenter = new PlanPresenterImpl(this, mDownloadManager);
        mPlanPresenter.setModuleFrom(getModuleFrom());
        mPlanPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(needRefreshState){
            onRefresh();
        }
    }

    protected void onRefresh(){
        // Reloads the personal plan from a fixed endpoint under Constant.JAVA_PATH.
        mPlanPresenter.refresh(Constant.JAVA_PATH+"/new/app/plan/personalPlan.action?version=2");
    }

    protected void initView() {

        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mRecyclerView = (RecyclerView) findViewById(R.id.rvToDoList);
        mPlanAdapter = new PlanAdapter(data, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mPlanAdapter);

        item_plan_nameTextView = (TextView) findViewById(R.id.item_plan_name);
        item_plan_progressTextView = (TextView) findViewById(R.id.item_plan_progress);
        item_plan_time_allTextView = (TextView) findViewById(R.id.item_plan_time_all);
        item_plan_time_leftTextView = (TextView) findViewById(R.id.item_plan_time_left);
        img = (ImageView) findViewById(R.id.imgLoad);

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The only menu item added here; selecting it falls through to changeTeacher in
        // onOptionsItemSelected.
        menu.add("chat").setIcon(R.drawable.ic_chat_normal).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        // Every item except the up arrow, which finishes the activity, reaches this call.
        RongCloudHelper.changeTeacher(this);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the header from planData and redraws the whole list; each header view is checked for
     * null, so layouts without some of them still work. The expected time is taken as minutes and
     * scaled to milliseconds, for example 90 becomes 5,400,000 and shows as 1小时30分钟, while hasDone
     * is passed to formatVhallTime unchanged, as milliseconds.
     */
    protected void refreshView(PlanData planData) {
        if (img != null) {
            img.setVisibility(View.GONE);
        }
        if (item_plan_nameTextView != null) {
            item_plan_nameTextView.setText(planData.getCustomPlanName());
        }
        if (item_plan_progressTextView != null) {
            item_plan_progressTextView.setText("进度: " + planData.getProcess());
        }
        if (item_plan_time_allTextView != null) {
            item_plan_time_allTextView.setText("预计: " + formatVhallTime(planData.getExpectTime() * 1000*60));
        }
        if (item_plan_time_leftTextView != null) {
            item_plan_time_leftTextView.setText("已练: " + formatVhallTime(planData.getHasDone()));
        }
        loadTopImage(planData.getPlanBackgrouPic());
        if (mPlanAdapter != null) {
            mPlanAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold the row's position in data as an Integer; a null tag fails the
        // unboxing cast.
        int pos = (int) view.getTag();
        ModuleItem moduleItem = data.get(pos);
        if (view.getId() == R.id.iv_download) {
            mPlanPresenter.gotoDownload(moduleItem);
        } else {
            // Flagged before switching so that returning to this screen reloads the plan through
            // onResume.
            needRefreshState = true;
            mPlanPresenter.switchModule(moduleItem);

        }
    }

    /**
     * Handles every DownloadFileOnProgressEvent posted to the default EventBus and walks all rows,
     * so one event can update several rows. Rows whose resourceUrl equals the event URL take the
     * first branch; other rows react only to a finished (100) download, matching either a URL
     * rebuilt from the row's ids or the row's questionUrl.
     */
    public void onEvent(DownloadFileOnProgressEvent event) {
        String url = event.url;
        int moduleId = event.moduleId;
        int downloadPercentage = event.downloadPercentage;
        Log.i(TAG, url + "  downloadPercentage is " + downloadPercentage);
        for (int i = 0; i < data.size(); i++) {
            ModuleItem moduleItem = data.get(i);
            if (url.equals(moduleItem.getResourceUrl())) {
                // A finished download for module 5, 19 or 22 is handed to the presenter with the
                // row position; any other module is marked as present.
                if (downloadPercentage == 100) {
                    if (moduleId == 5) {
                        mPlanPresenter.downloadTPOListen(i);
                    } else if (moduleId == 19) {
                        mPlanPresenter.downloadGerneralWritting(i);
                    } else if (moduleId == 22) {
                        mPlanPresenter.downloadTPOListenClassification(i);
                    } else {
                        data.get(i).setDownloadPercentage(downloadPercentage);
                        data.get(i).setExist(true);
                        mPlanAdapter.notifyItemChanged(i);
                    }
                } else {
                    // Partial progress updates the row only when the event's module id also equals
                    // the row's module id.
                    if (moduleId == moduleItem.getModuleId()) {
                        data.get(i).setDownloadPercentage(downloadPercentage);
                        data.get(i).setExist(true);
                        mPlanAdapter.notifyItemChanged(i);
                    }
                }
            } else {

                if (downloadPercentage == 100) {
                    // Modules 5 and 22 rebuild the Constant.READING URL with question_id set to
                    // the row's passage and new_version set to 1; the row is marked only if that
                    // string equals the event URL exactly.
                    if (moduleId == 5 || moduleId == 22) {
                        AjaxParams params = new AjaxParams();
                        params.put("question_id", "" + data.get(i).getPassage());
                        params.put("new_version", "1");
                        String compareUrl = Constant.READING + "?" + params.getParamString();
                        if (compareUrl.equals(url)) {
                            data.get(i).setDownloadPercentage(downloadPercentage);
                            data.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    } else if (moduleId == 3) {
                        AjaxParams params = new AjaxParams();
                        params.put("questionVersion", "1.3");
                        params.put("unitId", "" + data.get(i).getGroupId());
                        params.put("moduleType", "2");
                        String compareUrl = Constant.READAFTER_UNIT_INFO + "?" + params.getParamString();
                        if (compareUrl.equals(url)) {
                            data.get(i).setDownloadPercentage(downloadPercentage);
                            data.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    } else if (moduleId == 7) {
                        AjaxParams params = new AjaxParams();
                        params.put("questionId", "" + data.get(i).getGroupId());

                        String compareUrl = Constant.tpoSpeaking_GET + "?" + params.getParamString();
                        if (compareUrl.equals(url)) {
                            data.get(i).setDownloadPercentage(downloadPercentage);
                            data.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    } else if (moduleId == 10) {
                        // For module 10, a finished question download clears the global id lists,
                        // then opens the grammar report when the row is done (isDone 1) and the
                        // exercise otherwise.
                        if(url.equals(moduleItem.getQuestionUrl())){
                            GloableParameters.gwIds.clear();
                            GloableParameters.gIds.clear();
                            if(moduleItem.getIsDone()==1){
                                mPlanPresenter.getGrammerData(moduleItem);
                            }else{
                                mPlanPresenter.skipToGrammer(moduleItem);
                            }
                        }
                    } else if(moduleId==14){
                        if(url.equals(moduleItem.getQuestionUrl())){
                            // isDone 1 opens the writing report screen, any other value the
                            // composition screen; both get the row's groupId, title, exercise id
                            // and this screen's module source.
                            if(moduleItem.getIsDone()==1){
                                // 查看报告
                                Intent intent = new Intent(PlanActivity.this,ZuowenJijingActivity.class);
                                intent.putExtra("questionId",moduleItem.getGroupId());
                                intent.putExtra("OriginName",moduleItem.getTitle());
                                intent.putExtra("questions_id",moduleItem.getGroupId());
                                intent.putExtra("custom_exercise_id",moduleItem.getId());
                                intent.putExtra("from",getModuleFrom());
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(this, Composition.class);
                                intent.putExtra("PlanActivity","PlanActivity");
                                intent.putExtra("OriginName", moduleItem.getTitle());
                                intent.putExtra("questions_id", moduleItem.getGroupId());
                                intent.putExtra("custom_exercise_id", moduleItem.getId());
                                intent.putExtra("from", getModuleFrom());
                                startActivity(intent);
                            }
                        }
                    } else if(moduleId==19){
                        // Module 19 compares against the Constant.tpoZhxz_GET URL with question_id
                        // set to the row's groupId.
                        AjaxParams params = new AjaxParams();
                        int question_id = moduleItem.getGroupId();
                        params.put("question_id", question_id + "");
                        String compareUrl = Constant.tpoZhxz_GET + "?" + params.getParamString();
                        if (compareUrl.equals(url)) {
                            data.get(i).setDownloadPercentage(downloadPercentage);
                            data.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    }else if(moduleId == 20){
                        if(url.equals(moduleItem.getQuestionUrl())) {
                            // isDone 1 opens the translation report, any other value the
                            // translation exercise, both keyed by the row's groupId and exercise
                            // id.
                            if(moduleItem.getIsDone()==1){
                                Intent intent = new Intent();
                                intent.setClass(this, TranslateReportActivity.class);
                                intent.putExtra("group_id", moduleItem.getGroupId());
                                intent.putExtra("custom_exercise_id", moduleItem.getId());
                                intent.putExtra("from", getModuleFrom());
                                intent.putExtra("OriginName", moduleItem.getTitle());
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(this, TranslateActivity.class);
                                intent.putExtra("group_id", moduleItem.getGroupId());
                                intent.putExtra("OriginName", moduleItem.getTitle());
                                intent.putExtra("custom_exercise_id", moduleItem.getId());
                                intent.putExtra("from", getModuleFrom());
                                startActivity(intent);
                            }

                        }
                    }
                    else if(moduleId == 21){	//口语专项练习
                        // Module 21 compares against the speaking exercise URL with groupId set to
                        // the row's groupId.
                        int questionId = moduleItem.getGroupId();
                        AjaxParams mParams = new AjaxParams();
                        mParams.put("groupId", questionId + "");
                        String compareUrl = Constant.SpeakingExercise_GET + "?" + mParams.getParamString();
                        if (compareUrl.equals(url)) {
                            data.get(i).setDownloadPercentage(downloadPercentage);
                            data.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a minute count into text: 90 gives 1小时30分钟, 120 gives 2小时, 1500 gives 1天1小时0分钟 because
     * the day branch always prints minutes, and 0 or a negative count gives 0分钟.
     */
    private String formate(int minutes) {
        int hours = minutes / 60;
        minutes = minutes % 60;
        if (hours >= 24) {
            return hours / 24 + "天" + hours % 24 + "小时" + minutes + "分钟";
        } else if (hours > 0 && minutes > 0) {
            return hours + "小时" + minutes + "分钟";
        } else if (hours > 0) {
            return hours + "小时";
        } else if (minutes > 0) {
            return minutes + "分钟";
        }
        return "0分钟";
    }

    @Override
    public void bindData(final PlanData planData) {
        // Appends to the shared list rather than replacing it, so a second call lists the items
        // twice.
        data.addAll(planData.getModuleItemList());
        refreshView(planData);
    }
    boolean isDialogShow = false;
    /**
     * Unlike bindData, this adds no rows; it only rewrites the header and redraws the rows already
     * in data.
     */
    @Override
    public void refreshData(PlanData planData) {
        if (planData.getDayPlanIsDone() == 1) {
            if (!isDialogShow) {
                DialogButton dialogButton = new DialogButton("关闭", new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
            isDialogShow = true;
        }
        refreshView(planData);
    }

    /**
     * 将毫秒数转换为"天/小时/分钟"格式的文字
     *
     * @param values 毫秒数
     * @return
     */
    public String formatVhallTime(long values) {
        StringBuilder timeBuilder = new StringBuilder();

        // Worked through: 5,400,000 ms gives 1 hour and 30 minutes, printed as 1小时30分钟; 7,200,000
        // gives 2小时 with minutes left out because they are zero; 93,900,000 gives 1天2小时, since
        // minutes are never printed once there is a day; 0, or anything under a minute, gives 0分钟.
        // Seconds never appear in the text.
        long seconds = values / 1000;

        long mins = seconds / 60;

        long hours = mins / 60;

        long days = hours / 24;

        if (days > 0) {
            timeBuilder.append(days);
            timeBuilder.append("天");
        }
        if (hours % 24 > 0) {
            timeBuilder.append(hours % 24);
            timeBuilder.append("小时");
        }

        seconds = seconds % 60;
        mins = mins % 60;
        // Minutes are skipped when there are days, or when there are hours and zero minutes; in
        // every other case, including all-zero input, they are printed.
        if (days > 0 || (hours % 24 > 0 && mins == 0)) {
        } else {
            timeBuilder.append(mins);
            timeBuilder.append("分钟");
        }
        return timeBuilder.toString();
    }


    protected void loadTopImage(final String backgroundPic) {
        // Loads the picture asynchronously; only a successful load changes the toolbar background,
        // and failure or cancellation leaves the current one.
        ImageLoader.getInstance().loadImage(backgroundPic, ImageLoaderUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Wraps the decoded bitmap so the collapsing toolbar layout can show it as its
                // background; the null check covers layouts without that view.
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                if(mCollapsingToolbarLayout!=null){
                    mCollapsingToolbarLayout.setBackgroundDrawable(drawable);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void showLoading(CharSequence message) {
        // The dialog is created in initView and cannot be dismissed by touching outside it.
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void dismissLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void isFailure(int code, int requestCode, BaseInfo data) {

    }

    @Override
    public void bindPlanDescription(PlanDescription planDescription) {

    }

    /**
     * Hook for subclasses to supply another layout; it must contain at least the toolbar and list
     * ids, which initView uses without null checks.
     */
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }
    /**
     * Module source for the presenter and for the from extra sent to the writing and translation
     * screens; 0 here, and subclasses override it.
     */
    protected int getModuleFrom() {
        return 0;
    }
}
