/*
 * Base for question modules whose content is fetched as files: each download call resolves a
 * per-URL folder through getDownloadFolderPath and hands the work to the shared DownloadManager
 * instance obtained from the stored context. getModuleId is passed along so tasks are grouped by
 * module. The completed, downloading, percentage and output-name queries go to the same manager,
 * so their answers depend on the same folder mapping used when the download started. The
 * question-list, lock-view, daily-plan and activity hooks have empty bodies, and
 * moduleRequireDownloadFile reports true.
 */
package com.alnoria.toefl.module;

import android.content.Context;
import android.text.TextUtils;

import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.entity.SaveScoreDailyPlan;
import com.alnoria.toefl.event.OnFileDownloadCompletedListener;
import com.alnoria.toefl.event.OnQuestionListLoadCompletedListener;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.widgets.LockView;

import java.io.File;

public abstract class DownloadModuleHandler implements IDownloadModuleHandler {
    public static final String TAG = "DownloadModuleHandler";

    /**
     * Kept as a reference object; getContext reads its context field on every call, so each
     * DownloadManager lookup uses whatever context it holds at that moment.
     */
    protected ContextReference mContextReference;

    public DownloadModuleHandler(ContextReference contextReference) {
        mContextReference = contextReference;
    }

    public Context getContext() {
        return mContextReference.context;
    }

    /**
     * 下载单个文件，不设置回调接口
     */
    @Override
    public void download(String url) {
        download(url, null);
    }

    /**
     * 下载单个文件。当文件在本地文件不存在时，会通过网络下载指定的文件
     *
     * @param url 远端的URL
     * @param l   下载完成或下载失败的回调接口
     */
    @Override
    public void download(String url, OnFileDownloadCompletedListener l) {
        String downloadFolderPath = getDownloadFolderPath(url);
        // The module id is passed so cancelAllDownloadingTasks can later cancel this module's
        // tasks by the same id.
        DownloadManager.getInstance(getContext()).download(getModuleId(), url, downloadFolderPath, l);
    }

    /**
     * 判定文件是否已经被下载到本地。
     * 这个方法会依赖getDownloadFolderPath的实现
     *
     * @param url 远端的URL
     * @return true - 已下载；false - 未下载
     */
    @Override
    public boolean isFileDownloadCompleted(String url) {
        String downloadFolderPath = getDownloadFolderPath(url);
        // Must resolve the folder exactly as download does, otherwise a finished file would be
        // looked for in the wrong place.
        return DownloadManager.getInstance(getContext()).isFileDownloadCompleted(url, downloadFolderPath);
    }

    /**
     * 用于判定，给定的URL文件是否正在从网络下载。
     *
     * @param url 远端的URL
     * @return true - 正在下载；false - 未下载或下载失败
     */
    @Override
    public boolean isDownloadingFile(String url) {
        // Only the URL is passed here, so the downloading state is keyed by URL alone, not by
        // folder or module.
        return DownloadManager.getInstance(getContext()).isDownloadingFile(url);
    }

    @Override
    public String getDownloadOutputFileName(String url) {
        return DownloadManager.getInstance(getContext()).getDownloadOutputFileName(url, getDownloadFolderPath(url));
    }

    /**
     * Synchronized on this handler, so the two cancel methods of one handler never run at the same
     * time; the other methods here are not synchronized.
     */
    @Override
    public synchronized void cancelAllDownloadingTasks() {
        DownloadManager.getInstance(getContext()).cancelDownloadingTasks(getModuleId());
    }

    @Override
    public synchronized void cancelDownloadingTask(String url) {
        DownloadManager.getInstance(getContext()).cancelDownloadingTask(url);
    }


    /**
     * Resolves the download folder first, then derives the unzip folder from it through the
     * protected overload.
     */
    @Override
    public String getUnzipTargetFolderPath(String url) {
        return getUnzipTargetFolderPath(url, getDownloadFolderPath(url));
    }

    @Override
    public int getDownloadPercentage(String url) {
        return DownloadManager.getInstance(getContext()).getDownloadPercentage(url);
    }

    /**
     * 解压目标目录：下载目录下以URL文件名（不含扩展名）命名的子目录
     */
    protected String getUnzipTargetFolderPath(String url, String downloadFolderPath) {
        // An empty or null URL yields an empty path rather than null.
        String targetPath = "";

        if (!TextUtils.isEmpty(url)) {
            String folderName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));

            targetPath = downloadFolderPath + File.separator + folderName;

            Logger.d(TAG, "getUnzipTargetFolderPath: " + targetPath);
        }

        return targetPath;
    }

    @Override
    public void bindDataToLockView(GenericQuestionInfo genericQuestionInfo, LockView.ViewHolder viewHolder) {

    }

    @Override
    public void loadQuestionList(OnQuestionListLoadCompletedListener listener) {

    }

    /**
     * Returning true is what separates this base from NormalModuleHandler, which returns false.
     */
    @Override
    public boolean moduleRequireDownloadFile() {
        return true;
    }

    @Override
    public void onDailyPlanQuestionListLoadCompleted(SaveScoreDailyPlan saveScoreDailyPlan) {

    }

    @Override
    public void startExerciseOrReportActivity(GenericQuestionInfo genericQuestionInfo) {

    }
}
