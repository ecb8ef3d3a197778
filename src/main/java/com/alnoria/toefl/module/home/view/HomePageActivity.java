/*
 * Runs the home screen: a toolbar whose drawer holds the personal-center fragment, and a
 * pull-to-refresh page of plan labels, practice counters, live casts, recommended answers, video
 * courses and micro courses. Each onResume starts an automatic refresh whose handler asks the
 * presenter for home data and separately fetches the VIP banner. The presenter then calls back the
 * bind methods and isFailure, which fill adapters, switch sections on or off and end the refresh.
 * Positions from list taps and booking replies index the results and resp fields, so those must
 * hold the same data the adapters show. Startup also requests storage permission and, once it is
 * granted, creates working folders and copies bundled assets on a background thread.
 */
package com.alnoria.toefl.module.home.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.example.test.base.utils.ImageLoaderUtil;
import com.example.test.base.utils.ToolsPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorServiceContract;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerCompositionShareActivity;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionShareActivity;
import com.alnoria.toefl.module.exercise.independent.share.IndependentTongueShareActivity;
import com.alnoria.toefl.module.home.adapter.HomeAdapterAlriNor;
import com.alnoria.toefl.module.home.adapter.HomeVideoCourseAdapter;
import com.alnoria.toefl.module.home.adapter.LiveCastListAdapter;
import com.alnoria.toefl.module.home.adapter.MicroCourseAdapter;
import com.alnoria.toefl.module.home.adapter.RecommendListAdapter;
import com.alnoria.toefl.module.home.model.AppIndexStatistics;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.HomePageResp;
import com.alnoria.toefl.module.home.model.HomeVipImageBean;
import com.alnoria.toefl.module.home.model.ListLabels;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.model.RecommendResp;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.module.home.presenter.HomePagePresenter;
import com.alnoria.toefl.module.home.presenter.HomePagePresenterImpl;
import com.alnoria.toefl.module.livecast.view.PlayerActivity;
import com.alnoria.toefl.module.personal.view.PersonalCenterFragment;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.playback.view.PlayBackListActivity;
import com.alnoria.toefl.module.video.view.AllVideoCourseActivity;
import com.alnoria.toefl.module.wrongtopic.WrongTopicActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.DragFloatImageView;
import com.alnoria.toefl.widgets.ListViewInScrollView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the HomePageView the presenter reports to and as the click listener for live-cast
 * booking buttons, which carry their row position as a view tag.
 */
public class HomePageActivity extends BaseActivity implements HomePageView, View.OnClickListener {

