/*
 * Hosts the main screen: a ViewPager of five fragments (plan, three practice levels, personal
 * center) driven by a top bar of four practice tabs and two bottom indicators rather than by
 * swiping. onCreate injects views, builds the fragments and pager, registers listeners and a
 * broadcast receiver, requests the consult phone number and subscribes to EventBus. currentLx is
 * shared by the click handler and the page listener so that returning from the personal page
 * restores the last practice tab. onStart registers push aliases in background tasks, and
 * getRemind fetches a score-plan reminder and opens BaofenActivity when it has results.
 */
package com.alnoria.toefl.view.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.model.Store;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.k;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.ShopServiceContract;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.BaofenActivity;
import com.alnoria.toefl.engine.ChoosePicture;
import com.alnoria.toefl.entity.ConsultEntity;
import com.alnoria.toefl.entity.ConsultPhoneEntity;
import com.alnoria.toefl.entity.ContentBean;
import com.alnoria.toefl.entity.SaveScorePlanReminder;
import com.alnoria.toefl.module.personal.view.PersonalCenterFragment;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.adapters.ContentFragmentPagerAdapter;
import com.alnoria.toefl.view.fragment.AdvancedExerciseFragment;
import com.alnoria.toefl.view.fragment.BasisExerciseFragment;
import com.alnoria.toefl.view.fragment.PlanFragment;
import com.alnoria.toefl.view.fragment.SprintExerciseFragment;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.BinarySlidingMenu;
import com.alnoria.toefl.widgets.ChangeColorIconWithTextView;
import com.alnoria.toefl.widgets.MyViewPager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Deprecated
public class MainActivity extends FragmentActivity {

    private static final String TAG = "MainActivity";

    /**
     * Set at the end of onCreate and returned by getInstance, so it is null until the first
     * onCreate; the reminder callbacks use it as their Context.
     */
    public static MainActivity instance;
    @ViewInject(R.id.fl_container)
    FrameLayout fl_container;

    @ViewInject(R.id.il_bottom)
    LinearLayout il_bottom;

    @ViewInject(R.id.ll_content)
    LinearLayout ll_content;

    @ViewInject(R.id.vp)
    MyViewPager mViewPager;

    private LinearLayout il_title;

    @ViewInject(R.id.id_menu)
    public BinarySlidingMenu id_menu;
    @ViewInject(R.id.il)
    View il;
    private Intent intent;
    private ChoosePicture choosePicture;

    //底部tab
    @ViewInject(R.id.id_indicator_two)
    ChangeColorIconWithTextView id_indicator_two;

    @ViewInject(R.id.id_indicator_five)
    ChangeColorIconWithTextView id_indicator_five;

    @ViewInject(parentId = R.id.il_title, value = R.id.ll_title)
    LinearLayout ll_title;

    @ViewInject(parentId = R.id.il_title, value = R.id.tv1)
    TextView tv1;
    @ViewInject(parentId = R.id.il_title, value = R.id.tv2)
    TextView tv2;
    @ViewInject(parentId = R.id.il_title, value = R.id.tv3)
    TextView tv3;
    @ViewInject(parentId = R.id.il_title, value = R.id.tv4)
    TextView tv4;

    @ViewInject(R.id.iv_red2)
    ImageView iv_red2;

