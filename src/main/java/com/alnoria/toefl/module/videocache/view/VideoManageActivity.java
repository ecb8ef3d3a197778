/*
 * Manages cached videos on two tabs, finished and unfinished, each backed by its own fragment in a
 * ViewPager. onCreate registers with EventBus, binds DownloadService and starts a one-second
 * timer. When the service connects, stored records are split into a finished list and an
 * unfinished list, records still marked DOWNLOAD are handed back to the service, and both
 * fragments get their lists. Progress events only save the latest progress, video id and speed in
 * fields; each timer tick posts a handler message that copies them into the matching unfinished
 * entry on the main thread. Status events move entries between the lists or change their status,
 * and onDestroy undoes the setup.
 */
package com.alnoria.toefl.module.videocache.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.database.VideoCacheDao;
import com.alnoria.toefl.module.videocache.model.DownLoadProgressEvent;
import com.alnoria.toefl.module.videocache.model.DownLoadStatusEvent;
import com.alnoria.toefl.module.videocache.model.DownloadInfo;
import com.alnoria.toefl.module.videocache.model.DownloadedInfo;
import com.alnoria.toefl.module.videocache.model.NetStatusEvent;
import com.alnoria.toefl.module.videocache.service.DownloadService;
import com.alnoria.toefl.utils.FileOperate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 缓存管理页面
 */
public class VideoManageActivity extends BaseActivity {
    private static final String TAG = "VideoManageActivity";
    private Context mContext;
    @BindView(R.id.tl) TabLayout mTabLayout;
    /**
     * Index 1 is overwritten with the counted title by setDownloadingTabTitle; index 0 is never
     * changed.
     */
    private String[] mTitle = {"已完成", "未完成"};
    @BindView(R.id.viewpager) ViewPager viewpager;
    private MyPageAdapter myPageAdapter;
    /**
     * Order matters: index 0 is the finished fragment and index 1 the unfinished one, matching the
     * tab positions and the page checks in onTitleRightButtonClick.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private DownloadedFragment downloadedFragment;
    private DownloadingFragment downloadingFragment;

    /**
     * Stays null until onServiceConnected runs, so getBinder returns null before the service has
     * bound.
     */
    private DownloadService.DownloadBinder binder;
    private Map<String, DownloadInfo> downloadInfoMap;
    private VideoCacheDao mVideoCacheDao;
    /**
     * These two lists are the working copies that every handler edits and then passes to the
     * fragments through setData.
     */
    private List<DownloadInfo> downloadedInfo = new ArrayList<>();
    private List<DownloadInfo> downloadingInfo = new ArrayList<>();

    /**
     * Holds the latest progress value, not a list index; it is written on the EventBus posting
     * thread and read by the handler.
     */
    private int position;
    private long downloadSpeed;
    private String videoId;
    private Intent service;

    private Timer timer = new Timer();

