/*
 * Downloads files over HTTP into a folder, tracks one DownloadWorker per URL in mDownloadWorkers,
 * and reports progress and results through EventBus events and per-URL listeners. The main path is
 * download, then downloadFile, which writes to a ".tmp" file, renames it on success, optionally
 * unzips it on a background AsyncTask, and finally calls onDownloadCompleted. onDownloadCompleted
 * posts the result, notifies the worker's listeners and then removes the worker, so any later
 * status query for that URL sees no download. Progress values 0 to 99 mean downloading, 100 means
 * finished including any unzip, and DOWNLOAD_FAILE (101) signals failure on the same progress
 * event.
 */
package com.alnoria.toefl.module;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alnoria.toefl.event.DownloadFileCompletedEvent;
import com.alnoria.toefl.event.DownloadFileOnProgressEvent;
import com.alnoria.toefl.event.OnFileDownloadCompletedListener;
import com.alnoria.toefl.event.StartUnzipFileEvent;
import com.alnoria.toefl.event.UnzipFileCompletedEvent;
import com.alnoria.toefl.utils.DecompressionZIP;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.Header;

public class DownloadManager {
    public static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * Progress is capped at this value while bytes are still arriving, so that 100 is posted only
     * after the rename and any unzip have finished.
     */
    public static final int DOWNLOAD_COMPLETED_PERCENTAGE = 99;
    public static final int DOWNLOAD_AND_UNZIP_COMPLETED_PERCENTAGE = 100;
    /**
     * Suffix of the file that receives bytes during a download; it is renamed to the final name
     * only in onSuccess.
     */
    public static final String FILE_EXTENSION_FOR_NOT_DOWNLOAD_COMPLETE_FILE = ".tmp";
    /**
     * Compared directly with FileOperate.getAvailaleSize() in downloadFile, so both must use the
     * same unit, which the trailing comment marks as megabytes.
     */
    public static final int MINIMUM_AVAILABLE_STORAGE_SIZE = 20; // M
    public static final String MSG_DOWNLOAD_FAILED = "下载失败";
    public static final String MSG_DOWNLOAD_CANCELLED = "下载任务已取消";
    public static final String MSG_DOWNLOAD_URL_EMPTY = "下载链接为空";
    /**
     * The %d placeholder is filled with MINIMUM_AVAILABLE_STORAGE_SIZE when the storage check in
     * downloadFile fails.
     */
    public static final String MSG_AVAILABLE_STORAGE_NOT_ENOUGH = "设备剩余存储空间不足%dM，请先清理一部分";
    public static final String MSG_UNZIP_FAILED = "解压文件失败";
    /**
     * Sent as a progress value rather than a percentage; it lies above 100 so that subscribers can
     * tell a failure apart from any real progress.
     */
    public final static int DOWNLOAD_FAILE = 101;
    /**
     * Plain string keys; none of them is read by the shown methods of this class.
     */
    public static String TRANSLATE = "translate";
    public static String GRAMMAR = "grammar";
    public static String RETELL_WORD = "retell_word";
    public static String DICTATION = "dictation";
    public static String DEACON = "deacon";
    public static String FREE_WRITING = "free_writing";
    public static String RETELL = "retell";
    public static String SENTENCE_RETELL = "sentence_retell";
    public static String SENTENCE_SPEAK = "sentence_speak";
    public static String WORD_PINXIE = "word_pinxie";
    public static String TPOLISTEN = "tpolisten";
    public static String TPOREAD = "tporead";
    public static String TPOWRITE = "tpowrite";
    public static String SOUND_MEANING = "listenVocal";
    public static String WORDS_LIST = "word_list";
    public static String GERNERAL_WRITTING = "xzpg";
    public static String TPO_LISTEN_CLASSIFICATION = "tpo_listen_classification";
    public static String ORALLANGUAGE = "orallanguage";
    public static String TPO_READ_CLASSIFICATION = "tporead";
    public static final String READAFTER = "readInfo";

    /**
     * Single shared instance created lazily by getInstance.
     */
    private static DownloadManager INSTANCE;
    /**
     * Keyed by download URL, so at most one active download exists per URL; a later request for
     * the same URL only adds its listener to the existing worker.
     */
    protected HashMap<String, DownloadWorker> mDownloadWorkers = new HashMap<>();
    private Context mContext;

