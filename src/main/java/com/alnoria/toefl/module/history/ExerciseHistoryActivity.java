/*
 * Shows the user's practice history as a list with date headers, loads it through a presenter, and
 * lets each row be opened or have its resource downloaded. loadViewLayout wires the layout, the
 * event bus, the download manager and the presenter, and init asks for the first load and installs
 * the adapter. The presenter reports back through bindExerciseHistory or isFailure. Taps are
 * routed by onClick using the row position kept in the view tag, with a storage permission check
 * before downloads. Download progress arrives as bus events in onEvent, which matches them to rows
 * by URL or module id and then redraws one row, hands follow-up work to the presenter, or opens
 * the matching exercise screen.
 */
package com.alnoria.toefl.module.history;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoria.toefl.R;
import com.alnoria.toefl.event.DownloadFileOnProgressEvent;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.history.model.ExerciseHistoryBean;
import com.alnoria.toefl.module.playback.view.PinnedSectionListView;
import com.alnoria.toefl.module.playback.view.abutils.AbLogUtil;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.ZuowenJijingActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;
import com.alnoria.toefl.view.activities.translate.TranslateReportActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.ModuleItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 训练历史界面
 */

public class ExerciseHistoryActivity extends BaseActivity implements ExerciseHistoryView, AbPullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    @BindView(R.id.lv_history)
    PinnedSectionListView lvHistory;
    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;

    /**
     * Rows currently shown, headers and entries mixed; positions in this list are the tags the
     * adapter sets on row views, so onClick and onEvent index it directly. After
     * bindExerciseHistory this is the presenter's list, while the adapter keeps its own list
     * holding the same item objects, so changes made to items here show up when the adapter
     * redraws a row.
     */
    private List<ModuleItem> results;
    private ExerciseHistoryAdapter mAdapter;
    private Context mContext;
    private ExerciseHistoryPresenter presenter;
    protected DownloadManager mDownloadManager;
    private ModuleItem mCurrentModuleItem;


    /**
     * Fixed value 1, given to the presenter and sent as the "from" extra on every screen this
     * activity opens.
     */
    private int getModuleFrom() {
        return 1;
    }

    /**
     * ButterKnife.bind fills refresh and lvHistory, so it has to run before the listener calls
     * below. The event bus registration made here is undone in onDestroy.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_exercise_history);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        mContext = this;
        mDownloadManager = DownloadManager.getInstance(mContext);
        presenter = new ExerciseHistoryPresenterImpl(mContext, mDownloadManager);
        presenter.setModuleFrom(getModuleFrom());
        presenter.attachView(this);
        refresh.setOnHeaderRefreshListener(this);//监听下拉刷新
        refresh.setLoadMoreEnable(false);//去除上拉刷新
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Asks for the first history load, then creates the adapter over an empty list that the
     * adapter keeps and refills on each bindExerciseHistory.
     */
    @Override
    protected void init() {
        setTitle("练习历史");
        presenter.getExerciseHistory();//自动加载一次训练历史
        results = new ArrayList<>();
        mAdapter = new ExerciseHistoryAdapter(mContext, results, this);
        lvHistory.setAdapter(mAdapter);

    }

    /**
     * Called by the presenter with the full row list; it replaces the shown rows and ends any
     * pull-to-refresh animation. The ExerciseHistoryBean argument is not used here.
     */
    @Override
    public void bindExerciseHistory(List<ModuleItem> results, ExerciseHistoryBean result) {
        //获取训练历史数据成功
        this.results = results;
        mAdapter.setData(results);
        stopRefresh();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        //下拉刷新数据
        presenter.getExerciseHistory();
    }

    /**
     * Ends a running pull refresh, detaches the presenter from this view and unregisters from the
     * event bus, which would otherwise keep this activity as a subscriber and deliver download
     * events to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refresh != null && refresh.isPullRefreshing()) {
            stopRefresh();
        }
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Finishes both the header and footer states; the null check covers calls made when the view
     * was never bound.
     */
    public void stopRefresh() {
        if (refresh != null) {
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }

    @Override
    public void isFailure(int resId, int code, BaseInfo info) {
        // Shows the generic network error text with the numeric code appended after a space, for
        // example the message followed by " 500".
        ToastUtil.show(mContext, getString(R.string.not_good_net) + " " + code);
    }

    /**
     * The cast to int relies on every clickable row view carrying its Integer position tag, which
     * the adapter sets. The download icon starts a download once read permission is held; any
     * other tagged view, the row content, opens the item through the presenter. Media audio is
     * paused in both cases.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        ModuleItem item = results.get(position);
        if (v.getId() == R.id.iv_down) {//点击下载
            // The item to download is stored before the permission check, so after a later
            // grant onRequestPermissionsResult downloads the item that was tapped.
            mCurrentModuleItem = item;
            if (PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) { //if you have permission, do something
                MediaService.pauseMediaServiceAudio(mContext);
                mCurrentModuleItem = item;
                presenter.gotoDownload(mCurrentModuleItem);
            } else {
                // Request code 101 must match the check in onRequestPermissionsResult.
                PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
            }
        } else {
            presenter.switchModule(item);
            MediaService.pauseMediaServiceAudio(mContext);
        }
    }

    /**
     * Only the first grant result is checked because a single permission was requested. On grant
     * the stored row is downloaded; on denial a dialog explains why storage access is needed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (mCurrentModuleItem != null) {
                    presenter.gotoDownload(mCurrentModuleItem);
                }
            } else {//点了拒绝，提示点同意
                PermissionHelper.showPermissionDeny(this, "存储", "练习,视频等");
            }
        }
    }

    /**
     * Receives download progress posted on the event bus and scans every row without stopping at
     * the first match, so several rows sharing a URL are all handled. A row whose resource URL
     * equals the event URL is updated at any progress, but below 100 only if the module ids also
     * agree. At 100, module ids 5 and 22 are passed to the presenter with the row position instead
     * of being marked done.
     */
    public void onEvent(DownloadFileOnProgressEvent downloadFileOnProgressEvent) {
        String url = downloadFileOnProgressEvent.url;
        int moduleId = downloadFileOnProgressEvent.moduleId;
        int downloadPercentage = downloadFileOnProgressEvent.downloadPercentage;
        AbLogUtil.i("ExerciseHistoryActivity", url + "  " + "downloadPercentage " + downloadPercentage);
        for (int position = 0; position < results.size(); position++) {
            ModuleItem item = results.get(position);
            if (url.equals(item.getResourceUrl())) {//按url过滤
                if (downloadPercentage == 100) {
                    if (moduleId == 5) {
                        presenter.downloadTPOListen(position);
                    } else if (moduleId == 22) {
                        presenter.downloadTPOListenClassification(position);
                    } else {
                        // Completion is stored as percentage 100 with exist set, which the adapter
                        // draws as a clickable row without the progress ring.
                        results.get(position).setDownloadPercentage(downloadPercentage);
                        results.get(position).setExist(true);
                        updateView(position);
                    }
                } else {
                    if (moduleId == item.getModuleId()) {
                        results.get(position).setDownloadPercentage(downloadPercentage);
                        results.get(position).setExist(true);
                        updateView(position);
                    }
                }
            } else { //按moduleId过滤
                // Rows whose resource URL differs are matched only once the download has finished.
                // For some module ids the event URL is compared with a request URL rebuilt from
                // row fields; for others it is compared with the row's question URL, and a match
                // opens the exercise.
                if (downloadPercentage == 100) {
                    if (moduleId == 5 || moduleId == 22) { // 听力选文章
                        // The rebuilt URL matches only if it equals the event URL exactly, so the
                        // parameter names and values here must be the ones used when the download
                        // was started.
                        AjaxParams params = new AjaxParams();
                        params.put("question_id", results.get(position).getPassage() + "");
                        params.put("new_version", "1");
                        if ((Constant.READING + "?" + params.getParamString()).equals(url)) {
                            results.get(position).setDownloadPercentage(downloadPercentage);
                            results.get(position).setExist(true);
                            updateView(position);
                        }
                    } else if (moduleId == 3) {  //听力ReAfter
                        AjaxParams params = new AjaxParams();
                        params.put("questionVersion", "1.3");
                        params.put("unitId", results.get(position).getGroupId() + "");
                        params.put("moduleType", "2");
                        if ((Constant.READAFTER_UNIT_INFO + "?" + params.getParamString()).equals(url)) {
                            results.get(position).setDownloadPercentage(downloadPercentage);
                            results.get(position).setExist(true);
                            updateView(position);
                        }
                    } else if (moduleId == 10) { //语法
                        // For module id 10 the shared id lists in GloableParameters are cleared
                        // before the presenter loads either the analysis (isDone 1) or the
                        // exercise.
                        if (url.equals(item.getQuestionUrl())) {
                            GloableParameters.gwIds.clear();
                            GloableParameters.gIds.clear();
                            if (item.getIsDone() == 1) { // 直接看解析
                                presenter.getGrammerData(item);
                            } else { // 做题
                                presenter.skipToGrammer(item);
                            }
                        }
                    } else if (moduleId == 14) {//观点写作
                        if (url.equals(item.getQuestionUrl())) {
                            // isDone 1 opens ZuowenJijingActivity with the group id passed as both
                            // questionId and questions_id; otherwise Composition opens without
                            // questionId. Both get the row id as custom_exercise_id.
                            if (item.getIsDone() == 1) { // 直接看解析
                                Intent intent = new Intent(mContext, ZuowenJijingActivity.class);
                                intent.putExtra("questionId", item.getGroupId());
                                intent.putExtra("OriginName", item.getTitle());
                                intent.putExtra("questions_id", item.getGroupId());
                                intent.putExtra("custom_exercise_id", item.getId());
                                intent.putExtra("from", getModuleFrom());
                                startActivity(intent);
                            } else { // 做题
                                Intent intent = new Intent(mContext, Composition.class);
                                intent.putExtra("OriginName", item.getTitle());
                                intent.putExtra("questions_id", item.getGroupId());
                                intent.putExtra("custom_exercise_id", item.getId());
                                intent.putExtra("from", getModuleFrom());
                                startActivity(intent);
                            }
                        }
                    } else if (moduleId == 11) {//综合写作
                        url.equals(item.getQuestionUrl());
                    } else if (moduleId == 19) { // tpoZhxz
                        int qid = results.get(position).getGroupId();
                        AjaxParams params = new AjaxParams();
                        params.put("question_id", qid + "");
                        if ((Constant.tpoZhxz_GET + "?" + params.getParamString()).equals(url)) {
                            results.get(position).setDownloadPercentage(downloadPercentage);
                            results.get(position).setExist(true);
                            updateView(position);
                        }
                    } else if (moduleId == 20) { //翻译
                        if (url.equals(item.getQuestionUrl())) {
                            // Same split as module 14: isDone 1 opens the report screen and any
                            // other value opens the exercise screen, both keyed by group id.
                            if (item.getIsDone() == 1) {//直接看解析
                                Intent intent = new Intent();
                                intent.setClass(mContext, TranslateReportActivity.class);
                                intent.putExtra("group_id", item.getGroupId());
                                intent.putExtra("custom_exercise_id", item.getId());
                                intent.putExtra("from", getModuleFrom());
                                intent.putExtra("OriginName", item.getTitle());
                                startActivity(intent);
                            } else {//去做题
                                Intent intent = new Intent(mContext, TranslateActivity.class);
                                intent.putExtra("group_id", item.getGroupId());
                                intent.putExtra("OriginName", item.getTitle());
                                intent.putExtra("custom_exercise_id", item.getId());
                                intent.putExtra("from", getModuleFrom());
                                startActivity(intent);
                            }
                        }
                    } else if (moduleId == 21) {
                        int id = results.get(position).getGroupId();
                        AjaxParams params = new AjaxParams();
                        params.put("groupId", id + "");
                        // Same exact rebuilt-URL check as above, keyed by groupId.
                        if ((Constant.SpeakingExercise_GET + "?" + params.getParamString()).equals(url)) {
                            results.get(position).setDownloadPercentage(downloadPercentage);
                            results.get(position).setExist(true);
                            updateView(position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Redraws one row in place instead of refreshing the whole list. The row's child index is its
     * position minus the first visible position; for example, position 7 with first visible 4
     * gives child 3. Rows above the screen give a negative index and are skipped; rows below it
     * make getChildAt return null, which the adapter's updateView ignores.
     */
    private void updateView(int position) {
        int visiblePosition = lvHistory.getFirstVisiblePosition();
        int visionParentPos = position - visiblePosition;
        if (visionParentPos >= 0) {
            View view = lvHistory.getChildAt(visionParentPos);
            mAdapter.updateView(view, position);
        }
    }
}