    public DownloadService.DownloadBinder getBinder() {
        return binder;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("service disconnected", name + "");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
            // The DAO is created in onCreate before bindService, so it is ready when this callback
            // arrives.
            downloadInfoMap = mVideoCacheDao.reloadDownloadInfo();
            // An empty map skips the loop, but the fragments below still receive the empty lists
            // and the tab title is reset.
            if (downloadInfoMap.size() != 0) {
                for (DownloadInfo info : downloadInfoMap.values()) {
                    if (info.getStatus() == DownLoadStatusEvent.Status.FINISH) {
                        downloadedInfo.add(info);
                    } else {
                        // Only records stored as DOWNLOAD are restarted; WAIT and PAUSE records
                        // are listed without being passed to the service.
                        if (info.getStatus() == DownLoadStatusEvent.Status.DOWNLOAD) {
                            binder.download(info);
                        }
                        // Every status other than FINISH lands in the unfinished list, including
                        // the ones just restarted.
                        downloadingInfo.add(info);
                    }
                }
            }
            downloadedFragment.setData(downloadedInfo);
            downloadingFragment.setData(downloadingInfo);
            setDownloadingTabTitle();
            downloadedFragment.setStorageView();
        }
    };

    /**
     * Handler是用来更新"正在下载"界面的进度、网速
     */
    private Handler handler = new Handler() {
        /**
         * 此position是"正在下载"界面的listView中item的下标（downloadingInfo）
         */
        private int currentPosition = -1;
        // Last progress value written to a row; a tick with the same value is skipped.
        private int currentProgress = 0;

        @Override public void handleMessage(Message msg) {
            // Nothing is drawn until the first progress event has set videoId.
            if (videoId == null) {
                return;
            }
            // The index is looked up again on each tick because FINISH and CANCEL events remove
            // entries and shift later positions.
            resetHandlingTitle(videoId);
            if (position >= 0 && currentPosition != -1) {
                //判断是否重复
                if (currentProgress == position) {
                    return;
                }
                currentProgress = position;
                // Guards against an index left over from a list that has since shrunk.
                if (currentPosition > downloadingInfo.size() - 1) {
                    return;
                }
                downloadingInfo.get(currentPosition).setDownloadSpeed(downloadSpeed);
                downloadingInfo.get(currentPosition).setProgress(currentProgress);
                // The fragment receives both the list and the index of the changed row.
                downloadingFragment.setData(downloadingInfo, currentPosition);
            }
            super.handleMessage(msg);
        }

        /**
         * 查找视频在"正在下载"列表中的下标
         *
         * @param videoId 视频Id
         */
        private void resetHandlingTitle(String videoId) {
            // The first entry whose ccId matches wins; if none matches, currentPosition keeps its
            // previous value.
            for (DownloadInfo info : downloadingInfo) {
                if (info.getCcId().equals(videoId)) {
                    currentPosition = downloadingInfo.indexOf(info);
                    break;
                }
            }
        }
    };

    /**
     * 有下载任务时定时发送消息刷新下载进度
     */
    private TimerTask timerTask = new TimerTask() {
        // Runs on the timer thread, so it only posts a message. The handler was created with the
        // activity on the main thread and does the list and view work there.
        @Override public void run() {
            // Ticks before the service connects, or once every download has finished or been
            // cancelled, post nothing.
            if (downloadingInfo.isEmpty()) {
                return;
            }
            Message message = new Message();
            handler.sendMessage(message);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = this;

        //设置标题栏
        setTabTitle(R.string.video_cache);
        setRightButton(true, R.string.msg_editext);
        setLeftViewAsBackButton();

        //获取intent传过来的页码
        int intent = getIntent().getIntExtra("page", 0);

        // Must exist before bindService, since onServiceConnected reads stored records through it.
        mVideoCacheDao = new VideoCacheDao(this);

        //使用EventBus实现下载界面的显示
        EventBus.getDefault().register(this);

        downloadedFragment = new DownloadedFragment();
        downloadingFragment = new DownloadingFragment();

        //填装视频fragment
        fragments.add(downloadedFragment);
        fragments.add(downloadingFragment);

        //设置Adapter
        myPageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);

        viewpager.setAdapter(myPageAdapter);

        //关联TabLayout与ViewPager
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // setTabsFromPagerAdapter builds the tabs from getPageTitle. With the tab listener and the
        // page change listener, a tap moves the pager and a swipe moves the tab.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabsFromPagerAdapter(myPageAdapter);

        TabLayout.TabLayoutOnPageChangeListener listener =
                new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
        viewpager.addOnPageChangeListener(listener);
        // The "page" extra picks the starting tab; the default 0 opens the finished tab.
        viewpager.setCurrentItem(intent);

        service = new Intent(mContext, DownloadService.class);
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
        // Starts at once with a one-second period; early ticks do nothing while the unfinished
        // list is still empty.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 实时更新下载内容的进度
     *
     * @param downLoadProgressEvent
     */
    public void onEvent(DownLoadProgressEvent downLoadProgressEvent) {
        // Under EventBus's onEvent convention this runs on the posting thread, so it only stores
        // values and leaves UI updates to the handler.
        if (downLoadProgressEvent == null) return;
        // Only events whose static type equals 11111 are recorded.
        if (DownLoadProgressEvent.getType() == 11111) {
            this.position = downLoadProgressEvent.getProgress();
            this.videoId = downLoadProgressEvent.getCcId();
            this.downloadSpeed = downLoadProgressEvent.getSpeed();
            Log.d(TAG, "position=" + position + "videoId=" + videoId + "speed=" + downloadSpeed);
        }
    }

    /**
     * 网络状态改变
     *
     * @param downLoadStatusEvent
     */
    public void onEventMainThread(NetStatusEvent downLoadStatusEvent) {
        if (downLoadStatusEvent == null) return;

        if (NetStatusEvent.getType() == 12000
                && downLoadStatusEvent.getNetStatus() == 2) {
            // Runs on the main thread; only events of type 12000 with net status 2 reset the
            // unfinished fragment's view.
            downloadingFragment.setViewDefault();
        }
    }

    /**
     * 改变状态
     *
     * @param downLoadStatusEvent
     */
    public void onEventMainThread(DownLoadStatusEvent downLoadStatusEvent) {
        if (downLoadStatusEvent == null) return;

        if (DownLoadStatusEvent.getType() == 11112) {
            int status = downLoadStatusEvent.getStatus();
            String ccId = downLoadStatusEvent.getCcId();
            int position = -1;
            // The scan does not stop early, so if a ccId appears twice the last match is used. An
            // id not in the unfinished list ends the method on the next line.
            for (int i = 0; i < downloadingInfo.size(); i++) {
                if (ccId.equals(downloadingInfo.get(i).getCcId())) {
                    position = i;
                }
            }
            if (position == -1) return;
            // FINISH moves the entry to the finished list, refreshes both fragments and updates
            // the title and storage view. CANCEL only removes the entry, while WAIT, DOWNLOAD and
            // PAUSE just change its status in place.
            if (status == DownLoadStatusEvent.Status.FINISH) {
                downloadedInfo.add(downloadingInfo.get(position));
                //删除当前已经下载完成的视频
                downloadingInfo.remove(position);
                downloadedFragment.setData(downloadedInfo);
                downloadingFragment.setData(downloadingInfo);
                setDownloadingTabTitle();
                downloadedFragment.setStorageView();
            } else if (status == DownLoadStatusEvent.Status.WAIT) {
                downloadingInfo.get(position).setStatus(status);
                downloadingFragment.setData(downloadingInfo);
            } else if (status == DownLoadStatusEvent.Status.DOWNLOAD) {
                downloadingInfo.get(position).setStatus(status);
                downloadingFragment.setData(downloadingInfo);
            } else if (status == DownLoadStatusEvent.Status.PAUSE) {
                downloadingInfo.get(position).setStatus(status);
                downloadingFragment.setData(downloadingInfo);
            } else if (status == DownLoadStatusEvent.Status.CANCEL) {
                downloadingInfo.remove(position);
                downloadingFragment.setData(downloadingInfo);
                setDownloadingTabTitle();
            }
            Log.d(TAG, "status=" + status + "ccId=" + ccId);
        }
    }

    /**
     * 对未完成中的Tab进行更新
     */
    private void setDownloadingTabTitle() {
        if (downloadingInfo.isEmpty()) {
            // Tab 1 is the unfinished tab. An empty list shows the plain title; otherwise the
            // count is formatted in, so three pending items show the format string filled with 3.
            mTabLayout.getTabAt(1).setText("未完成");
        } else {
            mTitle[1] = String.format(mContext.getString(R.string.not_finish_download_num),
                    downloadingInfo.size());
            mTabLayout.getTabAt(1).setText(mTitle[1]);
        }
    }

    /**
     * 将内容标记为已读状态
     */
    public void updateNewMsg(DownloadInfo downloadInfo) {
        // Writes 1 as the isNew value for this ccId in the DAO; the in-memory lists are not
        // touched.
        mVideoCacheDao.updateIsNew(1, downloadInfo.getCcId());
    }

    /**
     * 删除已下载的视频
     *
     * @param downloadInfo
     */
    public void deleteDownloadedVideo(DownloadInfo downloadInfo) {
        // Walks backwards so each removal does not shift indices not yet visited; every entry with
        // the same ccId is removed.
        for (int i = downloadedInfo.size() - 1; i >= 0; i--) {
            if (downloadInfo.getCcId().equals(downloadedInfo.get(i).getCcId())) {
                downloadedInfo.remove(i);
            }
        }
        // After the list is updated, the stored record and the video file for this ccId are
        // deleted.
        mVideoCacheDao.delete(downloadInfo.getCcId());
        FileOperate.deleteVideo(downloadInfo.getCcId());
        downloadedFragment.setData(downloadedInfo);
        downloadedFragment.setStorageView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DownloadedEditActivity.RESULT_CODE carries the course names the edit screen chose to
        // delete.
        if (data != null && resultCode == DownloadedEditActivity.RESULT_CODE) {
            List<DownloadedInfo> list = data.getParcelableArrayListExtra("deleteCourseName");
            if (list == null || list.isEmpty()) {
                return;
            }
            for (DownloadedInfo info : list) {
                String courseName = info.getCourseName();
                // The loop runs backwards because deleteDownloadedVideo removes entries from
                // downloadedInfo during the loop.
                for (int i = downloadedInfo.size() - 1; i >= 0; i--) {
                    if (courseName.equals(downloadedInfo.get(i).getVideoCourseName())) {
                        this.deleteDownloadedVideo(downloadedInfo.get(i));
                    }
                }
            }
        }
    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        // The finished tab opens its editor for a result, and the chosen deletions come back
        // through onActivityResult. The unfinished tab's editor is started without waiting for a
        // result.
        if (viewpager.getCurrentItem() == 0) {
            Intent intent = new Intent(mContext, DownloadedEditActivity.class);
            // The cast works because downloadedInfo is created as an ArrayList.
            intent.putParcelableArrayListExtra("downloaded", (ArrayList) downloadedInfo);
            startActivityForResult(intent, 0);
        } else if (viewpager.getCurrentItem() == 1) {
            Intent intent = new Intent(mContext, DownloadingEditActivity.class);
            startActivity(intent);
        }
    }

    class MyPageAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;
        /**
         * Kept apart from the activity's mTitle, so count text set on the tab does not change what
         * getPageTitle returns.
         */
        private String[] title = { "已完成", "未完成" };

        public MyPageAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.mFragments = list;
        }

        public void setTitle(String[] title) {
            this.title = title;
        }

        @Override public CharSequence getPageTitle(int position) {
            // Both this array and the fragment list hold two entries; any other position throws.
            return title[position];
        }

        @Override public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override public int getCount() {
            return mFragments.size();
        }
    }

    @Override protected void onDestroy() {
        // The timer is cancelled first so no new ticks are posted. After that the service is
        // unbound, EventBus stops delivering events, and the DAO is closed.
        timer.cancel();
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
        mVideoCacheDao.close();
        super.onDestroy();
    }

    @Override protected int getLayoutRes() {
        return R.layout.activity_video_manage;
    }
}
