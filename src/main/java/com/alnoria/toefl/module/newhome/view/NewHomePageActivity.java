/*
 * Hosts the home screen: a toolbar wired to a drawer that holds the personal-center fragment, and
 * a pull-to-refresh grid of plan labels under a header card showing exercise days and finished
 * time. onCreate builds the menu, the pull view and the adapter, then creates and attaches the
 * home presenter and starts an automatic refresh. Each refresh asks the presenter for home data,
 * which comes back through bindHomePageData or isFailure; both end the refresh. Startup also
 * checks storage and audio permissions and, once they are granted, creates the audio and xml
 * folders and copies assets on a background thread. Back must be pressed twice within two seconds
 * to end the process.
 */
package com.alnoria.toefl.module.newhome.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.test.base.utils.ToolsPreferences;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.home.adapter.HomeAdapter;
import com.alnoria.toefl.module.home.model.HomePageData;
import com.alnoria.toefl.module.home.model.HomePageDataLocal;
import com.alnoria.toefl.module.home.presenter.HomePresenter;
import com.alnoria.toefl.module.home.presenter.HomePresenterImpl;
import com.alnoria.toefl.module.home.view.HomePage;
import com.alnoria.toefl.module.personal.view.PersonalCenterFragment;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class NewHomePageActivity extends BaseActivity implements HomePage {
    @BindView(R.id.id_tool_bar)
    Toolbar mToolBar;

    @BindView(R.id.main_pull_refresh_view)
    PtrClassicFrameLayout mPullToRefreshView;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.rc_list)
    RecyclerView rc_list;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; because it starts at
     * 0, the first press always counts as a first press.
     */
    private long firstTime = 0L;
    private ActionBarDrawerToggle mDrawerToggle;

    private HomePresenter mHomePagePresenterImpl;
    private Context mContext;

    /**
     * Header views looked up once in initAdapter; bindHomePageData writes the exercise days and
     * the formatted finish time into these two.
     */
    TextView insistDay;
    TextView count;

    TextView insistDay1;
    TextView count1;
    ProgressBar progressBar1;
    ProgressBar progressBar2;
    HomeAdapter homeAdapter;
    /**
     * Default plan id from the last home data; it stays 0 until data arrives, and the header card
     * treats 0 as no plan assigned.
     */
    int userDefaultPlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        initMenu();
        initPullView();
        initAdapter();
        // The presenter must exist before autoRefresh below, because the refresh handler calls
        // requestHomePageData on it.
        mHomePagePresenterImpl = new HomePresenterImpl(this);
        mHomePagePresenterImpl.attachView(this);

        mHomePagePresenterImpl.addUmengTag(GloableParameters.UMENG_TONEK);

        // Shows the refresh header and runs the handler's onRefreshBegin, which starts loading the
        // home data.
        mPullToRefreshView.autoRefresh();

        initFileFolder();

    }

    /**
     * Starts the folder and asset work once for each permission that is already held, so with both
     * storage and audio granted two threads do the same work. A missing permission is requested
     * with code 101 or 103, and onRequestPermissionsResult handles the answer; the alert-window
     * permission request runs every time.
     */
    private void initFileFolder() {
        if (PermissionHelper.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            // File work runs off the main thread so that copying assets does not hold up the
            // screen.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    createFileFolder();
                    FileOperate.copyAssets(getApplicationContext());
                }
            }.start();

        } else {
            PermissionHelper.askPermission(this, "android.permission.READ_EXTERNAL_STORAGE", 101);
        }
        if (PermissionHelper.checkPermission(this, "android.permission.RECORD_AUDIO")) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    createFileFolder();
                    FileOperate.copyAssets(getApplicationContext());
                }
            }.start();
        } else {
            PermissionHelper.askPermission(this, "android.permission.RECORD_AUDIO", 103);
        }

        PermissionHelper.requestAlertWindowPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
                    PermissionHelper.showPermissionDeny(this, "\u5b58\u50a8", "\u7ec3\u4e60,\u89c6\u9891\u7b49");
                }
                break;
            case 103:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.showPermissionDeny(this, "\u5f55\u97f3", "\u7ec3\u4e60\u7b49");
                }
                break;
            default:

        }
    }

    /**
     * Installs the toolbar as the action bar, links it to the drawer through a toggle, then puts
     * the personal-center fragment into the drawer container.
     */
    private void initMenu() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolBar, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Runs after syncState, which sets the toggle's own navigation icon, so this icon replaces
        // it while the toggle still handles the navigation clicks.
        hasNoUnreadMessage();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.navigation_drawer, new PersonalCenterFragment());
        // Allowing state loss avoids an exception if the activity state has already been saved;
        // the cost is that this add may not survive a restore.
        ft.commitAllowingStateLoss();
    }


    /**
     * Swaps the toolbar navigation icon for the unread-message variant; hasNoUnreadMessage
     * restores the plain one.
     */
    public void hasUnreadMessage() {
        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_has_message));
    }

    public void hasNoUnreadMessage() {
        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.index_cd));
    }

    private void initPullView() {
        mPullToRefreshView.setFocusable(true);
        // Keeps the refresh header visible for at least 1000 ms, even when the data returns
        // sooner.
        mPullToRefreshView.setLoadingMinTime(1000);
        mPullToRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts a refresh only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Guards against a refresh that starts before initAdapter has run; otherwise the
                // load animation is set to play on every bind, not only the first time an item
                // appears.
                if (homeAdapter != null) {
                    homeAdapter.isFirstOnly(false);
                    homeAdapter.openLoadAnimation(2);
                }
                mHomePagePresenterImpl.requestHomePageData();
            }
        });
    }

    private void initAdapter() {
        // Four columns per row.
        rc_list.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts empty; bindHomePageData replaces the data with plan labels on each successful
        // refresh.
        homeAdapter = new HomeAdapter(null);
        rc_list.setAdapter(homeAdapter);

        View header = View.inflate(this, R.layout.home_header_view, null);

        insistDay = (TextView) header.findViewById(R.id.tv_new_days);
        count = (TextView) header.findViewById(R.id.tv_new_count);

        count1 = (TextView) header.findViewById(R.id.tv_new_count1);
        insistDay1 = (TextView) header.findViewById(R.id.tv_new_days1);

        progressBar1 = (ProgressBar) header.findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) header.findViewById(R.id.progressBar2);

        header.findViewById(R.id.cd_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no default plan has arrived or been assigned, so a toast is shown
                // instead of opening the plan screen.
                if (userDefaultPlanId == 0) {
                    ToastUtil.show(mContext, "\u8bf7\u8054\u7cfb\u8001\u5e08\u5206\u914d\u5b66\u4e60\u4efb\u52a1");
                } else {
                    Intent intent = new Intent(mContext, NewPlanActivity.class);
                    intent.putExtra("planId", userDefaultPlanId);
                    intent.putExtra("joinPlan", true);
                    startActivity(intent);
                }
            }
        });
        homeAdapter.addHeaderView(header);

        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomePageData.ResultsBean.PlanLabelsBean data= (HomePageData.ResultsBean.PlanLabelsBean) adapter.getData().get(position);
                // Items of type 1 do nothing on tap; any other type opens the plan with that
                // label's id and joinPlan set, as the header card does for the default plan.
                if(data.getItemType()!=1){
                    Intent intent = new Intent(mContext, NewPlanActivity.class);
                    intent.putExtra("planId", data.getId());
                    intent.putExtra("joinPlan", true);
                    mContext.startActivity(intent);
                }
            }
        });



    }


    /**
     * 创建录音，xml的统一目录
     */
    private void createFileFolder() {
        // Uses the external storage root when it is mounted and falls back to the app data root
        // otherwise; both roots get the same audio and xml subfolders. This runs on the background
        // threads started from initFileFolder and onRequestPermissionsResult.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            FileOperate.createFolder(Constant.sdcardRootPath + "/jalrodex/universalToeflvipyoung/audio");
            FileOperate.createFolder(Constant.sdcardRootPath + "/jalrodex/universalToeflvipyoung/xml");
        } else {
            FileOperate.createFolder(Constant.dataRootPath + "/jalrodex/universalToeflvipyoung/audio");
            FileOperate.createFolder(Constant.dataRootPath + "/jalrodex/universalToeflvipyoung/xml");
        }

    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_new_homepage;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes an open drawer when the screen stops, so the screen comes back with the drawer
        // shut.
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this screen out of the application's activity list and detaches the presenter so
        // that it stops driving the destroyed view.
        GlobalApplication.getInstance().removeActivity(this);
        mHomePagePresenterImpl.detachView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open drawer consumes any key, not just back, and is closed instead.
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // The first press always passes this test, since firstTime is 0. Example: presses at T
            // and T+1,500 ms are 1,500 apart, which is at most 2,000, so the second press exits;
            // presses at T and T+2,600 each show the toast, and the second stores T+2,600.
            if (secondTime - firstTime > 2000) {
                ToastUtil.showToast(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f... ");
                firstTime = secondTime;
                return true;
            } else {
                // Before the process ends, resets the stored isSend value to 0 and lets the
                // analytics agent save its session; System.exit then stops the process without the
                // normal activity callbacks.
                ToolsPreferences.setPreferences("isSend", 0);
                MobclickAgent.onKillProcess(this);
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void isFailure(int eventType, int code, BaseInfo data) {
        // A failure only ends the refresh animation; the list and the header keep their last
        // values.
        mPullToRefreshView.refreshComplete();
    }

    @Override
    public void bindHomePageData(HomePageData data) {
        // The refresh ends first so that the header closes even when the results are missing.
        mPullToRefreshView.refreshComplete();

        HomePageData.ResultsBean results = data.getResults();
        // With no results, the previous list, default plan id and header texts stay as they were.
        if(results!=null){
            HomePageDataLocal homePageData = new HomePageDataLocal();
            homePageData.setPlans(results.getPlanLabels());
            homeAdapter.setNewData(homePageData.getPlans());

            userDefaultPlanId = results.getUserDefaultPlanId();

            long finishExerciseTime = results.getFinishExerciseTime();
            int exerciseDays = results.getExerciseDays();
            // The int is turned into text by concatenation, because setText with an int would be
            // taken as a resource id.
            insistDay.setText(exerciseDays+"");
            count.setText(TimeUtil.formatVhallTime(finishExerciseTime));
        }

    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 250) {
            Settings.System.canWrite(this);
        } else if (requestCode == 251) {
            Settings.canDrawOverlays(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
