/*
 * Runs background video downloads as an Android service that can be both started and bound.
 * onStartCommand turns the selected lessons in the intent into Downloader instances and
 * DownloadInfo records, keys both by video id in two static maps, saves the records through
 * VideoCacheDao, and starts one waiting video. One shared listener gets status, progress, cancel
 * and error callbacks from the Downloaders it is attached to. It saves changes to the database,
 * posts EventBus events for the UI, and after each finish starts the next waiting video, stopping
 * the service once no Downloader is left. DownloadBinder gives bound clients pause, resume and
 * cancel over the same maps.
 */
package com.alnoria.toefl.module.videocache.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.example.test.base.utils.ToolsPreferences;
import com.alnoria.toefl.R;
import com.alnoria.toefl.database.VideoCacheDao;
import com.alnoria.toefl.module.video.model.VideoListDetailResp;
import com.alnoria.toefl.module.videocache.model.DownLoadProgressEvent;
import com.alnoria.toefl.module.videocache.model.DownLoadStatusEvent;
import com.alnoria.toefl.module.videocache.model.DownloadInfo;
import com.alnoria.toefl.module.videocache.model.NetStatusEvent;
import com.alnoria.toefl.utils.AlertDialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadService extends Service implements NetBroadCastReceiver.NetStatusListener {

    /**
     * Static, so bound clients and every instance of the service in the process share the same
     * Downloaders. Keys are video ids. An entry is removed on finish or cancel, and an empty map
     * is the signal to stop the service.
     */
    public static HashMap<String, Downloader> downloaderHashMap = new HashMap<>();
    /**
     * Records keyed by the same video id. Finished entries stay here, unlike in downloaderHashMap,
     * and only a cancel removes them.
     */
    private static Map<String, DownloadInfo> downloadInfoMap = new HashMap<>();
    private final int NOTIFY_ID = 10;
    private final String TAG = DownloadService.class.getSimpleName();
    private VideoCacheDao mVideoCacheDao;
    private DownloadBinder binder = new DownloadBinder();
    private Downloader downloader;
    private NotificationManager notificationManager;
    private Notification notification;
    private long speed;
    private int progress;
    private NetBroadCastReceiver receiver;
    private Context mContext;
    private Timer timer = new Timer();

    private TimerTask timerTask;

    /**
     * Holds the last code passed in by NetBroadCastReceiver, and -1 until the first broadcast
     * arrives.
     */
    private int mNetStatus = -1;//网络变更

    /**
     * These values must match the codes NetBroadCastReceiver passes to changeStatus.
     */
    private static final int NET_MOBILE_ONLY = 1;

    private static final int NET_NO_CONNECT = 2;

    /**
     * 网络变更监听
     */
    @Override
    public void changeStatus(int netStatus) {
        // The code is stored even when nothing is queued; the check below then keeps dialogs,
        // toasts and events from appearing with an empty map.
        mNetStatus = netStatus;
        if (downloadInfoMap == null || downloadInfoMap.size() == 0) {
            return;
        }
        // Any code other than these two is only stored, with no event posted.
        if (mNetStatus == NET_MOBILE_ONLY) {
            //发送手机网络移动数据的事件
            EventBus.getDefault().post(NetStatusEvent.createNetStatusEvent(mNetStatus));
            showNetDialog();
        } else if (mNetStatus == NET_NO_CONNECT) {
            Log.d(TAG, "无网络");
            ToastUtil.show(getApplicationContext(), "网络已断开");
            EventBus.getDefault().post(NetStatusEvent.createNetStatusEvent(mNetStatus));
        }
    }

    private void showNetDialog() {
        Log.d(TAG, "正在用手机数据网络");
        // The dialog is raised from the service context through the system alert helper. The
        // positive button dismisses it without touching any Downloader, and the negative button
        // resumes a paused download.
        DialogHelper.showSystemAlertDialog(DownloadService.this, "", getString(R.string.net_only_mobile_tip), new AlertDialogButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.pause_download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }), new AlertDialogButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.continue_download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the first PAUSE record that HashMap iteration yields is resumed, and the
                // return leaves before the dismiss call.
                for (DownloadInfo downloadInfo : downloadInfoMap.values()) {
                    if (downloadInfo.getStatus() == DownLoadStatusEvent.Status.PAUSE) {//暂停
                        binder.download(downloadInfo);
                        return;
                    }
                }
                dialog.dismiss();
            }
        }));
    }

    /**
     * Holds, per video, the time in ms and the byte position of the last progress callback, so
     * handleProcess can compute a speed from two consecutive callbacks.
     */
    class SpeedBean {
        public long lastTime;
        public long startPosition;

        public SpeedBean(long lastTime, long startPosition) {
            this.lastTime = lastTime;
            this.startPosition = startPosition;
        }
    }

    public DownloadService() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return binder;
    }

    /**
     * Returned by onBind. A video id not yet in the maps is registered here the same way
     * initDownload does it, but no database row is added.
     */
    public class DownloadBinder extends Binder {
        public Map<String, DownloadInfo> getDownloadInfoMap() {
            return downloadInfoMap;
        }

        public Map<String, Downloader> getDownloaderMap() {
            return downloaderHashMap;
        }

        public void pause(DownloadInfo downloadInfo) {
            // No entry means the service never created this video's Downloader, so one is built
            // and registered before pausing.
            Downloader downloader = downloaderHashMap.get(downloadInfo.getCcId());
            if (downloader == null) {
                downloader = new Downloader(downloadInfo.getCcId(), "YOUR_CC_USER_ID",
                        "YOUR_CC_API_KEY");
                downloaderHashMap.put(downloadInfo.getCcId(), downloader);
                downloadInfoMap.put(downloadInfo.getCcId(), downloadInfo);
                File file = FileOperate.createVideoFile(downloadInfo.getCcId());
                // If the file cannot be created, only a toast appears and the Downloader stays
                // registered with no target file.
                if (file == null) {
                    Toast.makeText(mContext, "创建文件失败", Toast.LENGTH_LONG).show();
                } else {
                    downloader.setFile(file);
                    // Level 10 is the same definition whose expected size getFileSize reads.
                    downloader.setDownloadDefinition(10);
                }
            }

            // The listener is set again on each call, so callbacks from a Downloader created here
            // reach the shared listener.
            downloader.setDownloadListener(downloadListener);
            downloader.pause();
        }

        /**
         * Starts a Downloader still in WAIT and resumes one in PAUSE; in any other state neither
         * call below is made.
         */
        public void download(DownloadInfo downloadInfo) {
            Downloader currentDownloader = downloaderHashMap.get(downloadInfo.getCcId());
            if (currentDownloader == null) {
                currentDownloader = new Downloader(downloadInfo.getCcId(), "YOUR_CC_USER_ID",
                        "YOUR_CC_API_KEY");
                downloaderHashMap.put(downloadInfo.getCcId(), currentDownloader);
                downloadInfoMap.put(downloadInfo.getCcId(), downloadInfo);
                File file = FileOperate.createVideoFile(downloadInfo.getCcId());
                if (file == null) {
                    Toast.makeText(mContext, "创建文件失败", Toast.LENGTH_LONG).show();
                } else {
                    currentDownloader.setFile(file);
                    currentDownloader.setDownloadDefinition(10);
                }
            }
            currentDownloader.setDownloadListener(downloadListener);
            // The Downloader's own status is compared against the DownLoadStatusEvent constants,
            // the same ones handleStatus stores in DownloadInfo.
            if (currentDownloader.getStatus() == DownLoadStatusEvent.Status.WAIT) {
                currentDownloader.start();
            }
            if (currentDownloader.getStatus() == DownLoadStatusEvent.Status.PAUSE) {
                currentDownloader.resume();
            }
        }

        /**
         * A Downloader created here gets no file. The file, both map entries and the row are
         * removed in the listener's handleCancel.
         */
        public void cancel(DownloadInfo downloadInfo) {
            Downloader currentDownloader = downloaderHashMap.get(downloadInfo.getCcId());
            if (currentDownloader == null) {
                currentDownloader = new Downloader(downloadInfo.getCcId(), "YOUR_CC_USER_ID",
                        "YOUR_CC_API_KEY");
                downloaderHashMap.put(downloadInfo.getCcId(), currentDownloader);
                downloadInfoMap.put(downloadInfo.getCcId(), downloadInfo);
            }
            currentDownloader.setDownloadListener(downloadListener);
            currentDownloader.cancel();
        }
    }

    /**
     * Holds one SpeedBean per video id, created on that video's first progress callback.
     */
    private Map<String, SpeedBean> speedMap = new HashMap<>();


    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        // Listens for connectivity changes for the service's whole lifetime; the receiver is
        // released in onDestroy or onTaskRemoved.
        receiver = new NetBroadCastReceiver();
        receiver.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);

        mVideoCacheDao = new VideoCacheDao(this);
        // The application context is what the binder and initDownload use for their toasts.
        mContext = getApplicationContext();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service, and there is then no
        // lesson list to read.
        if (intent == null) {
            Log.d(TAG, "intent is null.");
            return START_STICKY;
        }
        List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> lessionsDetailForApp =
                intent.getParcelableArrayListExtra("lessionsDetailForAppBeenList");
        // An empty selection adds nothing and leaves any running download as it is.
        if (lessionsDetailForApp.size() == 0) {
            return START_STICKY;
        }
        initDownload(lessionsDetailForApp);
        // A new current video is picked only when none is set. Lessons from a later command stay
        // in WAIT until a finish selects them, and startDownload is called again on the current
        // id.
        if (currentCCId == null) {
            currentCCId = initCurrentCCId();
        }
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns the id of the first WAIT record in HashMap iteration order, which need not be the
     * order lessons were added. It returns null when nothing waits, and startDownload then does
     * nothing.
     */
    private String initCurrentCCId() {
        Log.d(TAG, "initCurrentCCId");
        for (DownloadInfo downloadInfo : downloadInfoMap.values()) {
            if (downloadInfo.getStatus() == DownLoadStatusEvent.Status.WAIT) {
                return downloadInfo.getCcId();
            }
        }
        return null;
    }

    /**
     * For each lesson that is selected, of video type 2 and not yet cached, builds a Downloader
     * and a WAIT record, puts both in the maps and saves the record. Each failed check uses break
     * A to skip to the next lesson. A video id already present is overwritten with a fresh
     * Downloader and record.
     */
    private void initDownload(List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> lessionsDetailForApp) {
        for (int i = 0; i < lessionsDetailForApp.size(); i++) {
            A:
            {
                VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean lessions = lessionsDetailForApp.get(i);
                if (!lessions.isSelect()) {//未选中，不下载
                    break A;

                }
                if (lessions.getVideoType() != 2) {//类型不符，不下载
                    break A;
                }
                if (lessions.isCache()) {
                    break A;
                }
                String ccVideoId = lessions.getCcVideoId();

                int videoId = lessions.getVideoId();
                long size = getFileSize(lessions);
                /**
                 * 将所有下载的实例保存到hashmap里面
                 */
                Downloader downloader = new Downloader(ccVideoId,
                        "YOUR_CC_USER_ID",
                        "YOUR_CC_API_KEY");
                // Read from preferences with default 0 and stored as text in the record.
                int id = ToolsPreferences.getPreferences("id", 0);
                File file = FileOperate.createVideoFile(ccVideoId);

                if (file == null) {
                    Toast.makeText(mContext, "创建文件失败", Toast.LENGTH_LONG).show();
                    break A;
                }

                downloader.setFile(file);
                downloader.setDownloadDefinition(10);
                downloaderHashMap.put(ccVideoId, downloader);

                DownloadInfo info = null;
                /**
                 * 将下载信息保存到hashmap和数据库
                 */
                info = new DownloadInfo(
                        videoId,
                        ccVideoId,
                        ccVideoId,
                        0, "",
                        DownLoadStatusEvent.Status.WAIT,
                        new Date(),
                        10,
                        id + "",
                        lessions.getName(),
                        lessions.getCourseImg(),
                        lessions.getCanSee(),
                        size,
                        lessions.getCourseName(),
                        lessions.getId(),
                        0
                );
                downloadInfoMap.put(ccVideoId, info);
                // The record is saved before any download starts, so a queued video has a row even
                // if it never runs.
                mVideoCacheDao.add(info);
            }
        }
    }

    /**
     * Id of the video that startDownload drives. Null when nothing is selected; set by
     * onStartCommand and after each finish.
     */
    private String currentCCId;

    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void handleStatus(String ccid, int status) {
            // Callbacks for ids with no record are dropped.
            DownloadInfo info = downloadInfoMap.get(ccid);
            if (info == null) {
                return;
            }
            // A record already in FINISH ignores later callbacks and posts no event.
            if (info.getStatus() == DownLoadStatusEvent.Status.FINISH) {
                return;
            }
            // The reported status is saved before the switch, so each status that passes the
            // checks above reaches the database.
            info.setStatus(status);
            mVideoCacheDao.update(info);
            Log.d(TAG, "handleStatus videoId=" + ccid + "status=" + status);
            switch (status) {
                case DownLoadStatusEvent.Status.PAUSE: {//pause
                    Log.d(TAG, "pause");
                    break;
                }
                case DownLoadStatusEvent.Status.DOWNLOAD: {//download
                    Log.d(TAG, "download");
                    break;
                }
                case DownLoadStatusEvent.Status.FINISH: {
                    //download finished
                    FileOperate.renameVideoFile(ccid, ccid);
                    // The Downloader is removed but the record stays in downloadInfoMap; since it
                    // is no longer WAIT, initCurrentCCId skips it.
                    downloaderHashMap.remove(ccid);
                    info.setStatus(DownLoadStatusEvent.Status.FINISH);
                    // With no Downloaders left the service stops; otherwise the next WAIT record
                    // starts, so videos download one at a time. A paused Downloader left in the
                    // map keeps the service running even when nothing is waiting.
                    if (downloaderHashMap.values().size() == 0) {
                        currentCCId = null;
                        stopSelf();
                    } else {
                        currentCCId = initCurrentCCId();
                        startDownload();
                    }
                    Log.d(TAG, "download finished.");
                    break;
                }
            }
            // Posted for every status that passed the checks, including ones the switch does not
            // handle.
            EventBus.getDefault().post(DownLoadStatusEvent.createDownloadEvent(status, ccid));
        }

        @Override
        public void handleProcess(long start, long end, String ccid) {
            // Gives the percentage of bytes received. For example, start 250 of end 1000 gives
            // 25.0, which is truncated to 25.
            double result = start / (double) end * 100;
            long newTime = System.currentTimeMillis();
            Log.d(TAG, "handleProcess videoId=" + ccid + "start=" + start + "end=" + end + "newTime=" + newTime);

            SpeedBean speedBean = speedMap.get(ccid);
            if (speedBean == null) {
                speedBean = new SpeedBean(newTime, start);
                speedMap.put(ccid, speedBean);
                speed = 0;
            } else {
                // Speed is bytes per millisecond between two callbacks. For example, positions
                // 300000 and then 500000 taken 200 ms apart give 200000 / 200 = 1000. A video's
                // first callback reports 0, and zero elapsed time keeps the shared speed field
                // unchanged.
                long delta = start - speedBean.startPosition;
                long elapsed = newTime - speedBean.lastTime;
                if (elapsed > 0) {
                    speed = delta / elapsed;
                }
                speedBean.lastTime = newTime;
                speedBean.startPosition = start;
            }
            progress = (int) result;

            int pro = (int) result;

            //更新数据库
            DownloadInfo info = downloadInfoMap.get(ccid);
            if (info == null) {
                return;
            }
            // Stores the total reported by the Downloader and saves it on every callback.
            info.setVideoSize(end);
            mVideoCacheDao.update(info);
            // The event carries the truncated percentage and the speed; the other two slots are
            // filled with 0 and an empty string.
            EventBus.getDefault().post(DownLoadProgressEvent.createDownloadEvent(
                    progress,
                    0,
                    ccid,
                    "",
                    speed));
        }

        @Override
        public void handleException(DreamwinException e, int status) {
            Log.d("Download exception", e.getErrorCode().Value() + " : status=" + status);
            // Any error stops the whole service and leaves the record's status unchanged.
            stopSelf();
        }

        @Override
        public void handleCancel(String ccid) {
            Log.d(TAG, "cancel download,videoId: " + ccid);
            // Removes the partial file, both map entries and the database row, then stops the
            // service if no Downloader is left.
            FileOperate.deleteVideoCache(ccid);
            downloaderHashMap.remove(ccid);
            downloadInfoMap.remove(ccid);
            mVideoCacheDao.delete(ccid);
            EventBus.getDefault().post(DownLoadStatusEvent.createDownloadEvent(DownLoadStatusEvent.Status.CANCEL, ccid));
            if (downloaderHashMap.values().size() == 0) {
                stopSelf();
            }
        }
    };

    /**
     * Attaches the shared listener first because Downloaders built in initDownload have none set.
     */
    private void startDownload() {
        if (currentCCId == null) {
            return;
        }
        Log.d(TAG, "startDownload");
        downloader = downloaderHashMap.get(currentCCId);
        if (downloader == null) {
            return;
        }
        downloader.setDownloadListener(downloadListener);
        downloader.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Downloads and the static maps are left as they are here; only the receiver is released.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 获取清晰度等级为10的文件大小
     */
    private long getFileSize(VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean lessions) {
        // Returns the size of the level-10 definition, the level every Downloader here is set to.
        // If several entries have level 10, the last one wins; 0 means there is no list or no
        // match.
        List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean.Definition> definition = lessions.getDefinition();
        if (definition == null || definition.isEmpty()) {
            return 0;
        }
        long size = 0;
        for (int j = 0; j < definition.size(); j++) {
            if (definition.get(j).getDefinitionlevel() == 10) {
                size = definition.get(j).getFilesize();
            }
        }
        return size;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(TAG, "onTrimMemory");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        // Registered in onCreate; once released here, onDestroy skips it.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
