/*
 * Lists the videos of a study plan and starts playback or offline caching for them. onCreate sets
 * up the download manager, a presenter bound to it, a video cache DAO and an EventBus
 * subscription, and pauses MediaService audio. After the view is created it passes planId to the
 * presenter and starts the loading animation. Video data arrives through bindData, which copies
 * the videos into vos, shows the offline-cache header for certain user states, builds the adapter
 * and picks a tip from the server's tips code. Row clicks arrive in onClick with the row position
 * as the view tag, and download-finished events redraw the list. onDestroy detaches the presenter
 * and unregisters from EventBus.
 */
package com.alnoria.toefl.module.plan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.NewPlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.database.VideoCacheDao;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.plan.adapter.PlanVideoAdapter;
import com.alnoria.toefl.module.plan.presenter.PlanPresenter;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.module.plan.view.PlanView;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.playback.view.PlayBackActivity;
import com.alnoria.toefl.module.video.model.VideoListDetailResp;
import com.alnoria.toefl.module.videocache.model.DownLoadStatusEvent;
import com.alnoria.toefl.module.videocache.view.VideoDownloadActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;
import com.alnoria.toefl.viewmodel.VideosVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlanVideoFragment extends Fragment implements View.OnClickListener, PlanView {
    private static final String TAG = "PlanDetailFragment";
    protected RecyclerView mRecyclerView;
    protected PlanVideoAdapter mPlanAdapter;
    protected PlanPresenter mPlanPresenter;
    /**
     * Holds a copy of the last bound videos; onClick uses it to turn a row's tag position into its
     * VideosVO.
     */
    protected List<VideosVO> vos;
    private ImageView mLoadingView;
    private LinearLayout mTip;
    private ImageView mTipDismiss;
    private Activity mContext;
    /**
     * Day index used by onRefresh; nothing in this class changes it from 0.
     */
    private int dayId = 0;
    private TextView mTipContent;
    private int defaultCourseId;
    /**
     * Tip code from the last bindData that had a video user status; onClick reads it so that code
     * 4 also deletes the tip on the server.
     */
    private int tips;
    private int planId;
    private boolean needRefresh = false;
    private TextView alreadyWatch;
    private TextView offlineVideo;
    private RelativeLayout mCacheLayout;
    private VideoCacheDao mVideoCacheDao;
    protected DownloadManager mDownloadManager;
    private PlanData mPlanData;
    /**
     * Number of bound videos whose hasSee is "1", recounted on every bindData that shows the cache
     * header.
     */
    private int hasSee = 0;

    public static PlanVideoFragment newInstance() {
        return new PlanVideoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        vos = new ArrayList<>();
        mDownloadManager = DownloadManager.getInstance(mContext);
        // This presenter instance gets the download manager, unlike the one used by the
        // description screen.
        mPlanPresenter = PlanPresenterImpl.getInstance(mContext, mDownloadManager);
        mPlanPresenter.setModuleFrom(0);
        mPlanPresenter.attachView(this);
        mVideoCacheDao = new VideoCacheDao(mContext);
        // Registration is paired with unregister in onDestroy. Under greenrobot EventBus naming,
        // onEventMainThread receives DownLoadStatusEvent posts on the main thread.
        EventBus.getDefault().register(this);
        MediaService.pauseMediaServiceAudio(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlanPresenter.detachView(this);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DownLoadStatusEvent status) {
        if (status == null) {
            return;
        }
        // Only a FINISH status with event type 11112 redraws the list. The adapter is null until
        // the first bindData with videos, hence the null check.
        if (DownLoadStatusEvent.getType() == 11112) {
                if (status.getStatus() == DownLoadStatusEvent.Status.FINISH && mPlanAdapter != null) {
                    mPlanAdapter.notifyDataSetChanged();
                }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        revMeg();
        // Only the animation starts here. The loading image stays visible until stopLoading in
        // bindData hides it.
        showLoading();
    }


    private void revMeg() {
        planId = getArguments().getInt("planId", 0);
        // The presenter is given planId here, while the view is being set up.
        mPlanPresenter.setPlanId(planId);
    }

    public void onRefresh(){
        showLoading();
        mPlanPresenter.loadOneDayPlan(planId,dayId);
    }
    private void showLoading() {
        // The imgLoad drawable must be an AnimationDrawable, or the cast throws.
        AnimationDrawable anim = (AnimationDrawable) mLoadingView.getDrawable();
        anim.start();
    }

    private void stopLoading() {
        AnimationDrawable anim = (AnimationDrawable) mLoadingView.getDrawable();
        if (anim != null) {
            anim.stop();
        }
        mLoadingView.setVisibility(View.GONE);
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvToDoList);
        mLoadingView = (ImageView) view.findViewById(R.id.imgLoad);
        mTip = (LinearLayout) view.findViewById(R.id.tips);
        mTipContent = (TextView) view.findViewById(R.id.tip_content);
        mTipDismiss = (ImageView) view.findViewById(R.id.dismiss);
        // Only the tip's dismiss button is wired here. item_plan_ll clicks come through the
        // adapter, which receives this fragment as its listener.
        mTipDismiss.setOnClickListener(this);
        mCacheLayout = (RelativeLayout) view.findViewById(R.id.video_header);
        alreadyWatch = (TextView) view.findViewById(R.id.already_watch);
        offlineVideo = (TextView) view.findViewById(R.id.offline_video);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss:
                // For tip code 4 the server is also asked to delete the tip for defaultCourseId,
                // and the reply is ignored. For every code the tip is hidden locally at once.
                if (tips == 4) {
                    ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class)
                            .deleteVideoTip(defaultCourseId, new Callback<BaseInfo>() {
                                @Override
                                public void failure(RetrofitError error) {

                                }

                                @Override
                                public void success(BaseInfo baseInfo, Response response) {

                                }
                            });
                }
                mTip.setVisibility(View.GONE);
                break;
            case R.id.item_plan_ll:
                // The row view's tag must hold an Integer position in vos.
                int position = (int) v.getTag();
                final VideosVO vo = vos.get(position);
                String canSee = vo.getCanSee();
                // canSee "0" blocks playback with a purchase message; any other value asks the
                // server for player ids.
                if ("0".equals(canSee)) {
                    ToastUtil.show(mContext, "该视频需购买计划后观看");
                } else {
                    ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class).getCCPlayerId(vo.getVideoId(), vo.getLessionId(), new Callback<PlayBackDetailResp>() {
                        @Override
                        public void success(PlayBackDetailResp resp, Response response) {
                            // Response type 1 opens PlayBackActivity with the whole response, and
                            // type 2 opens CCPlayerActivity with the broadcast id and video name.
                            // Any other type does nothing.
                            if (resp.getType() == 1) {
                                Intent intent = new Intent(mContext, PlayBackActivity.class);
                                intent.putExtra("playBackDetail", resp);
                                intent.putExtra("courseId", vo.getVideoId());
                                intent.putExtra("isShare", false);
                                mContext.startActivity(intent);
                            } else if (resp.getType() == 2) {
                                String broadcastId = resp.getBroadcastId();
                                Logger.i(TAG, "broadcastId == " + broadcastId);
                                mContext.startActivity(new Intent(mContext, CCPlayerActivity.class)
                                        .putExtra("mId1", broadcastId).putExtra("title", vo.getName()));
                            }
                        }

                        // A failed lookup is ignored, so the click has no visible effect.
                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });

                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void bindData(PlanData planData) {
        // Clearing first keeps repeated bindData calls from piling duplicates into vos.
        vos.clear();
        stopLoading();
        mPlanData = planData;
        List<VideosVO> vos = planData.getVideosVO();
        // With no videos, the adapter is removed and the method returns early. The cache header
        // and tip keep whatever state they had.
        if (vos == null || vos.size() == 0){
            mRecyclerView.setAdapter(null);
            return;
        }
        this.vos.addAll(vos);
        // The offline cache header is shown only for user status 1 or 4 that is not deleted
        int userStatus = planData.getUserStatitic().getUserStatus();
        int isDelete = planData.getUserStatitic().getIsDelete();
        // For example, status 4 with isDelete 0 shows the header, while status 4 with isDelete 1,
        // or status 2, hides it.
        if ((1 == userStatus || 4 == userStatus) && isDelete == 0){
            // With 5 videos of which 2 have hasSee "1", already_see is formatted with 2 and 5.
            hasSee = 0;
            mCacheLayout.setVisibility(View.VISIBLE);
            for (VideosVO videosVO: this.vos){
                if (videosVO.getHasSee().equals("1")){
                    hasSee++;
                }
            }
            alreadyWatch.setText(String.format(getString(R.string.already_see), hasSee,this.vos.size()));
            offlineVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is built at click time, so each entry's cache flag reflects the DAO
                    // at that moment. The vos here is the local list from planData, which holds
                    // the same videos as the field.
                    List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> lessionsDetail = new ArrayList<>();
                    for (VideosVO videosVO: vos){
                        VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean detailForAppBean = new VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean();
                        String canSee = videosVO.getCanSee();
                        // canSee is remapped for the download screen: "1" becomes "0", while "2"
                        // and "0" both become "2". Any other value leaves the bean's default.
                        if (canSee.equals("1")){
                            detailForAppBean.setCanSee("0");
                        }else if (canSee.equals("2")){
                            detailForAppBean.setCanSee("2");
                        }else if (canSee.equals("0")){
                            detailForAppBean.setCanSee("2");
                        }
                        detailForAppBean.setHasSee(videosVO.getHasSee());
                        detailForAppBean.setDuration(videosVO.getDuration());
                        detailForAppBean.setId(videosVO.getId());
                        detailForAppBean.setName(videosVO.getName());
                        // setId runs twice, so the bean ends up holding the lesson id rather than
                        // the video item id.
                        detailForAppBean.setId(videosVO.getLessionId());
                        detailForAppBean.setVideoId(videosVO.getVideoId());
                        detailForAppBean.setCcVideoId(videosVO.getCcVideoId());
                        detailForAppBean.setVideoType(videosVO.getType());
                        detailForAppBean.setCourseName(mPlanData.getVideoUserStatus() == null ? null : mPlanData.getVideoUserStatus().getCourseName());
                        detailForAppBean.setCourseImg(mPlanData.getVideoUserStatus() == null ? null : mPlanData.getVideoUserStatus().getCoverPhoto());
                        detailForAppBean.setDefinition(videosVO.getDefinition());

                        if (mVideoCacheDao != null){
                            // The cache lookup uses the stored user id (or -1 if none is stored)
                            // together with the CC video id.
                            detailForAppBean.setCache(mVideoCacheDao.findIsCache(String.valueOf(ToolsPreferences.getPreferences("id",-1)),videosVO.getCcVideoId()));
                        }
                        lessionsDetail.add(detailForAppBean);
                    }
                    Intent intent = new Intent(mContext, VideoDownloadActivity.class);
                    // The cast requires the list to be an ArrayList of Parcelable beans, which
                    // lessionsDetail is.
                    intent.putParcelableArrayListExtra("videoList", (ArrayList<? extends Parcelable>) lessionsDetail);
                    intent.putExtra("title",mPlanData.getVideoUserStatus() == null ? null : mPlanData.getVideoUserStatus().getCourseName());
                    startActivity(intent);
                }
            });
        }else {
            mCacheLayout.setVisibility(View.GONE);
        }

        // The adapter gets planData's own list, with the same elements in the same order as the
        // field vos, so tag positions from the adapter index vos correctly.
        mPlanAdapter = new PlanVideoAdapter(mContext, vos,this,mVideoCacheDao);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mPlanAdapter);

        // Without a video user status, the tip and defaultCourseId keep their previous values.
        if (planData.getVideoUserStatus() == null){
            return;
        }
        tips = planData.getVideoUserStatus().getTips();
        defaultCourseId = planData.getVideoUserStatus().getDefaultCourseId();
        // Tip codes -1, 2 and 5 leave the banner hidden, while 0, 1, 3, 4 and 6 show it. Codes 0
        // and 2 format the video end time, and 3 and 6 format the start time. Unlisted codes leave
        // the banner unchanged.
        if (tips == -1) {
            mTip.setVisibility(View.GONE);
        } else if (tips == 0) {
            mTip.setVisibility(View.VISIBLE);
            mTipContent.setText(String.format(getString(R.string.video_tip0), TimeUtil.getVideoEndTime(planData.getVideoUserStatus().getVideoEndTime())));
        } else if (tips == 1) {
            mTip.setVisibility(View.VISIBLE);
            mTipContent.setText(getString(R.string.video_tip1));
        } else if (tips == 2) {
            mTip.setVisibility(View.GONE);
            mTipContent.setText(String.format(getString(R.string.video_tip2), TimeUtil.getVideoEndTime(planData.getVideoUserStatus().getVideoEndTime())));
        } else if (tips == 3) {
            mTip.setVisibility(View.VISIBLE);
            mTipContent.setText(String.format(getString(R.string.video_tip3), TimeUtil.getVideoEndTime(planData.getVideoUserStatus().getVideoStartTime())));
        } else if (tips == 4) {
            mTip.setVisibility(View.VISIBLE);
            mTipContent.setText(getString(R.string.video_tip4));
        } else if (tips == 5) {
            mTip.setVisibility(View.GONE);
            mTipContent.setText(getString(R.string.video_tip5));
        } else if (tips == 6) {
            mTip.setVisibility(View.VISIBLE);
            mTipContent.setText(String.format(getString(R.string.video_tip6), TimeUtil.getVideoEndTime(planData.getVideoUserStatus().getVideoStartTime())));
        }
    }

    @Override
    public void refreshData(PlanData planData) {

    }

    @Override
    public void showLoading(CharSequence msg) {

    }

    @Override
    public void dismissLoading() {
    }

    /**
     * Failure callbacks are ignored here.
     */
    @Override
    public void isFailure(int type, int flag, BaseInfo mFailTip) {

    }

    @Override
    public void bindPlanDescription(PlanDescription planDescription) {

    }

}