    @ViewInject(parentId = R.id.il_title, value = R.id.iv_paihang)
    ImageView iv_paihang;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_tf_tv_title)
    TextView xm_tf_tv_title;
    @ViewInject(parentId = R.id.il_title, value = R.id.tv_consult)
    TextView tv_consult;

    /**
     * Index i labels page i: indices 0 to 3 are the practice pages shown in the top bar (tv1 to
     * tv4), index 4 is the personal center.
     */
    private String[] titles = new String[]{"计划", "基础", "进阶", "冲刺", "我"};
    private ContentFragmentPagerAdapter mAdapter;
    private List<ContentBean> list = new ArrayList<ContentBean>();
    private List<Fragment> mLists = new ArrayList<Fragment>();
    private List<ChangeColorIconWithTextView> mTabIndicator = new ArrayList<ChangeColorIconWithTextView>();
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long firstTime = 0;

    PlanFragment planFragment;
    BasisExerciseFragment allFragment;
    AdvancedExerciseFragment advancedExerciseFragment;
    SprintExerciseFragment sprintExerciseFragment;
    PersonalCenterFragment personFragment;

    private boolean is_show_consult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // 注入view和事件
        ViewUtils.inject(this);
        // Must run after ViewUtils.inject, because findView, setListener and init all dereference
        // injected fields.
        findView();
        setListener();
        init();
        // Assigned only after init, so code reached from init cannot rely on getInstance yet.
        instance = this;

        RelativeLayout rl_out = (RelativeLayout) findViewById(R.id.rl_out);
        il_title = (LinearLayout) findViewById(R.id.il_title);
        findViewById(R.id.il);

        // Replaces the injected reference with the same view looked up directly.
        id_menu = (BinarySlidingMenu) findViewById(R.id.id_menu);
        RelativeLayout rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        registerBoradcastReceiver();

        // The result arrives asynchronously and is only stored globally; tv_consult reads it when
        // clicked.
        getConsultPhone();
        // EventBus delivers ConsultEntity posts to onEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initTopTab() {
        selectItem(0);
        ll_title.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights top tab pos (green text and underline) and resets the other three; pos 0 to 3 map
     * to tv1 to tv4, and any other value changes nothing.
     */
    private void selectItem(int pos) {

        switch (pos) {
            case 0:
                tv1.setText(titles[pos]);
                tv1.setTextColor(getResources().getColor(R.color.tv_green));
                tv2.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv3.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv4.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv1.setBackgroundResource(R.drawable.bottom_line_green);
                tv2.setBackgroundResource(R.drawable.bottom_line);
                tv3.setBackgroundResource(R.drawable.bottom_line);
                tv4.setBackgroundResource(R.drawable.bottom_line);
                break;
            case 1:
                tv2.setText(titles[pos]);
                tv1.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv2.setTextColor(getResources().getColor(R.color.tv_green));
                tv3.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv4.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv1.setBackgroundResource(R.drawable.bottom_line);
                tv2.setBackgroundResource(R.drawable.bottom_line_green);
                tv3.setBackgroundResource(R.drawable.bottom_line);
                tv4.setBackgroundResource(R.drawable.bottom_line);
                break;
            case 2:
                tv3.setText(titles[pos]);
                tv1.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv2.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv3.setTextColor(getResources().getColor(R.color.tv_green));
                tv4.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv1.setBackgroundResource(R.drawable.bottom_line);
                tv2.setBackgroundResource(R.drawable.bottom_line);
                tv3.setBackgroundResource(R.drawable.bottom_line_green);
                tv4.setBackgroundResource(R.drawable.bottom_line);
                break;
            case 3:
                tv4.setText(titles[pos]);
                tv1.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv2.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv3.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv4.setTextColor(getResources().getColor(R.color.tv_green));
                tv1.setBackgroundResource(R.drawable.bottom_line);
                tv2.setBackgroundResource(R.drawable.bottom_line);
                tv3.setBackgroundResource(R.drawable.bottom_line);
                tv4.setBackgroundResource(R.drawable.bottom_line_green);
                break;
        }
    }

    private void initTitle() {
        iv_paihang.setVisibility(View.GONE);
        xm_tf_tv_title.setText("练习");
    }


    /**
     * Registers the bottom indicators in a fixed order: index 0 is the practice tab and index 1
     * the personal tab, which btnClicked, gotoPersonerConter and onPageScrolled rely on.
     */
    protected void findView() {

        initTitle();
        mTabIndicator.add(id_indicator_two);
        mTabIndicator.add(id_indicator_five);
        id_indicator_two.setIconAlpha(1.0f);
        Logger.i(TAG, "findView==" + mViewPager.getCurrentItem());
    }

    /**
     * 初始化
     */
    protected void init() {
        // Builds the fragment list before the pager, because initPager hands list to the adapter.
        PushAgent.getInstance(this).onAppStart();
        GlobalApplication.getInstance().addActivity(this);
        initData();
        initPager();
    }

    private void initPager() {
        mAdapter = new ContentFragmentPagerAdapter(getSupportFragmentManager(), list);
        // Swiping is disabled, so pages change only through setCurrentItem calls from the tab
        // clicks.
        mViewPager.setScrollble(false);
        mViewPager.setAdapter(mAdapter);

        // 设置ViewPager间的间距
        mViewPager.setPageMargin(0);
        // 设置当前页和ViewPager缓存界面数
        mViewPager.setCurrentItem(0, false);
        // With five pages a limit of 6 keeps every created fragment alive instead of destroying
        // distant ones.
        mViewPager.setOffscreenPageLimit(6);

        // 初始顶部导航栏
        initTopTab();
    }

    /**
     * Rebuilds both lists from scratch; the fragments are added in the same order as titles, since
     * list.get(4) is later cast to PersonalCenterFragment.
     */
    private void initData() {
        int leng = titles.length;
        Logger.i(TAG, "执行初始化" + leng);
        mLists.clear();
        list.clear();
        // 计划
        planFragment = new PlanFragment();
        mLists.add(planFragment);
        // 基础练习
        allFragment = new BasisExerciseFragment();
        Bundle bundle = new Bundle();
        // The basic-practice fragment is the only one given an argument, CODE = 1.
        bundle.putInt("CODE", 1);
        allFragment.setArguments(bundle);
        mLists.add(allFragment);

        // 进阶练习
        advancedExerciseFragment = new AdvancedExerciseFragment();
        mLists.add(advancedExerciseFragment);

        // 冲刺练习
        sprintExerciseFragment = new SprintExerciseFragment();
        mLists.add(sprintExerciseFragment);

        // 个人中心
        personFragment = new PersonalCenterFragment();
        mLists.add(personFragment);
        // Pairs titles[i] with mLists.get(i); for i = 0 the content string is the first title
        // followed by "_1".
        for (int i = 0; i < titles.length; i++) {
            ContentBean con = new ContentBean();
            con.setTitle(titles[i]);
            con.setContent(titles[i] + "_" + (i + 1));
            con.setmFragment(mLists.get(i));
            list.add(con);
        }
    }

    /**
     * 选中项资源重置
     */
    private void resetOtherTabs() {
        // Sets every bottom indicator icon fully transparent so the caller can then light exactly
        // one.
        for (int i = 0; i < mTabIndicator.size(); i++) {
            mTabIndicator.get(i).setIconAlpha(0);
        }
    }

    /**
     * Last practice page chosen (0 to 3), written by rl1 to rl4 and by onPageSelected, read when
     * the practice tab is tapped again.
     */
    private int currentLx;

    // 点击跳转
    @OnClick({R.id.id_indicator_five, R.id.id_indicator_two,
            R.id.ll_content, R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.tv_consult})
    public void btnClicked(View v) {

        // Practice tab: restores page currentLx; for example, after rl3 (currentLx = 2) and then
        // the personal tab, tapping here shows page 2 again with tv3 highlighted.
        switch (v.getId()) {

            case R.id.id_indicator_two:
                // Page 4 means the user is coming back from the personal center, so the plan
                // fragment is re-initialized first.
                if (mViewPager != null && mViewPager.getCurrentItem() == 4) {
                    if (planFragment != null) {
                        planFragment.initialize();
                    }
                }
                tv_consult.setVisibility(View.GONE);
                resetOtherTabs();
                mTabIndicator.get(0).setIconAlpha(1.0f);
                selectItem(currentLx);
                ll_title.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(currentLx, false); // false:设置切换没有动画
                break;
            case R.id.ll_content:
                id_menu.toggleMenu();
                break;
            case R.id.id_indicator_five:
                // The practice top bar is hidden because the personal page is not one of the four
                // top tabs.
                ll_title.setVisibility(View.GONE);
                gotoPersonerConter();
                tv_consult.setVisibility(View.GONE);
                break;
            case R.id.rl1:
                // Each of rl1 to rl4 records its page in currentLx before switching, so later
                // returns land on it.
                currentLx = 0;
                selectItem(0);
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rl2:
                currentLx = 1;
                selectItem(1);
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rl3:
                currentLx = 2;
                selectItem(2);
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.rl4:
                currentLx = 3;
                selectItem(3);
                mViewPager.setCurrentItem(3, false);
                break;
            case R.id.tv_consult:
                MobclickAgent.onEvent(MainActivity.this, "商店", "咨询");
                // Uses the number stored by getConsultPhone's success callback.
                MyDialog.showCallPhone(this, GloableParameters.consultPhone.getConsultPhone());
                break;
        }

    }

    /**
     * Lights indicator index 1, shows page 4 and calls init on the personal fragment taken from
     * list position 4.
     */
    public void gotoPersonerConter() {
        resetOtherTabs();
        mTabIndicator.get(1).setIconAlpha(1.0f);
        mViewPager.setCurrentItem(4, false);
        ((PersonalCenterFragment) list.get(4).getmFragment()).init();
    }

    /**
     * 监听事件
     */
    protected void setListener() {
        // Keeps the title bar, title text and bottom indicator icons in step with the page shown.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only page 4 lies above 3; its title text comes from titles[4] and the practice
                // tab bar is hidden.
                if (position > 3) {
                    ll_title.setVisibility(View.GONE);
                    xm_tf_tv_title.setText(titles[position]);
                    iv_paihang.setVisibility(View.GONE);
                } else {
                    // Practice pages also update currentLx, so a page change made elsewhere is
                    // remembered too.
                    currentLx = position;
                    selectItem(position);
                    ll_title.setVisibility(View.VISIBLE);
                    iv_paihang.setVisibility(View.GONE);
                    xm_tf_tv_title.setText("练习");
                }

                // Page 4 re-runs the personal fragment's init on every selection.
                if (position == 4) {
                    mViewPager.setCurrentItem(4, false);

                    ((PersonalCenterFragment) list.get(4).getmFragment()).init();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Cross-fades two bottom icons while scrolling; at position 2 with offset 0.25,
                // indicator 0 gets alpha 0.75 and indicator 1 gets 0.25.
                if (positionOffset > 0 && position > 1) {

                    //向左 上一个变量透明
                    ChangeColorIconWithTextView left = mTabIndicator.get(position - 2);
                    //向右 下一个边变色
                    ChangeColorIconWithTextView right = mTabIndicator.get(position - 1);
                    left.setIconAlpha(1 - positionOffset);
                    right.setIconAlpha(positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    public void onBackPressed() {
        // An open left menu takes the back press first, and only closes the menu.
        if (id_menu.isLeftMenuOpen) {
            id_menu.toggleMenu();
            return;
        }
        long secondTime = System.currentTimeMillis();
        // Two presses under 2000 ms apart exit; for example, presses at t and t+1500 exit, while t
        // and t+2500 just show the toast again and move firstTime to t+2500.
        if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退

            ToastUtil.showToast(getApplicationContext(), "再按一次退出程序... ");

            firstTime = secondTime;// 更新firstTime
        } else {// 两次按键小于2秒时，退出应用
            // Lets the analytics agent record the session end before the process is terminated.
            MobclickAgent.onKillProcess(this);
            System.exit(0);
        }
    }


    /**
     * 设置友盟推送别名：登录用户用用户名，未登录用"-1"
     */
    private void setAlias() {
        //判断用户的登陆状态来获取名称
        if (!Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
            // Logged-in users (token not equal to NOT_LOGIN) are aliased by user name under type
            // "tuofu"; everyone else gets "-1".
            new AddAliasTask(GloableParameters.userInfo.getUserName(), "tuofu").execute();
        } else
            new AddAliasTask("-1", "tuofu").execute();
        // The device and feedback aliases are registered regardless of login state.
        setExitAlias();
        Logger.i(TAG, "GloableParameters.userInfo.getUserName()==" + GloableParameters.userInfo.getUserName());
    }

    /**
     * 设置设备别名和友盟用户反馈别名
     */
    private void setExitAlias() {

        // 设备标识别名
        new AddAliasTask(CcUtils.getPhoneInfo(this), "device_token").execute();
        Log.i("用户反馈", "设置umeng用户反馈");
        // Each alias runs as its own AsyncTask, so the three registrations complete independently
        // and in no fixed order.
        new AddAliasTask(Store
                .getInstance(this).getDeviceUUID(),
                "umeng_feedback").execute();
    }

    /**
     * AsyncTask是Android提供的一种轻量异步类，可以在线程池中执行后台任务。 doInBackgroud()方法执行任务
     * onPostExecute()方法运行在主线程中，执行结果显示到页面上
     */
    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Passed unchanged to the push agent's addAlias in doInBackground.
         */
        String alias;
        String aliasType;

        /**
         * @param alias     别名
         * @param aliasType 别名类型
         */
        public AddAliasTask(String alias, String aliasType) {
            this.alias = alias;
            this.aliasType = aliasType;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Runs on a worker thread; the push agent's exception type k.e and JSON errors are
                // caught separately from other exceptions.
                return GloableParameters.mPushAgent.addAlias(alias, aliasType);
            } catch (k.e e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so a thrown call is reported as failure.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread; the outcome is only logged and nothing is retried.
            if (result) {
                Log.i(TAG, "alias was set successfully.");
            } else {
                Log.i(TAG, "alias was set failure.");
            }
        }
    }

    //注册广播
    public void registerBoradcastReceiver() {
        // Only the action "msg" is delivered; the receiver is unregistered in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("msg");
        // 注册广播
        registerReceiver(broadcastReceiver, myIntentFilter);
    }

    public void setMsgNumber() {

    }

    /**
     * arg1 0 shows the bottom bar, arg1 1 hides it, any other value leaves it unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == 0) {
                il_bottom.setVisibility(View.VISIBLE);
            } else if (msg.arg1 == 1) {
                il_bottom.setVisibility(View.GONE);
            }
        }
    };


    // 自定义广播监听
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            "msg".equals(intent.getAction());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with MobclickAgent.onPause so the analytics agent can time the session.
        MobclickAgent.onResume(this);

        boolean isZhuDongdenglu = GloableParameters.isZhuDongdenglu;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including each return from another activity, so the aliases are
        // registered again each time.
        setAlias();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Time read in detailBf; getRemind's success handler stores it as the last daily-reminder
     * time, so detailBf must set it first.
     */
    long millis;
    /**
     * A pending first-time reminder takes priority (code 1); otherwise the daily reminder (code 2)
     * is considered.
     */
    private void detailBf() {
        if (GloableParameters.userInfo.getIsShowBf()) {
            //第一次弹框
            getRemind(1);
        } else if (GloableParameters.userInfo.getIsShowBfHome()) {
            //每天一次弹框
            millis = System.currentTimeMillis();
            // Elapsed milliseconds since the stored reminder time; when the stored time is 0, time
            // equals millis.
            long time = millis - GloableParameters.userInfo.getTimeBf();
            // Only the two-digit day of the month is formatted, for example a stored time on the
            // 5th and now on the 6th give "05" and "06".
            SimpleDateFormat format = new SimpleDateFormat("dd");
            String day = format.format(millis);
            String day1 = format.format(GloableParameters.userInfo.getTimeBf());
            Logger.i(TAG, "millis=="+millis+"time=="+time+"day=="+day+"day1=="+day1);
            // Requires a stored time earlier than now, and either a different day string or no
            // stored time at all (millis == time).
            if (time > 0 && (!day.equals(day1) || millis == time)) {
                getRemind(2);
            }
        }
    }

    //获取提醒
    private void getRemind (final int code) {

        // Logged-out users return here, before any dialog or request is made.
        if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) return;

        // The non-cancelable dialog is dismissed on each of the three outcomes below: server
        // error, success and network failure.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.processing_message));
        dialog.setCancelable(false);

        ServiceApi.getInstance()
                .getServiceContract(SaveScorePlanServiceContract.class)
                .getRemind(GloableParameters.userInfo.getToken(),
                        new Callback<SaveScorePlanReminder>() {
                            @Override
                            public void success(SaveScorePlanReminder arg0, Response arg1) {
                                // A response flagged unsuccessful shows its own error message and
                                // leaves both reminder flags as they are.
                                if (!arg0.isSuccess()) {
                                    dialog.dismiss();
                                    Toast.makeText(MainActivity.instance, arg0.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // A successful response clears the flag for the reminder type,
                                    // so code 1 is not requested again and code 2 waits for a new
                                    // day.
                                    switch (code) {
                                        case 1:
                                            GloableParameters.userInfo.setIsShowBf(false);
                                            break;
                                        case 2:
                                            GloableParameters.userInfo.setIsShowBfHome(false);
                                            GloableParameters.userInfo.setTimeBf(millis);
                                            break;
                                    }
                                    // The reminder is stored globally before the activity starts,
                                    // and an empty or null result opens nothing.
                                    if(arg0.result != null && arg0.result.size() > 0){
                                        GloableParameters.saveScorePlanReminder = arg0;
                                        intent = new Intent(MainActivity.instance, BaofenActivity.class);
                                        startActivity(intent);
                                    }
                                    dialog.dismiss();
                                }
                            }
                            @Override
                            public void failure(RetrofitError arg0) {
                                // Network or conversion errors are turned into a readable message
                                // by ServiceApiErrorHandler.
                                dialog.dismiss();
                                Toast.makeText(MainActivity.instance, ServiceApiErrorHandler.getUserFriendlyErrorMessage(arg0), Toast.LENGTH_SHORT).show();
                            }
                        });
    }


    private void CheckLanding() {
    }

    /**
     * EventBus subscriber: the entity's flag alone decides whether the consult button is shown.
     */
    public void onEvent(ConsultEntity consultEntity) {

        is_show_consult = consultEntity.flag;

        if (is_show_consult) {
            tv_consult.setVisibility(View.VISIBLE);
        } else {
            tv_consult.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the one-to-one consult number only when the response reports success; failures are
     * ignored and the stored value is left unchanged.
     */
    private void getConsultPhone() {
        ServiceApi.getInstance()
                .getServiceContract(ShopServiceContract.class)
                .getConsultPhone(new Callback<ConsultPhoneEntity>() {
                    @Override
                    public void success(ConsultPhoneEntity consultPhoneEntity, Response response) {
                        if (consultPhoneEntity.isSuccess()) {
                            GloableParameters.consultPhone.setConsultPhone(consultPhoneEntity.getResult().getOne2one());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after the activity was stopped refreshes the plan fragment.
        if (planFragment != null) {
            planFragment.initialize();
        }
    }
}