    @BindView(R.id.id_tool_bar)
    Toolbar mToolBar;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.main_pull_refresh_view)
    PtrClassicFrameLayout mPullToRefreshView;
    @BindView(R.id.tv_hour)
    TextView hour;
    @BindView(R.id.tv_count)
    TextView count;
    @BindView(R.id.tv_insist_days)
    TextView insistDay;
    @BindView(R.id.tv_insist_days_des)
    TextView insistDayDes;
    @BindView(R.id.tv_count_des)
    TextView tv_count_des;

    @BindView(R.id.tv_all)
    TextView liveCastAll;
    @BindView(R.id.more)
    TextView moreVideo;
    @BindView(R.id.tv_myplan_all)
    TextView tvMyplanAll;
    @BindView(R.id.play_back_list)
    RecyclerView playBackList;
    @BindView(R.id.btn_addplan)
    TextView btnAddplan;
    @BindView(R.id.layout_tv_practice)
    RelativeLayout layoutPractice;
    @BindView(R.id.layout_plan_view)
    LinearLayout layoutPlanView; //课程
    @BindView(R.id.recommend_list)
    ListViewInScrollView recommendList;
    @BindView(R.id.live_cast_list)
    ListViewInScrollView liveCastList;
    @BindView(R.id.layout_live)
    RelativeLayout layoutLive;
    @BindView(R.id.micro_course_item)
    RelativeLayout microCourseItem;
    @BindView(R.id.tv_micro_course_all)
    TextView microCourseAll;
    @BindView(R.id.list_micro_course)
    RecyclerView microCourseList;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.video_title)
    RelativeLayout videoTitle;

    @BindView(R.id.iv_my_vip)
    ImageView iv_my_vip;
    @BindView(R.id.ll_my_vip)
    LinearLayout ll_my_vip;
    @BindView(R.id.iv_right_vip)
    ImageView iv_right_vip;

    /**
     * Created once in initAdapter and later refilled by the bind methods rather than replaced.
     */
    private LiveCastListAdapter liveCastListAdapter;
    private RecommendListAdapter recommendListAdapter;
    private MicroCourseAdapter microCourseAdapter;

    /**
     * Created in onCreate after the views are set up; every refresh, detail and booking request
     * goes through it, and its view is detached in onDestroy.
     */
    private HomePagePresenter mHomePagePresenterImpl;
    private ActionBarDrawerToggle mDrawerToggle;
    private Context mContext;
    /**
     * Last recommendation response, kept so onItemClick can map a tapped row position back to its
     * entry.
     */
    private RecommendResp resp;
    private boolean isLoadMore = false;
    /**
     * Mirror of the live casts on screen; button taps, item taps, booking replies and the purchase
     * dialog all index it by list position, and bindBookLiveCast edits its booking flags in place.
     */
    private List<LiveCastResp.ResultsBean> results = new ArrayList<>();
    private HomeVideoCourseAdapter videoListAdapter;
    private List<VideoListReq.ResultsBean> videoList = new ArrayList<>();
    /**
     * Replaced wholesale by bindMicroCourse; switchMicro hands it to the presenter and skips the
     * call when it is null or empty.
     */
    private List<MicroCourseResp.ResultsBean> microCourses = new ArrayList<>();
    @BindView(R.id.drag_view)
    DragFloatImageView drag_view;

    /**
     * Plan id from the latest banner reply that asked for the banner to be shown.
     */
    private int planIdVip;

    private HomeAdapterAlriNor homeAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_homepage;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The asset font is applied only to the three counter views that bindHomePageData fills
        // with numbers.
        Typeface mSSZhengFont = Typeface.createFromAsset(getAssets(), "hometitle.ttf");
        insistDay.setTypeface(mSSZhengFont);
        count.setTypeface(mSSZhengFont);
        hour.setTypeface(mSSZhengFont);
        // The drawer, pull handler and adapters are set up before the presenter exists; the pull
        // handler reaches the presenter only when a refresh starts, which first happens from
        // onResume after onCreate has finished.
        initMenu();
        initPullView();
        initAdapter();
        mHomePagePresenterImpl = new HomePagePresenterImpl(this);
        mHomePagePresenterImpl.attachView(this);
        mHomePagePresenterImpl.addUmengTag(GloableParameters.UMENG_TONEK);

        // With read-storage permission already granted, folder creation and asset copying run on a
        // plain background thread to keep file I/O off the main thread; otherwise the request with
        // code 101 is answered in onRequestPermissionsResult, which repeats the same work.
        if (PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    createFileFolder();
                    FileOperate.copyAssets(getApplicationContext());
                }
            }.start();

        } else {
            PermissionHelper.askAllPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
        // Requested on every creation, whichever storage branch ran above.
        PermissionHelper.requestAlertWindowPermission(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 is the storage request from onCreate; code 103 only gets a denial message here.
        // An empty grant array, as when the dialog is dismissed, counts as a denial.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            createFileFolder();
                            FileOperate.copyAssets(getApplicationContext());
                        }
                    }.start();
                } else {
                    PermissionHelper.showPermissionDeny(this, "存储", "练习,视频等");
                }
                break;
            case 103:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // user reject open
                    PermissionHelper.showPermissionDeny(this, "录音", "练习等");
                }
                break;
            default:
                break;
        }
    }

    private void initMenu() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Both accessibility strings reuse the app name. syncState aligns the toolbar icon with
        // the drawer's current open state before the listener is installed.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolBar, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the fragment commit go through even after state has been
        // saved, at the cost of that transaction not being restored.
        transaction.add(R.id.navigation_drawer, new PersonalCenterFragment());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets the toolbar navigation icon to the variant with an unread marker; hasNoUnreadMessage
     * puts back the plain one.
     */
    public void hasUnreadMessage() {
        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_has_message));
    }

    public void hasNoUnreadMessage() {
        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.index_cd));
    }

    private void initPullView() {
        mPullToRefreshView.setFocusable(true);
        // The header stays visible for at least 1000 ms per refresh even when replies come back
        // sooner.
        mPullToRefreshView.setLoadingMinTime(1000);
        mPullToRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content is scrolled to its top, per the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mHomePagePresenterImpl.requestHomePageData();
                askNet();
            }
        });
    }

    void askNet() {
        // The banner request goes straight to the service API instead of through the presenter,
        // and a failed request leaves the block as it was.
        ServiceApi.getInstance().getServiceContract(AlriNorServiceContract.class).yztfCustomPlanVipImg(new Callback<HomeVipImageBean>() {
            @Override
            public void success(HomeVipImageBean homeVipImageBean, Response response) {
                try {
                    // A show value of 0 means visible: the plan id is kept and the image loads
                    // with the launcher icon as placeholder, while any other value hides the
                    // block. Exceptions here, such as from a null body, are caught and logged.
                    if (homeVipImageBean.getShow() == 0) {
                        planIdVip = homeVipImageBean.getPlanId();
                        ll_my_vip.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(homeVipImageBean.getImg(), iv_my_vip
                                , ImageLoaderUtil.getOptions(R.drawable.ic_launcher));
                    } else {
                        ll_my_vip.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * The recommendation and live-cast adapters start with null data and are filled by
     * bindRecommendData and bindLiveCastData; the live-cast adapter's third argument is this
     * activity, whose onClick handles btn_home_live taps.
     */
    private void initAdapter() {
        recommendListAdapter = new RecommendListAdapter(this, null);
        recommendList.setAdapter(recommendListAdapter);
        liveCastListAdapter = new LiveCastListAdapter(this, null, this);
        liveCastList.setAdapter(liveCastListAdapter);

        videoListAdapter = new HomeVideoCourseAdapter(mContext, videoList);
        // Two-column grid with vertical scrolling turned off, so the grid does not scroll inside
        // the page and the outer pull-to-refresh view does the scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        playBackList.setLayoutManager(gridLayoutManager);
        playBackList.setAdapter(videoListAdapter);
        microCourseAdapter = new MicroCourseAdapter(mContext, microCourses);


        // The micro-course RecyclerView also refuses to scroll itself and is bound to homeAdapter,
        // which receives the plan labels in bindHomePageData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        microCourseList.setLayoutManager(layoutManager);
        homeAdapter = new HomeAdapterAlriNor(null);

        homeAdapter.setView(mPullToRefreshView);
        microCourseList.setAdapter(homeAdapter);
    }

    private void createFileFolder() {
        // Mounted external storage gets the audio and xml folders under the sdcard root; otherwise
        // the same two folders go under the data root.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FileOperate
                    .createFolder(Constant.sdcardRootPath + "/jalrodex/universalToeflvipyoung/audio");
            FileOperate
                    .createFolder(Constant.sdcardRootPath + "/jalrodex/universalToeflvipyoung/xml");

        } else {
            FileOperate.createFolder(Constant.dataRootPath + "/jalrodex/universalToeflvipyoung/audio");
            FileOperate.createFolder(Constant.dataRootPath + "/jalrodex/universalToeflvipyoung/xml");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home_live:
                // The view tag is read as the row position into results.
                final int position = (int) v.getTag();
                LiveCastResp.ResultsBean bean = results.get(position);
                // Booking acts only on casts with status 3 or 4; any other status does nothing.
                // isBook 0 or 2 sends request type 0 and isBook 1 sends type 1, matching
                // bindBookLiveCast. Example: a status-3 cast with isBook 2 sends type 0 and, on
                // success, becomes isBook 1 with the booking-success toast.
                if (bean.getIsBook() == 0 && (bean.getStatus() == 3 || bean.getStatus() == 4)) {
                    mHomePagePresenterImpl.bookLiveCast(bean.getId(), 0, position);
                } else if (bean.getIsBook() == 1 && (bean.getStatus() == 3 || bean.getStatus() == 4)) {
                    mHomePagePresenterImpl.bookLiveCast(bean.getId(), 1, position);
                } else if (bean.getIsBook() == 2 && (bean.getStatus() == 3 || bean.getStatus() == 4)) {
                    mHomePagePresenterImpl.bookLiveCast(bean.getId(), 0, position);
                }
                break;
        }
    }

    /**
     * cv_my_vip and the floating drag_view both open JobListActivity; tv_switch goes through
     * switchMicro.
     */
    @OnClick({R.id.btn_addplan, R.id.tv_switch, R.id.tv_myplan_all, R.id.tv_micro_course_all,
            R.id.tv_all, R.id.more, R.id.cv_my_vip, R.id.drag_view, R.id.iv_right_vip})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_addplan:
                Intent intent2 = new Intent(getApplicationContext(), AllPlanActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_switch:
                switchMicro();
                break;
            case R.id.tv_myplan_all:
                Intent intent = new Intent(getApplicationContext(), MyPlanActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_micro_course_all:
                startActivity(new Intent(mContext, MicroCourseListActivity.class));
                break;
            case R.id.tv_all:
                startActivity(new Intent(mContext, PlayBackListActivity.class));
                break;
            case R.id.more:
                startActivity(new Intent(mContext, AllVideoCourseActivity.class));
                break;
            case R.id.cv_my_vip:
                startActivity(new Intent(this, JobListActivity.class));
                break;
            case R.id.iv_right_vip:
                startActivity(new Intent(this, WrongTopicActivity.class));
                break;
            case R.id.drag_view:
                startActivity(new Intent(this, JobListActivity.class));
                break;
            default:
                break;
        }
    }

    private void switchMicro() {
        // Nothing is sent when the last bindMicroCourse brought no items; otherwise the current
        // list and the constant 1 go to the presenter.
        if (null == microCourses || microCourses.isEmpty()) {
            return;
        }
        mHomePagePresenterImpl.switchMicro(microCourses, 1);
    }

    @OnItemClick({R.id.live_cast_list, R.id.recommend_list})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        switch (parent.getId()) {
            case R.id.live_cast_list:
                // The presenter fetches the detail; success arrives at bindLiveCastDetail and
                // failure at bindLiveCastDetailFailure, both carrying this same position.
                mHomePagePresenterImpl.bindLiveCastDetail(results.get(position).getId(), position);
                break;
            case R.id.recommend_list:
                // Any playing audio is paused before a share screen opens.
                MediaService.pauseMediaServiceAudio(mContext);
                RecommendResp.ResultBean bean = resp.getResult().get(position);
                // Modules 17 and 8 both open the tongue share screen, 14 the independent
                // composition share and 18 the computer composition share; any other module id
                // leaves intent null and the tap is ignored.
                if (bean.getModuleId() == 17) {
                    intent = new Intent(mContext, IndependentTongueShareActivity.class);
                } else if (bean.getModuleId() == 8) {
                    intent = new Intent(mContext, IndependentTongueShareActivity.class);
                } else if (bean.getModuleId() == 14) {
                    intent = new Intent(mContext, IndependentCompositionShareActivity.class);
                } else if (bean.getModuleId() == 18) {
                    intent = new Intent(mContext, ComputerCompositionShareActivity.class);
                }
                if (intent == null) {
                    break;
                }
                intent.putExtra("OriginName", bean.getModuleName());
                intent.putExtra("title", bean.getModuleName());
                intent.putExtra("planId", bean.getPlanId());
                intent.putExtra("moduleName", bean.getModuleName());
                intent.putExtra("moduleItem", bean.getModuleId());
                intent.putExtra("content", bean.getContent());
                intent.putExtra("questionId", bean.getQuestionId());
                // The share title is the group name for modules 8 and 14; for 17 and 18 it is the
                // group name, two spaces and the small or large area string for category 1 or 2,
                // and it is left out for any other category. Example: module 18, category 2, group
                // "A" gives "A  " followed by the large-area text.
                if (bean.getModuleId() == 8 || bean.getModuleId() == 14) {
                    intent.putExtra("shareTitle", bean.getGroupName());
                } else if (bean.getModuleId() == 17 || bean.getModuleId() == 18) {
                    if (bean.getCategory() == 1) {
                        intent.putExtra("shareTitle", bean.getGroupName() + "  " + mContext.getString(R.string.small_area));
                    } else if (bean.getCategory() == 2) {
                        intent.putExtra("shareTitle", bean.getGroupName() + "  " + mContext.getString(R.string.large_area));
                    }
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the drawer when the screen stops means the home page comes back with the drawer
        // shut.
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application's activity list and detaches the presenter's
        // view.
        GlobalApplication.getInstance().removeActivity(this);
        mHomePagePresenterImpl.detachView();
    }


    /**
     * Time of the last back press that showed the exit toast; with 0 the first press always shows
     * it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open drawer consumes any key, not only back, and simply closes.
        if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Two back presses within 2000 ms exit. Example: a press at t shows the toast and
            // records t; a press at t+1500 gives 1500, not above 2000, so it exits, while one at
            // t+2500 shows the toast again and restarts the window. Before System.exit, which
            // skips the normal lifecycle callbacks, the isSend preference is reset to 0 and the
            // analytics agent is told the process is ending.
            if (secondTime - firstTime > 2000) {
                ToastUtil.showToast(getApplicationContext(), "再按一次退出程序... ");
                firstTime = secondTime;
                return true;
            } else {
                ToolsPreferences.setPreferences("isSend", 0);
                MobclickAgent.onKillProcess(this);
                System.exit(0);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void isFailure(int subType, int errorCode, BaseInfo mErrorInfo) {
        if (isLoadMore) {
            mPullToRefreshView.refreshComplete();
            isLoadMore = false;
        }
        // Every failure ends the refresh animation.
        mPullToRefreshView.refreshComplete();
        // subType 999 hides the whole micro-course block, the same way bindMicroCourse does for an
        // empty list.
        if (subType == 999) {
            microCourseItem.setVisibility(View.GONE);
            microCourseList.setVisibility(View.GONE);
            tvSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindHomePageData(HomePageResp homePageResp) {
        // Plan views are cleared and the refresh ended before the null check, so a null response
        // still stops the spinner and leaves an empty plan area.
        layoutPlanView.removeAllViews();
        mPullToRefreshView.refreshComplete();
        if (homePageResp == null) {
            return;
        }


        //首页数据处理

        List<ListLabels> listLabelsBeen = homePageResp.getListLabels();
        // A missing or empty label list keeps the adapter's previous labels instead of clearing
        // them.
        if (listLabelsBeen != null && listLabelsBeen.size() > 0) {
            homeAdapter.setNewData(listLabelsBeen);
        }

        AppIndexStatistics statistics = homePageResp.getAppIndexStatistics();
        if (statistics != null) {
            String finishExercisTimeToday = statistics.getFinishExerciseTimeToday();
            String finishExercisTime = statistics.getFinishExerciseTime();

            // The zero-minute defaults show if the first value fails to parse; if only the second
            // fails, the first value's result is kept and the total stays at the default.
            String tempUnit1 = "分钟";
            String tempUnit2 = "分钟";
            String tempTime1 = "0";
            String tempTime2 = "0";
            try {
                // Values are treated as minutes: below 60 the raw string is shown with the minute
                // unit, and from 60 up it is divided by 60 and formatted with one decimal as
                // hours. Example: 45 shows 45 minutes, 90 gives 1.5 hours and 60 gives 1.0 hours.
                double tempTime = Long.parseLong(finishExercisTimeToday) / 60d;
                DecimalFormat mFormat = new DecimalFormat("#.0");
                if (tempTime >= 1) {
                    tempTime1 = mFormat.format(tempTime);
                    tempUnit1 = "小时";
                } else {
                    tempTime1 = finishExercisTimeToday;
                    tempUnit1 = "分钟";
                }

                tempTime = Long.parseLong(finishExercisTime) / 60d;
                if (tempTime >= 1) {
                    tempTime2 = mFormat.format(tempTime);
                    tempUnit2 = "小时";
                } else {
                    tempTime2 = finishExercisTime;
                    tempUnit2 = "分钟";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Today's time goes to insistDay with its unit in insistDayDes, the total goes to
            // count with tv_count_des, and the exercise-day count goes unconverted to hour.
            insistDay.setText(tempTime1);
            count.setText(tempTime2);
            tv_count_des.setText(tempUnit2);
            insistDayDes.setText(tempUnit1);
            hour.setText(statistics.getExerciseDays());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 250 and 251 query the write-settings and overlay permissions; these calls exist
        // from API 23, as the annotation states.
        if (requestCode == 250) {
            Settings.System.canWrite(this);
        } else if (requestCode == 251) {
            Settings.canDrawOverlays(this);
        }
    }

    @Override
    public void bindLiveCastData(List<LiveCastResp.ResultsBean> resultsBean) {
        // The mirror list is refilled before the adapter is updated, so later position lookups
        // match the rows. An empty reply hides the section without clearing the adapter.
        int size = resultsBean.size();
        results.clear();
        results.addAll(resultsBean);
        if (size > 0) {
            layoutLive.setVisibility(View.VISIBLE);
            liveCastList.setVisibility(View.VISIBLE);
            liveCastListAdapter.setData(resultsBean);
        } else {
            layoutLive.setVisibility(View.GONE);
            liveCastList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts a refresh, which runs onRefreshBegin and so reloads
        // home data and the banner.
        mPullToRefreshView.autoRefresh();
    }

    @Override
    public void bindRecommendData(RecommendResp recommendResp) {
        this.resp = recommendResp;
        // A non-empty result shows the practice section and passes the list to its adapter; an
        // empty one hides the section.
        if (resp.getResult().size() > 0) {
            layoutPractice.setVisibility(View.VISIBLE);
            recommendListAdapter.setData(recommendResp.getResult());
        } else {
            layoutPractice.setVisibility(View.GONE);
        }
    }


    @Override
    public void bindLiveCastDetail(LiveCastDetail detail, int position) {
        // The detail goes to the player screen as an intent extra; position is not needed here.
        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra("livecastDetail", detail);
        startActivity(intent);
    }

    @Override
    public void bindLiveCastDetailFailure(BaseInfo base, final int position) {
        // Code 403 shows a purchase prompt naming the cast's plan, with a dismiss button and a
        // button that opens the plan screen with that cast's plan id and status; any other code
        // only toasts the server message.
        if (base.getCode() == 403) {
            DialogHelper.showMessageDialog(mContext, "", getString(R.string.purchase_tip, results.get(position).getPlanName()), false,
                    0, false, 0, false,
                    new DialogButton[]{new DialogButton(getString(R.string.maybe_later), new OnDialogButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }), new DialogButton(getString(R.string.view_plan), new OnDialogButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            Intent intent = new Intent(mContext, NewPlanActivity.class);
                            intent.putExtra("planId", results.get(position).getPlanId());
                            intent.putExtra("status", results.get(position).getStatus());
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }),});
        } else {
            ToastUtil.show(mContext, base.getMessage());
        }

    }

    @Override
    public void bindBookLiveCast(int result, BookLiveCastResp data) {
        // Status 1 means success. The flag then goes 0 to 1, 1 to 2 and 2 to 1, so 2 acts as a
        // cancelled booking that can be booked again. The whole mirror list then goes back to the
        // adapter so the button redraws.
        if (data.getStatus() == 1) {
            if (results.get(result).getIsBook() == 0) {
                results.get(result).setIsBook(1);
                ToastUtil.show(getApplicationContext(), getString(R.string.book_success));

            } else if (results.get(result).getIsBook() == 1) {
                results.get(result).setIsBook(2);
                ToastUtil.show(getApplicationContext(), getString(R.string.book_cancle));

            } else if (results.get(result).getIsBook() == 2) {
                results.get(result).setIsBook(1);
                ToastUtil.show(getApplicationContext(), getString(R.string.book_success));
            }
            liveCastListAdapter.setData(results);
        } else {
            ToastUtil.show(mContext.getApplicationContext(), data.getMessage());
        }
    }

    @Override
    public void bindVideoList(VideoListReq req) {
        if (null != req.getResults()) {
            // Fewer than 4 videos hides the grid and its title; a null list leaves both as they
            // were.
            if (req.getResults().size() < 4) {
                playBackList.setVisibility(View.GONE);
                videoTitle.setVisibility(View.GONE);
                return;
            }

            playBackList.setVisibility(View.VISIBLE);
            videoTitle.setVisibility(View.VISIBLE);
            videoListAdapter.setData(req.getResults());
            videoListAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void bindMicroCourse(MicroCourseResp resp) {
        // The field takes the reply's list, which switchMicro then uses; a null or empty list
        // hides the title, the list and the switch button.
        microCourses = resp.getResults();
        if (null == microCourses || microCourses.isEmpty()) {
            microCourseItem.setVisibility(View.GONE);
            microCourseList.setVisibility(View.GONE);
            tvSwitch.setVisibility(View.GONE);
            return;
        }

        microCourseItem.setVisibility(View.VISIBLE);
        microCourseList.setVisibility(View.VISIBLE);
        tvSwitch.setVisibility(View.VISIBLE);
        microCourseAdapter.setData(microCourses);
        microCourseAdapter.notifyDataSetChanged();
    }
}
