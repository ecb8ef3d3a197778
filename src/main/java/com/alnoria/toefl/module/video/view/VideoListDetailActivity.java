/*
 * Shows a course's video lessons in a list under a player area and plays the chosen lesson either
 * from a downloaded file or through a network request. onCreate builds two player fragments and
 * asks the presenter for the course detail. bindVideoListDetail flattens the sections into one row
 * list, which the adapter, the click handler and the download callback all share by index. A
 * lesson click updates the watched count and the playing flags. It then plays the cached file in
 * the CC player or calls getCCPlayDetail, whose reply arrives in bindVideoDetail and picks a
 * fragment by type. Orientation changes resize the player area, and the list is hidden in
 * landscape.
 */
package com.alnoria.toefl.module.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.database.VideoCacheDao;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.video.adapter.VideoListDetailAdapter;
import com.alnoria.toefl.module.video.fragment.CCPlayFragment;
import com.alnoria.toefl.module.video.fragment.PlayBackFragment;
import com.alnoria.toefl.module.video.model.VideoListDetailResp;
import com.alnoria.toefl.module.video.presenter.VideoListDetailPresenter;
import com.alnoria.toefl.module.video.presenter.VideoListDetailPresenterImpl;
import com.alnoria.toefl.module.videocache.model.DownLoadStatusEvent;
import com.alnoria.toefl.module.videocache.view.VideoDownloadActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.SystemUtils;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListDetailActivity extends BaseActivity implements VideoListDetailView, View.OnClickListener {

    @BindView(R.id.viewstub_ll)
    LinearLayout viewstubLl;
    @BindView(R.id.video_zone)
    FrameLayout videoZone;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.already_watch)
    TextView alreadyWatch;
    @BindView(R.id.offline_video)
    TextView offlineVideo;
    @BindView(R.id.video_header)
    RelativeLayout videoHeader;
    private Context mContext;
    private VideoListDetailPresenter videoListDetailPresenter;
    private VideoListDetailAdapter videoListDetailAdapter;
    /**
     * Flat list of section title rows (type 1) followed by their lesson rows; an index here is the
     * adapter position used by onClick and bindDownloadStatus.
     */
    private List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> lessionsDetailForAppBeenList;
    /**
     * Index 0 holds the PlayBackFragment (video type 1) and index 1 the CCPlayFragment (type 2);
     * the other methods cast by these fixed indices.
     */
    private List<Fragment> fragmentList;
    /**
     * Set to 1 by portraitView and 2 by landscapeView, the same values as Configuration's portrait
     * and landscape constants compared in onBackPressed.
     */
    private int mCurrentOrientation;
    /**
     * Player type on screen, also used as the fragment tag; starting at 2 makes the CC player the
     * first one shown.
     */
    private int videoType = 2;
    private int lastVideoType = 2;//为了用户没看完一个类型的视频,切换到另一个类型时要把其暂停播放(上个类型暂停视频)
    private String title;
    /**
     * Lessons whose hasSee flag is "0" are counted as watched; total counts lesson rows only, not
     * title rows.
     */
    private int hasSee = 0;
    private int total = 0;
    /**
     * Local record of downloaded videos keyed by user id and CC video id; closed in onDestroy.
     */
    private VideoCacheDao mVideoCacheDao;

    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setLeftViewAsBackButton();
        mCurrentOrientation = getResources().getConfiguration().orientation;
        // A missing "btnFlag" extra reads as 0, which hides the header; only 1 or 4 show it.
        int id = getIntent().getIntExtra("id", 0);
        int btnFlag = getIntent().getIntExtra("btnFlag", 0);
        if (btnFlag == 1 || btnFlag == 4) {
            videoHeader.setVisibility(View.VISIBLE);
        } else {
            videoHeader.setVisibility(View.GONE);
        }
        mVideoCacheDao = new VideoCacheDao(this);
        // Sizes the player area for portrait before anything is shown in it.
        portraitView();
        /*
        * 添加播放器fragment
        * */

        PlayBackFragment playBackFragment = new PlayBackFragment();
        CCPlayFragment ccplayFragment = new CCPlayFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(playBackFragment);
        fragmentList.add(ccplayFragment);
        // With videoType 2 this adds only the CC player now; the PlayBackFragment is added the
        // first time a type-1 detail arrives.
        showFragment(videoType, fragmentList);
        // The row list exists before the request is sent, so the reply always has a list to append
        // to.
        lessionsDetailForAppBeenList = new ArrayList<>();
        videoListDetailPresenter = new VideoListDetailPresenterImpl(mContext);
        videoListDetailPresenter.attachView(this);
        videoListDetailPresenter.getVideoDetail("app", id);
        videoListDetailAdapter = new VideoListDetailAdapter(mContext, lessionsDetailForAppBeenList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(linearLayoutManager);
        rvContent.setAdapter(videoListDetailAdapter);


        // Stored as a string, for example 0 becomes "0"; bindVideoListDetail and onClick use it as
        // the key for cache lookups.
        userId = ToolsPreferences.getPreferences("id", 0) + "";

    }

    /**
     * Looks the fragment up by its type tag: the first time a type is shown, its fragment is added
     * under that tag; afterwards the other fragment is hidden and this one shown. Types other than
     * 1 and 2 commit an empty transaction.
     */
    private void showFragment(int type, List<Fragment> fragmentList) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        String tag = type + "";
        Fragment fragment = fm.findFragmentByTag(tag);

        if (fragment == null) {
            if (type == 1) {
                ft.add(R.id.video_zone, fragmentList.get(0), tag).show(fragmentList.get(0));
            } else if (type == 2) {
                ft.add(R.id.video_zone, fragmentList.get(1), tag).show(fragmentList.get(1));
            }
        } else {
            if (type == 1) {
                ft.hide(fragmentList.get(1)).show(fragmentList.get(0));
            } else if (type == 2) {
                ft.hide(fragmentList.get(0)).show(fragmentList.get(1));
            }
        }
        ft.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape or portrait leave the layout as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitView();
        }
    }

    private void portraitView() {
        SystemUtils.statusBarControl(false, this);
        viewstubLl.setVisibility(View.VISIBLE);
        rvContent.setVisibility(View.VISIBLE);
        mCurrentOrientation = 1;
        int[] displayMetrics = SystemUtils.getDisplayMetrics((Activity) mContext);
        ViewGroup.LayoutParams params = videoZone.getLayoutParams();
        params.width = displayMetrics[0];
        // Keeps the player at a 25:14 ratio of the first metric, used as the width; for 1080 it
        // gives 1080 * 14 / 25 = 604 after integer division.
        params.height = displayMetrics[0] * 14 / 25;
        videoZone.setLayoutParams(params);
    }

    private void landscapeView() {
        SystemUtils.statusBarControl(true, this);

        // In landscape the list and its header row are hidden so the player can fill the screen.
        viewstubLl.setVisibility(View.GONE);
        rvContent.setVisibility(View.GONE);
        mCurrentOrientation = 2;
        int[] displayMetrics = SystemUtils.getDisplayMetrics((Activity) mContext);
        SystemUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = videoZone.getLayoutParams();
        params.width = displayMetrics[0];
        // Width and height come from the two display metrics, so the player covers the whole
        // display.
        params.height = displayMetrics[1];
        videoZone.setLayoutParams(params);
    }

    @Override
    public void bindVideoListDetail(VideoListDetailResp videoListDetailResp) {
        // Counters restart from zero for each reply, while rows are appended to the existing list.
        hasSee = 0;
        total = 0;
        title = videoListDetailResp.getResults().getName();
        setTabTitle(title);
        VideoListDetailResp.ResultsBean results = videoListDetailResp.getResults();
        List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean> listVideoSections = results.getListVideoSections();
        for (int i = 0; i < listVideoSections.size(); i++) {
            VideoListDetailResp.ResultsBean.ListVideoSectionsBean listVideoSectionsBean = listVideoSections.get(i);
            // Each section gets a synthetic title row (type 1) carrying the section name and the
            // course name and cover, inserted before its lessons.
            VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean TitleBean = new VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean();
            TitleBean.setType(1);
            TitleBean.setName(listVideoSectionsBean.getName());
            TitleBean.setCourseName(results.getCourseName());
            TitleBean.setCourseImg(results.getCoverPhoto());
            lessionsDetailForAppBeenList.add(TitleBean);
            List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> lessionsDetailForApp = listVideoSectionsBean.getLessionsDetailForApp();
            int size = lessionsDetailForApp.size();
            total = total + size;
            // Position marks a lesson's place in its section: a lone lesson gets 3, otherwise
            // first 1, last 2, middle 0, so a section of three gets 1, 0, 2. An empty section adds
            // only its title row.
            if (size ==0){

            }else if (size == 1) {
                lessionsDetailForApp.get(0).setPosition(3);
                if (lessionsDetailForApp.get(0).getHasSee().equals("0")) {
                    hasSee++;
                }
                lessionsDetailForApp.get(0).setCourseName(results.getCourseName());
                lessionsDetailForApp.get(0).setCourseImg(results.getCoverPhoto());
            } else {
                for (int n = 0; n < lessionsDetailForApp.size(); n++) {
                    lessionsDetailForApp.get(n).setCourseName(results.getCourseName());
                    lessionsDetailForApp.get(n).setCourseImg(results.getCoverPhoto());
                    if (n == 0) {
                        lessionsDetailForApp.get(n).setPosition(1);
                    } else if (n == size - 1) {
                        lessionsDetailForApp.get(n).setPosition(2);
                    } else {
                        lessionsDetailForApp.get(n).setPosition(0);
                    }
                    if (lessionsDetailForApp.get(n).getHasSee().equals("0")) {
                        hasSee++;
                    }
                }
            }
            lessionsDetailForAppBeenList.addAll(lessionsDetailForApp);
        }
        // Second pass over every row, including title rows; rows without a CC video id are
        // skipped.
        for (int i = 0; i < lessionsDetailForAppBeenList.size(); i++) {
            VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean lessionsDetailForAppBean = lessionsDetailForAppBeenList.get(i);

            String videoId = lessionsDetailForAppBean.getCcVideoId();
            if (!TextUtils.isEmpty(videoId)) {
                //判断本地是否已经存在了该视频
                if (mVideoCacheDao.findIsCache(userId, videoId)) {
                    lessionsDetailForAppBean.setCache(true);
                    // Copies the server's canSee value into the cache record, so that onClick's
                    // findAccessable check reflects the latest access rights.
                    mVideoCacheDao.updateAccessable(lessionsDetailForAppBean.getCanSee(), userId, videoId);

                }
            }
        }
        videoListDetailAdapter.setData(lessionsDetailForAppBeenList);
        videoListDetailAdapter.notifyDataSetChanged();
        // Shows watched over total, for example 3 of 10 lessons.
        alreadyWatch.setText(String.format(getString(R.string.already_see), hasSee, total));

    }

    @Override
    public void isFailure(int reqcode, int errorcode, BaseInfo baseInfo) {

    }

    @Override
    public void bindVideoDetail(PlayBackDetailResp playBackDetailResp) {
        // The server's type picks the player: 1 for PlayBackFragment, 2 for CCPlayFragment.
        videoType = playBackDetailResp.getType();
        showFragment(videoType, fragmentList);
        PlayBackFragment playBackFragment = (PlayBackFragment) fragmentList.get(0);
        CCPlayFragment ccPlayFragment = (CCPlayFragment) fragmentList.get(1);
        // A type-1 reply always releases the playback player before new detail is set on it.
        if (videoType == 1) {
            playBackFragment.release();
        }
        // When the type changes, the player of the previous type is stopped: 2 to 1 stops the CC
        // player, 1 to 2 releases the playback player.
        if (lastVideoType != videoType) {
            if (videoType == 1) {
                ccPlayFragment.stopPlay();
            } else if (videoType == 2) {
                playBackFragment.release();
            }
        }
        lastVideoType = videoType;
        if (videoType == 1) {
            playBackFragment.setPlayBackDetailResp(playBackDetailResp);


        } else if (videoType == 2) {
            // On Wi-Fi playback starts at once; otherwise a dialog asks first. Confirming starts
            // online play, while cancelling only dismisses the dialog held in MyDialog's static
            // field.
            if (NetWork.isWifi(mContext)) {
                ccPlayFragment.onlinePlay(playBackDetailResp.getBroadcastId(), playBackDetailResp.getName());
            } else {
                MyDialog.showDg(mContext, "提示", "当前非wifi网络,是否继续播放", null, "取消播放", "继续播放", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ccPlayFragment.onlinePlay(playBackDetailResp.getBroadcastId(), playBackDetailResp.getName());
                        MyDialog.dlgHomeWork.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.dismiss();
                    }
                });
            }

        }


    }

    @Override
    public void bindPlayBackDetailFailure(BaseInfo baseInfo, int requestcode) {
        int code = baseInfo.getCode();
    }

    @Override
    public void bindDownloadStatus(DownLoadStatusEvent event) {
        int downloadStatus = event.getStatus();
        String mCCID = event.getCcId();
        // Only FINISH events change anything; an empty or null list ends the call early.
        if (downloadStatus == DownLoadStatusEvent.Status.FINISH) {
            if (lessionsDetailForAppBeenList == null) {
                return;
            } else if (lessionsDetailForAppBeenList.size() == 0) {
                return;
            }
            int modifyPosition = -1;
            for (int i = 0; i < lessionsDetailForAppBeenList.size(); i++) {
                VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean bean = lessionsDetailForAppBeenList.get(i);
                // Every row with a matching CC id is flagged as cached, but only the last matching
                // index is refreshed. A video at rows 4 and 9 gets both flagged, and only row 9 is
                // notified.
                if (mCCID.equals(bean.getCcVideoId())) {
                    bean.setCache(true);
                    modifyPosition = i;
                }
            }
            if (modifyPosition != -1) {
                videoListDetailAdapter.notifyItemChanged(modifyPosition);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys also refresh the CC player's volume seek bar; the event is still passed on,
        // so the normal volume handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            CCPlayFragment ccPlayFragment = (CCPlayFragment) fragmentList.get(1);
            ccPlayFragment.setVolumeSeekBar();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_detail_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cache database and detaches this view from the presenter.
        mVideoCacheDao.close();
        videoListDetailPresenter.detachView();
    }

    @OnClick(R.id.offline_video)
    public void click(View view) {
        // Passes the whole row list, title rows included, plus the course title to the download
        // screen.
        Intent intent = new Intent(mContext, VideoDownloadActivity.class);
        intent.putParcelableArrayListExtra("videoList", (ArrayList) lessionsDetailForAppBeenList);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.video_body) {
            // The clicked view's tag is read as the row index into lessionsDetailForAppBeenList.
            int position = (int) view.getTag();
            VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean bean = lessionsDetailForAppBeenList.get(position);

            //更改数据源
            for (int i = 0; i < lessionsDetailForAppBeenList.size(); i++) {

                if (i == position) {
                    // An unwatched lesson ("1") is flipped to "0" and counted once, so clicking it
                    // again does not raise the count; only the clicked row is marked playing.
                    if (lessionsDetailForAppBeenList.get(i).getHasSee().equals("1")) {
                        lessionsDetailForAppBeenList.get(i).setHasSee("0");
                        hasSee++;
                        alreadyWatch.setText(String.format(getString(R.string.already_see), hasSee, total));
                    }
                    lessionsDetailForAppBeenList.get(i).setIsPlaying(1);
                } else {
                    lessionsDetailForAppBeenList.get(i).setIsPlaying(0);
                }
            }
            videoListDetailAdapter.notifyDataSetChanged();
            //判断是否已经下载
            if (bean.isCache()) {
                //校验本地视频是否可以播放
                if (mVideoCacheDao.findAccessable(userId, bean.getCcVideoId())) {
                    CCPlayFragment ccPlayFragment = (CCPlayFragment) fragmentList.get(1);
                    if (lastVideoType != 2) {
                        ((PlayBackFragment) fragmentList.get(0)).release();
                    }
                    videoType = 2;
                    lastVideoType = videoType;
                    showFragment(videoType, fragmentList);
                    String localPath = Constant.VIDEO_DOWNLOAD_PATH + File.separator + bean.getCcVideoId() + ".mp4";
                    ccPlayFragment.localPlayback(bean.getName(), localPath);
                } else {
                    DialogHelper.showMessageDialog(mContext,
                            mContext.getResources().getString(R.string.dialog_title_info),
                            mContext.getResources().getString(R.string.video_course_tip)
                    );
                }

            } else {
                // A lesson that is not downloaded is requested from the server; the reply reaches
                // bindVideoDetail.
                videoListDetailPresenter.getCCPlayDetail(bean.getVideoId(), bean.getId());

            }

        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back asks for the portrait orientation instead of leaving. Otherwise it
        // releases the playback player and then closes as usual.
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        } else {
            //播放器释放
            PlayBackFragment playBackFragment = (PlayBackFragment) fragmentList.get(0);
            playBackFragment.release();
            super.onBackPressed();
        }
    }
}