    private DownloadManager() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; each call replaces the
     * stored context with the latest one passed in.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DownloadManager();
        }

        INSTANCE.mContext = context;
        return INSTANCE;
    }

    /**
     * Same as the four-argument version with no completion listener, so the caller learns the
     * result only through EventBus.
     */
    public void download(int moduleId, String downloadUrl, String outputFolderPath) {
        download(moduleId, downloadUrl, outputFolderPath, null);
    }

    /**
     * Rejects an empty URL or folder with a failed DownloadFileCompletedEvent, then derives the
     * final file name from the URL and folder, appends ".tmp" for the in-progress file, and makes
     * sure the folder exists before starting. For example, an output name "/data/x/a.zip" gives
     * the temp name "/data/x/a.zip.tmp".
     */
    public void download(final int moduleId, String downloadUrl, String downloadFolderPath, OnFileDownloadCompletedListener listener) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(downloadFolderPath)) {
            Logger.e(TAG, "Download url or outputFolderPath is empty");
            EventBus.getDefault().post(new DownloadFileCompletedEvent(downloadUrl, false, MSG_DOWNLOAD_URL_EMPTY));
            return;
        }

        String outputFileName = FileOperate.getOutputFileName(downloadUrl, downloadFolderPath);
        String tempFileName = outputFileName + FILE_EXTENSION_FOR_NOT_DOWNLOAD_COMPLETE_FILE;
        createFolderIfNotExist(downloadFolderPath);

        downloadFile(moduleId, downloadUrl, outputFileName, tempFileName, downloadFolderPath, listener);
    }

    /**
     * Fetches the response as a String and writes it to targetFileName. This download is never put
     * into mDownloadWorkers, so the cancel methods, isDownloadingFile and getDownloadPercentage do
     * not see it, and it has no completion listeners.
     */
    public void download(final int moduleId, final String downloadUrl, Header[] headers, AjaxParams params, final String targetFileName) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(targetFileName)) {
            Logger.e(TAG, "Download url or outputFolderPath is empty");
            EventBus.getDefault().post(new DownloadFileCompletedEvent(downloadUrl, false, MSG_DOWNLOAD_URL_EMPTY));
            return;
        }

        FinalHttp fh = new FinalHttp();
        fh.get(downloadUrl, headers, params, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
                // Integer percentage of bytes received; for count 2000 and current 500 this gives
                // 500 * 100 * 1.0 / 2000 = 25.
                int percentage = (int) (current * 100L * 1.0 / count);
                Logger.d(TAG, "Download percentage: " + percentage + "%");

                // A full transfer is reported as 99 and the 100 is held back until the text has
                // been written to disk in onSuccess.
                if (percentage == 100) {
                    EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, DOWNLOAD_COMPLETED_PERCENTAGE).setModuleId(moduleId));
                } else {
                    EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, percentage).setModuleId(moduleId));
                }
            }

            @Override
            public void onSuccess(String t) {
                // Removes any older copy first so the written text does not combine with a
                // previous file.
                if (FileOperate.fileIsExist(targetFileName)) {
                    FileOperate.deleteFile(targetFileName);
                }

                FileOperate.stringToFile(t, targetFileName);

                EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, DOWNLOAD_AND_UNZIP_COMPLETED_PERCENTAGE).setModuleId(moduleId));
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                Logger.e(TAG, "Download failed: " + downloadUrl + "\nError: " + strMsg);
                // Failure is reported only as a progress event carrying 101; no
                // DownloadFileCompletedEvent is posted on this path.
                EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, DOWNLOAD_FAILE).setModuleId(moduleId));
            }
        });
    }

    /**
     * Returns true once the final (non-.tmp) file exists; within this class the bytes are written
     * under the .tmp name and the final name appears only after renameFile runs in onSuccess.
     */
    public boolean isFileDownloadCompleted(String downloadUrl, String downloadFolderPath) {
        String outputFileName = FileOperate.getOutputFileName(downloadUrl, downloadFolderPath);
        return new File(outputFileName).exists();
    }

    public String getDownloadOutputFileName(String downloadUrl, String downloadFolderPath) {
        return FileOperate.getOutputFileName(downloadUrl, downloadFolderPath);
    }

    /**
     * True only while a worker is registered for the URL and its handler is neither stopped nor
     * cancelled.
     */
    public boolean isDownloadingFile(String downloadUrl) {
        DownloadWorker downloadWorker = mDownloadWorkers.get(downloadUrl);
        return downloadWorker != null && !downloadWorker.httpHandler.isStop() &&
                !downloadWorker.httpHandler.isCancelled();
    }

    /**
     * Each worker's cancel also calls its listeners with a failed result before the failed
     * DownloadFileCompletedEvent is posted. The map is cleared in finally, so no entry is left
     * behind even if a cancel or post throws.
     */
    public synchronized void cancelAllDownloadingTasks() {
        Logger.d(TAG, "cancelAllDownloadingTasks");
        try {
            for (String downloadUrl : mDownloadWorkers.keySet()) {
                DownloadWorker downloadWorker = mDownloadWorkers.get(downloadUrl);
                if (downloadWorker != null) {
                    downloadWorker.cancel();

                    EventBus.getDefault().post(new DownloadFileCompletedEvent(
                            downloadWorker.downloadUrl, false
                            , ""
                    ));
                }
            }
        } finally {
            mDownloadWorkers.clear();
        }
    }

    /**
     * Uses the values iterator so entries can be removed while looping; the removal sits in
     * finally, so a worker of the given module leaves the map even when cancelling or posting
     * throws.
     */
    public synchronized void cancelDownloadingTasks(int moduleId) {
        Logger.d(TAG, "Cancel downloading tasks for module id: " + moduleId);
        Iterator<DownloadWorker> iterator = mDownloadWorkers.values().iterator();
        while (iterator.hasNext()) {
            DownloadWorker downloadWorker = iterator.next();
            if (downloadWorker.moduleId != moduleId) {
                continue;
            }

            try {
                downloadWorker.cancel();

                EventBus.getDefault().post(new DownloadFileCompletedEvent(
                        downloadWorker.downloadUrl, false
                        , ""
                ));
            } finally {
                iterator.remove();
                Logger.d(TAG, "Removed download worker for url: " + downloadWorker.downloadUrl);
            }
        }
    }

    /**
     * Does nothing for an empty URL or one with no registered worker, so no
     * DownloadFileCompletedEvent is posted for a URL that is not tracked.
     */
    public synchronized void cancelDownloadingTask(String downloadUrl) {
        Logger.d(TAG, "Cancel downloading url: " + downloadUrl);
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        DownloadWorker downloadWorker = mDownloadWorkers.get(downloadUrl);
        if (downloadWorker != null) {
            try {
                downloadWorker.cancel();
            } finally {
                // Removal happens in finally so the entry is dropped even if cancel throws; the
                // event below is then skipped because the exception propagates.
                mDownloadWorkers.remove(downloadUrl);
                Logger.d(TAG, "Removed download worker for url: " + downloadUrl);
            }
        } else {
            return;
        }

        EventBus.getDefault().post(new DownloadFileCompletedEvent(
                downloadUrl, false
                , ""
        ));
    }

    /**
     * Reports the last value stored by updateDownloadWorkerInfo; it returns 0 both before a
     * download starts and after it ends, because the worker is removed in onDownloadCompleted.
     */
    public int getDownloadPercentage(String downloadUrl) {
        DownloadWorker downloadWorker = mDownloadWorkers.get(downloadUrl);
        return downloadWorker != null ? downloadWorker.downloadPercentage : 0;
    }

    /**
     * Returns true only when this call created the folder, so false can also mean the folder
     * already existed; the caller in download ignores the result.
     */
    private synchronized boolean createFolderIfNotExist(String downloadFolderPath) {
        if (TextUtils.isEmpty(downloadFolderPath)) {
            return false;
        }

        boolean isCreateFolderSuccess = false;
        File file = new File(downloadFolderPath);
        if (!file.exists()) {
            isCreateFolderSuccess = file.mkdirs();
        }

        return isCreateFolderSuccess;
    }

    /**
     * Depends on the worker still being in the map, which is why onDownloadCompleted calls this
     * before removeDownloadHandler.
     */
    private void invokeFileDownloadCompletedListener(String downloadUrl, boolean isDownloadSuccess, String messageIfFailed) {
        DownloadWorker downloadWorker = mDownloadWorkers.get(downloadUrl);
        if (downloadWorker != null) {
            downloadWorker.onFileDownloadCompleted(isDownloadSuccess, messageIfFailed);
        }
    }

    /**
     * Returns false when the temp file is missing and true without any work when both names are
     * equal. An existing target is deleted first, so renameTo does not meet a file already at the
     * new name.
     */
    private boolean renameFile(String oldFullFileName, String newFullFileName) {
        File oldFile = new File(oldFullFileName);
        if (!oldFile.exists()) {
            return false;
        }

        if (TextUtils.equals(oldFullFileName, newFullFileName)) {
            return true;
        }

        File newFile = new File(newFullFileName);
        if (newFile.exists()) {
            newFile.delete();
        }

        return oldFile.renameTo(newFile);
    }

    /**
     * Cancels the HTTP handler if it is still running, drops all listeners and removes the entry,
     * ending the worker's life in the map.
     */
    private synchronized void removeDownloadHandler(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        DownloadWorker downloadWorker = mDownloadWorkers.get(downloadUrl);
        if (downloadWorker != null) {
            HttpHandler<File> httpHandler = mDownloadWorkers.get(downloadUrl).httpHandler;
            if (!httpHandler.isStop() && !httpHandler.isCancelled()) {
                httpHandler.cancel(true);
            }
            downloadWorker.clearAllFileDownloadCompleteListeners();
            mDownloadWorkers.remove(downloadUrl);
        }
    }

    private void updateDownloadWorkerInfo(String downloadUrl, int downloadPercentage) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        DownloadWorker downloadWorker = mDownloadWorkers.get(downloadUrl);
        if (downloadWorker != null) {
            downloadWorker.downloadPercentage = downloadPercentage;
        }
    }

    /**
     * Order matters: the EventBus event and the listeners are served while the worker is still
     * registered, and the worker is removed in finally so a throwing subscriber or listener cannot
     * leave a stale entry that would block a later download of the same URL.
     */
    private void onDownloadCompleted(String downloadUrl, boolean isDownloadSuccess, String messageIfFailed) {
        Logger.d(TAG, String.format("onDownloadCompleted. Url: %s, success: %s, errorMessage: %s", downloadUrl, String.valueOf(isDownloadSuccess), messageIfFailed));

        try {
            EventBus.getDefault().post(new DownloadFileCompletedEvent(downloadUrl, isDownloadSuccess, messageIfFailed));
            invokeFileDownloadCompletedListener(downloadUrl, isDownloadSuccess, messageIfFailed);
        } finally {
            removeDownloadHandler(downloadUrl);
        }
    }

    /**
     * Only reaches a worker that already exists; on a first request nothing is added here and the
     * listener is attached after the worker is created in downloadFile.
     */
    private void addFileDownloadCompleteListener(String downloadUrl, OnFileDownloadCompletedListener listener) {
        if (TextUtils.isEmpty(downloadUrl) || listener == null) {
            return;
        }

        DownloadWorker downloadWorker = mDownloadWorkers.get(downloadUrl);
        if (downloadWorker != null) {
            downloadWorker.addFileDownloadCompleteListener(listener);
        }
    }

    private void downloadFile(
            final int moduleId,
            final String downloadUrl,
            final String targetFileName,
            final String tempFileName,
            final String downloadFolderPath,
            OnFileDownloadCompletedListener listener) {

        // For a URL already being downloaded, this attaches the new caller's listener to the
        // running worker and then returns, so both callers are told when that single download
        // finishes.
        addFileDownloadCompleteListener(downloadUrl, listener);
        if (mDownloadWorkers.containsKey(downloadUrl)) {
            Logger.d(TAG, String.format("Already downloading url: %s", downloadUrl));
            return;
        }

        long availableSize = FileOperate.getAvailaleSize();
        // Fails the request before any worker exists, so the listener passed in is not called on
        // this path; callers learn of it only through the posted DownloadFileCompletedEvent.
        if (availableSize < MINIMUM_AVAILABLE_STORAGE_SIZE) {
            onDownloadCompleted(
                    downloadUrl, false,
                    String.format(MSG_AVAILABLE_STORAGE_NOT_ENOUGH, MINIMUM_AVAILABLE_STORAGE_SIZE)
            );

            return;
        }

        Logger.d(TAG,
                String.format("Start to download url: %s, targetFileName: %s, tempFileName: %s", downloadUrl, targetFileName, tempFileName)
        );
        // Subscribers get an initial 0 before any bytes arrive.
        EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, 0).setModuleId(moduleId));

        // Stale temp and final files are removed so that neither a partial earlier download nor an
        // old complete file is mistaken for the new one by isFileDownloadCompleted.
        deleteFileIfExists(tempFileName);
        deleteFileIfExists(targetFileName);
        FinalHttp finalHttp = new FinalHttp();
        HttpHandler<File> httpHandler = finalHttp.download(downloadUrl,
                tempFileName, new AjaxCallBack<File>() {

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        // Same integer formula as above; for count 4000 and current 1000 the
                        // worker stores 25 and subscribers receive 25.
                        int percentage = (int) (current * 100L * 1.0 / count);
                        Logger.d(TAG, "Download percentage: " + percentage + "%");
                        updateDownloadWorkerInfo(downloadUrl, percentage);

                        // Both branches for 100 or more post 99, whether or not the file is an
                        // archive; the final 100 is posted only from onSuccess after the rename
                        // and any unzip.
                        if (percentage >= 100 && isZipFile(targetFileName)) {
                            EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, DOWNLOAD_COMPLETED_PERCENTAGE).setModuleId(moduleId));
                        } else if (percentage >= 100) {
                            EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, DOWNLOAD_COMPLETED_PERCENTAGE).setModuleId(moduleId));
                        } else {
                            EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, percentage).setModuleId(moduleId));
                        }
                    }

                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        Logger.d(TAG, "Download completed: " + t.getAbsoluteFile());

                        // The result of the rename is not checked, so the zip test and unzip below
                        // run on the final name either way.
                        renameFile(tempFileName, targetFileName);
                        Logger.d(TAG, String.format("Rename file: %s to %s", tempFileName, targetFileName));

                        // Unzip file if needed
                        if (isZipFile(targetFileName)) {
                            // For a URL ending in "/lesson1.zip" and folder "/sdcard/t", the
                            // archive is extracted into "/sdcard/t/lesson1".
                            final String unzipFolderPath = getUnzipTargetFolderPath(downloadUrl, downloadFolderPath);
                            EventBus.getDefault().post(new StartUnzipFileEvent(downloadUrl, targetFileName, unzipFolderPath));

                            // Existing files in the output folder are not wiped (false). The
                            // worker stays registered until the unzip callback calls
                            // onDownloadCompleted, so isDownloadingFile keeps returning true
                            // during extraction while the handler is neither stopped nor
                            // cancelled.
                            unzipFileAsync(targetFileName, unzipFolderPath, false,
                                    new OnUnzipFileCompletedListener() {
                                        @Override
                                        public void onUnzipFileCompleted(String fullZipFileName,
                                                                         String outputFolderName,
                                                                         boolean isUnzipSuccess) {

                                            try {
                                                EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, DOWNLOAD_AND_UNZIP_COMPLETED_PERCENTAGE).setModuleId(moduleId));
                                                EventBus.getDefault().post(new UnzipFileCompletedEvent(
                                                        downloadUrl, fullZipFileName, outputFolderName, isUnzipSuccess)
                                                );
                                            } finally {
                                                // The overall success reported for an archive is the
                                                // unzip result, not the download result.
                                                String errorMessage = isUnzipSuccess ? "" : MSG_UNZIP_FAILED;
                                                onDownloadCompleted(downloadUrl, isUnzipSuccess, errorMessage);
                                            }
                                        }
                                    }
                            );
                        } else {
                            try {
                                EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, DOWNLOAD_AND_UNZIP_COMPLETED_PERCENTAGE).setModuleId(moduleId));
                            } finally {
                                onDownloadCompleted(downloadUrl, true, "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);

                        try {
                            if (t != null) {
                                t.printStackTrace();
                            }

                            Logger.e(TAG, "Download failed: " + downloadUrl + "\nError: " + strMsg);
                            // onDownloadCompleted removes the worker first, and the partial temp
                            // file is deleted in finally whether or not that call throws.
                            onDownloadCompleted(downloadUrl, false, MSG_DOWNLOAD_FAILED);
                        } finally {
                            deleteFileIfExists(tempFileName);
                        }

                        // Posted after the DownloadFileCompletedEvent, so subscribers see the
                        // failed completion before the 101 progress value.
                        EventBus.getDefault().post(new DownloadFileOnProgressEvent(downloadUrl, DOWNLOAD_FAILE).setModuleId(moduleId));
                    }
                });

        // The worker is registered only after download returns its handler; the callbacks above
        // find it through mDownloadWorkers by URL.
        DownloadWorker downloadWorker = new DownloadWorker(httpHandler, downloadUrl);
        downloadWorker.moduleId = moduleId;
        // The listener list ignores duplicates, so adding the same listener again here is
        // harmless.
        downloadWorker.addFileDownloadCompleteListener(listener);
        mDownloadWorkers.put(downloadUrl, downloadWorker);
    }

    /**
     * Only regular files are deleted; a directory or a missing path at that name is left alone.
     */
    private void deleteFileIfExists(String fileNameWithPath) {
        if (TextUtils.isEmpty(fileNameWithPath)) {
            return;
        }

        File file = new File(fileNameWithPath);
        if (!file.isFile()) {
            return;
        }

        if (file.exists()) {
            file.delete();
            Logger.d(TAG, "Delete file: " + fileNameWithPath);
        }
    }

    private boolean isZipFile(String fullFileName) {
        if (TextUtils.isEmpty(fullFileName)) {
            return false;
        }

        // ".zip" is matched case-insensitively but ".rar" case-sensitively, so "a.ZIP" counts as
        // an archive while "a.RAR" does not.
        boolean isZipFile = fullFileName.toLowerCase().endsWith(".zip") || fullFileName.endsWith(".rar");

        Logger.d(TAG, String.format("IsZipFile: %s File: %s", fullFileName, String.valueOf(isZipFile)));

        return isZipFile;
    }

    private String getUnzipTargetFolderPath(String downloadUrl, String rootFolderPath) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return "";
        }

        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1,
                downloadUrl.lastIndexOf("."));

        String unzipTargetFolderPath = rootFolderPath + File.separator + fileName;

        Logger.d(TAG, "getUnzipTargetFolderPath: " + unzipTargetFolderPath);

        return unzipTargetFolderPath;
    }

    public static boolean exists(String filePathWithFileName) {
        if (TextUtils.isEmpty(filePathWithFileName)) {
            return false;
        }

        File file = new File(filePathWithFileName);
        return file.exists();
    }

    /**
     * Returns false for empty arguments, a missing archive, a folder that cannot be created, or
     * any exception thrown by DecompressionZIP; the existing folder contents are removed first
     * only when the flag is true.
     */
    private boolean unzipFile(String zipFileName, String outputFolderName,
                              boolean isDeleteAllExistingFilesInOutputFolder) {
        if (TextUtils.isEmpty(zipFileName)
                || TextUtils.isEmpty(outputFolderName)
                || !exists(zipFileName)) {
            return false;
        }

        Logger.d(TAG, "Unzip target folder path: " + outputFolderName);

        File outputFolder = new File(outputFolderName);
        if (outputFolder.isDirectory() && outputFolder.exists()) {
            if (isDeleteAllExistingFilesInOutputFolder) {
                deleteRecursive(outputFolder);
            }
        }

        if (!outputFolder.exists()) {
            if (!outputFolder.mkdirs()) {
                return false;
            }
        }

        try {
            DecompressionZIP.UnZipFolder(zipFileName, outputFolderName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Children are deleted before their parent because a directory can only be deleted once it is
     * empty.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
        Logger.d(TAG, "Delete file or folder: " + fileOrDirectory.getAbsoluteFile());
    }

    /**
     * The extraction runs in doInBackground off the main thread; onPostExecute runs on the main
     * thread, so the listener, and through it onDownloadCompleted, run on the main thread.
     */
    private void unzipFileAsync(final String zipFileName,
                                final String outputFolderName,
                                final boolean isDeleteAllExistingFilesInOutputFolder,
                                final OnUnzipFileCompletedListener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return unzipFile(zipFileName, outputFolderName, isDeleteAllExistingFilesInOutputFolder);
            }

            @Override
            protected void onPostExecute(Boolean isUnzipCompleted) {
                if (listener != null) {
                    listener.onUnzipFileCompleted(zipFileName, outputFolderName, isUnzipCompleted);
                }
            }
        }.execute();
    }

    /**
     * Callback through which unzipFileAsync hands the unzip result back to the download flow in
     * onSuccess.
     */
    private interface OnUnzipFileCompletedListener {
        public void onUnzipFileCompleted(String zipFileName, String outputFolderName, boolean isUnzipSuccess);
    }

    /**
     * Per-URL record holding the HTTP handler, the last progress value, the owning module id used
     * by cancelDownloadingTasks, and the listeners waiting for the result.
     */
    private class DownloadWorker {
        public HttpHandler<File> httpHandler;
        public int downloadPercentage;
        public String downloadUrl;
        public int moduleId;
        public List<OnFileDownloadCompletedListener> onFileDownloadCompletedListeners;

        public DownloadWorker(HttpHandler<File> httpHandler, String url) {
            this.httpHandler = httpHandler;
            this.downloadUrl = url;
            onFileDownloadCompletedListeners = new ArrayList<>();
        }

        /**
         * Stops the handler only if it is still active, then reports a failed result with an empty
         * message to every listener; the list is cleared in finally so no listener is called again
         * later.
         */
        public void cancel() {
            if (!httpHandler.isStop() && !httpHandler.isCancelled()) {
                httpHandler.cancel(true);
            }

            try {
                onFileDownloadCompleted(false, "");
            } finally {
                clearAllFileDownloadCompleteListeners();
                Logger.d(TAG, "Cancelled download Url: " + downloadUrl);
            }
        }

        /**
         * Each listener is called at most once per worker because the list is cleared in finally;
         * if one listener throws, the listeners after it are not called but the list is still
         * cleared.
         */
        public void onFileDownloadCompleted(boolean isDownloadSuccess, String messageIfFailed) {
            try {
                for (OnFileDownloadCompletedListener listerner : onFileDownloadCompletedListeners) {
                    listerner.onFileDownloadCompleted(downloadUrl, isDownloadSuccess, messageIfFailed);
                }
            } finally {
                clearAllFileDownloadCompleteListeners();
                Logger.d(TAG, "onFileDownloadCompleted. Download Url: " + downloadUrl);
            }
        }

        /**
         * Null listeners and listeners already in the list are ignored, which keeps a caller from
         * being notified twice for the same URL.
         */
        public void addFileDownloadCompleteListener(OnFileDownloadCompletedListener listener) {
            if (listener != null && !onFileDownloadCompletedListeners.contains(listener)) {
                Logger.d(TAG, "addFileDownloadCompleteListener. Download Url: " + downloadUrl);
                onFileDownloadCompletedListeners.add(listener);
            }
        }

        public void removeFileDownloadCompleteListener(OnFileDownloadCompletedListener listener) {
            if (listener == null) {
                return;
            }

            if (onFileDownloadCompletedListeners.contains(listener)) {
                onFileDownloadCompletedListeners.remove(listener);
            }

            Logger.d(TAG, "removeFileDownloadCompleteListener. Download Url: " + downloadUrl);
        }

        public void clearAllFileDownloadCompleteListeners() {
            onFileDownloadCompletedListeners.clear();
            Logger.d(TAG, "clearAllFileDownloadCompleteListeners. Download Url: " + downloadUrl);
        }
    }
}
