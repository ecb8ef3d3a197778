/*
 * Shows the lessons passed in by the launching screen so the user can pick which ones to cache
 * offline, and queues the chosen ones with DownloadService. The activity binds to the service to
 * read how many downloads are already running, then keeps that count current from EventBus status
 * events, which also mark finished lessons as cached in the list. Row taps and the select-all
 * button flip each lesson's select flag, and changeButtonStatus recomputes the selected count and
 * byte total after each change. Starting a download checks storage permission, network type and
 * free space, then hands the whole list to the service and closes.
 */
package com.alnoria.toefl.module.videocache.view;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bokecc.sdk.mobile.download.Downloader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.video.model.VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean;
import com.alnoria.toefl.module.videocache.adapter.VideoDownloadAdapter;
import com.alnoria.toefl.module.videocache.model.DownLoadStatusEvent;
import com.alnoria.toefl.module.videocache.service.DownloadService;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener that the adapter receives, so each row tap comes back to
 * onClick below with the row's position in its tag.
 */
public class VideoDownloadActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = VideoDownloadActivity.class.getSimpleName();
    @BindView(R.id.available_storage)
    TextView availableStorage;
    @BindView(R.id.goto_manage_download)
    TextView gotoManageDownload;
    @BindView(R.id.download_info)
    RelativeLayout downloadInfo;
    @BindView(R.id.info_divide)
    View infoDivide;
    @BindView(R.id.video_info)
    RecyclerView videoInfo;
    @BindView(R.id.select_all)
    TextView selectAll;
    @BindView(R.id.download)
    TextView download;
    @BindView(R.id.download_manage)
    LinearLayout downloadManage;
    private Context mContext;
    /**
     * Tracks whether the last select-all press selected or cleared; it is flipped after each
     * press, not derived from the rows, so individual row taps do not change it.
     */
    private boolean isSelectAll = false;
    private DownloadService.DownloadBinder binder;
    private VideoDownloadAdapter videoListDetailAdapter;
    private List<LessionsDetailForAppBean> lessionsDetailForAppBeenList;
    private Intent service;
    /**
     * Number of downloads the service reports as active or queued; seeded from the service's
     * downloader map on connect, then moved up or down by status events.
     */
    private int duringCache = 0;
    private String title = "";
    /**
     * Byte total of selected, not yet cached lessons, rebuilt by changeButtonStatus; startDownload
     * reads it, so it must be recomputed after every selection change.
     */
    private long selectTotalSize = 0;
    /**
     * Free external storage read once in onCreate and not refreshed while the activity is open.
     */
    private long availableSize = 0;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_download;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setLeftButton(true, R.drawable.actionbar_close_2);
        // Registered before any event can arrive and unregistered in onDestroy; events reach
        // onEventMainThread on the main thread, so views can be updated there directly.
        EventBus.getDefault().register(this);
        service = new Intent(mContext, DownloadService.class);
        // Binding is asynchronous: binder stays null and the cache count label is not set until
        // onServiceConnected runs.
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        lessionsDetailForAppBeenList = getIntent().getParcelableArrayListExtra("videoList");
        title = getIntent().getStringExtra("title");
        setTabTitle(title);

        //去除文章
        for (int i = lessionsDetailForAppBeenList.size()-1; i >= 0; i--) {
            // Iterating from the end means each remove(i) shifts only items already checked, so no
            // entry is skipped.
            if (lessionsDetailForAppBeenList.get(i).getType() == 1) {
                lessionsDetailForAppBeenList.remove(i);
            }
        }

        // The adapter gets the same list instance, so select and cache flags changed here are what
        // it draws after a notify call.
        videoListDetailAdapter = new VideoDownloadAdapter(mContext, lessionsDetailForAppBeenList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        videoInfo.setLayoutManager(linearLayoutManager);
        videoInfo.setAdapter(videoListDetailAdapter);
        availableSize = FileOperate.getAvailableExternalMemorySize();//获取内存剩余空间
        FileOperate.getAvailableInternalMemorySize();//获取手机内部运行内存剩余空间
        availableStorage.setText(String.format(getString(R.string.available_storage), FileOperate.formatFileSize(availableSize, false)));

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("service disconnected", "" + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service returns a DownloadBinder from onBind; the map's size
            // becomes the starting count shown on the manage-download link.
            binder = (DownloadService.DownloadBinder) service;
            Map<String, Downloader> downloaderMap = binder.getDownloaderMap();
            duringCache = downloaderMap.size();
            gotoManageDownload.setText(String.format(getString(R.string.cache_num), duringCache));
        }
    };

    /**
     * Adjusts the running download count and marks finished lessons as cached; events whose type
     * differs from 11112 are ignored.
     */
    public void onEventMainThread(DownLoadStatusEvent event) {

        if (event == null) {
            return;
        }

        if (DownLoadStatusEvent.getType() == 11112) {
            int status = event.getStatus();
            String ccVideoId = event.getCcId();
            switch (status) {
                case DownLoadStatusEvent.Status.WAIT://等待
                    // WAIT counts as a newly queued download and CANCEL or FINISH as one leaving
                    // the queue; DOWNLOAD and PAUSE leave the count unchanged.
                    duringCache++;
                    gotoManageDownload.setText(String.format(getString(R.string.cache_num), duringCache));
                    break;
                case DownLoadStatusEvent.Status.DOWNLOAD:
                case DownLoadStatusEvent.Status.PAUSE:
                    break;
                case DownLoadStatusEvent.Status.CANCEL:
                    duringCache--;
                    gotoManageDownload.setText(String.format(getString(R.string.cache_num), duringCache));
                    break;
                case DownLoadStatusEvent.Status.FINISH://完成

                    duringCache--;
                    gotoManageDownload.setText(String.format(getString(R.string.cache_num), duringCache));
                    int changeListItemPosition = -1;
                    // Every entry with a matching ccVideoId is marked cached, but only the last
                    // match's row is refreshed; if nothing matches, no row is notified.
                    for (int i = 0; i < lessionsDetailForAppBeenList.size(); i++) {
                        if (ccVideoId.equals(lessionsDetailForAppBeenList.get(i).getCcVideoId())) {
                            lessionsDetailForAppBeenList.get(i).setCache(true);
                            changeListItemPosition = i;
                        }
                    }
                    if (changeListItemPosition != -1) {
                        videoListDetailAdapter.notifyItemChanged(changeListItemPosition);
                    }
                    break;
            }
            Log.d(TAG, "position=" + GloableParameters.position);
        }
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        finish();
    }

    @OnClick({R.id.select_all, R.id.download, R.id.goto_manage_download})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // Only lessons with videoType 2 that are not cached and whose canSee is "0" are
                // touched; all of them are set to the opposite of the current isSelectAll, so a
                // mix of selected and unselected rows becomes uniform.
                for (int i = 0; i < lessionsDetailForAppBeenList.size(); i++) {
                    if (lessionsDetailForAppBeenList.get(i).getVideoType() == 2 && !lessionsDetailForAppBeenList.get(i).isCache() && lessionsDetailForAppBeenList.get(i).getCanSee().equals("0")) {
                        lessionsDetailForAppBeenList.get(i).setSelect(!isSelectAll);
                    }
                }
                isSelectAll = !isSelectAll;
                selectAll.setText(isSelectAll ? getString(R.string.cancel_all) : getString(R.string.select_all));
                videoListDetailAdapter.setData(lessionsDetailForAppBeenList);
                videoListDetailAdapter.notifyDataSetChanged();
                changeButtonStatus();
                break;
            case R.id.download:
                // Request code 101 ties this request to the result handled in
                // onRequestPermissionsResult, which calls startDownload if the first result is
                // granted.
                if (!PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
                } else {
                    startDownload();
                }

                break;
            case R.id.goto_manage_download:
                // Opens VideoManageActivity with page 1.
                Intent intent = new Intent(mContext, VideoManageActivity.class);
                intent.putExtra("page", 1);
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty grantResults array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "视频等");
            }
        }
    }

    /**
     * On Wi-Fi the download is queued at once; on any other network a dialog asks first, and its
     * continue button runs the same space check. Free space must exceed the selected bytes plus a
     * 5 MB margin: with 100 MB selected (104,857,600 bytes) the sum is 110,100,480, so
     * availableSize must be above that. When there is room, the full list, unselected items
     * included with their select flags, goes to DownloadService in an extra and the activity
     * finishes.
     */
    private void startDownload() {
        if (NetWork.isWifi(mContext)) {
            if (availableSize <= (selectTotalSize+5 * 1024 * 1024)) {
                ToastUtil.show(mContext, getString(R.string.space_not_enough));
            } else {
                ToastUtil.show(mContext, getString(R.string.add_download_queen));
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.putParcelableArrayListExtra("lessionsDetailForAppBeenList", (ArrayList<? extends Parcelable>) lessionsDetailForAppBeenList);
                startService(intent);
                finish();
            }


        } else {
            MyDialog.showDg(mContext, "提示", "您正在使用非wifi网络缓存，缓存将产生流量费用", null, "取消缓存", "继续缓存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialog.dlgHomeWork.dismiss();
                    if (availableSize <= (selectTotalSize+5 * 1024 * 1024)) {
                        ToastUtil.show(mContext, getString(R.string.space_not_enough));
                    } else {
                        ToastUtil.show(mContext, getString(R.string.add_download_queen));
                        Intent intent = new Intent(mContext, DownloadService.class);
                        intent.putParcelableArrayListExtra("lessionsDetailForAppBeenList", (ArrayList<? extends Parcelable>) lessionsDetailForAppBeenList);
                        startService(intent);
                        finish();
                    }

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialog.dlgHomeWork.dismiss();
                }
            });

        }
    }

    /**
     * Returns the file size of the definition whose level is 10; if several match, the last one
     * wins, and a null list, an empty list or no match gives 0.
     */
    private long getFilesize(List<LessionsDetailForAppBean.Definition> definitions) {

        if (definitions == null || definitions.isEmpty()) {
            return 0;
        }
        long filesize = 0;
        for (int i = 0; i < definitions.size(); i++) {
            LessionsDetailForAppBean.Definition definition = definitions.get(i);
            if (definition.getDefinitionlevel() == 10) {
                filesize = definition.getFilesize();
            }
        }
        return filesize;
    }

    /**
     * Counts selected lessons that are not cached and sums their sizes; with none, the button is
     * greyed and made unclickable, otherwise it shows the count.
     */
    private void changeButtonStatus() {
        int selectNum = 0;
        selectTotalSize = 0;
        for (int j = 0; j < lessionsDetailForAppBeenList.size(); j++) {
            if (lessionsDetailForAppBeenList.get(j).isSelect() && !lessionsDetailForAppBeenList.get(j).isCache()) {
                long filesize = getFilesize(lessionsDetailForAppBeenList.get(j).getDefinition());
                selectNum++;
                selectTotalSize += filesize;
            }
        }
        if (selectNum == 0) {
            download.setTextColor(mContext.getResources().getColorStateList(R.color.readafter_gray));
            download.setText(getString(R.string.confirm_download));
            download.setClickable(false);
        } else {
            download.setText(String.format(getString(R.string.confirm_download_num), selectNum));
            download.setTextColor(mContext.getResources().getColorStateList(R.color.black));
            download.setClickable(true);
        }

    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // serviceConnection is assigned at construction, so the check always passes and the
        // connection made in onCreate is released here.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Unboxing the tag assumes the adapter stored the row position as an Integer; a null tag
        // would throw here.
        int position = (int) v.getTag();
        LessionsDetailForAppBean lessionsDetailForAppBean = lessionsDetailForAppBeenList.get(position);
        lessionsDetailForAppBean.setSelect(!lessionsDetailForAppBean.isSelect());
        videoListDetailAdapter.setData(lessionsDetailForAppBeenList);
        videoListDetailAdapter.notifyItemChanged(position);
        changeButtonStatus();
    }
}
