/*
 * Hosts the plan's tab pages and acts as a hub between them. Pages push into it their shared
 * PlanPresenter, the current day, the good id and their refresh Handlers, and it relays join
 * events back to them as handler messages. Two refresh flags are set elsewhere, read by the pages
 * in their own onResume, and cleared in onPostResume, which runs after those reads. The activity
 * is also the PlanPayOrderView. Only bindCheckPayInfo and isFailure do any work; every other bind
 * callback is empty, so replies of those types end here.
 */
package com.alnoria.toefl.module.plan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WalletInfoResponse;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.coupon.model.CouponInfo;
import com.alnoria.toefl.module.home.model.RelatingModules;
import com.alnoria.toefl.module.pay.model.AlipyPayResp;
import com.alnoria.toefl.module.pay.model.CouponsResp;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.pay.model.PlaceOutOrderResp;
import com.alnoria.toefl.module.pay.model.WxPayResp;
import com.alnoria.toefl.module.pay.presenter.PlanPayOrderPresenterImpl;
import com.alnoria.toefl.module.pay.view.ChooseCourseActivity;
import com.alnoria.toefl.module.pay.view.PlanPayOrderView;
import com.alnoria.toefl.module.plan.fragment.AudioCourseFragment;
import com.alnoria.toefl.module.plan.fragment.PlanDescriptionFragment;
import com.alnoria.toefl.module.plan.fragment.PlanDetailFragment;
import com.alnoria.toefl.module.plan.fragment.PlanVideoFragment;
import com.alnoria.toefl.module.plan.presenter.PlanPresenter;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划详情页。Tabs: 介绍 (PlanDescriptionFragment), 练习 (PlanDetailFragment), and, when the plan
 * relates a video or audio course, 视频 (PlanVideoFragment) and 音频 (AudioCourseFragment).
 * Extras: "planId" (required), "status", "relatingModules" (RelatingModules), "joinPlan" (opens the
 * 练习 tab first). The fragments hand their presenter and refresh handlers to this host; buying goes
 * through PlanPayOrderPresenter (check pay info, then ChooseCourseActivity).
 */
public class NewPlanActivity extends AppCompatActivity implements PlanPayOrderView {
    /**
     * Log tag used by isFailure.
     */
    private static final String TAG = "NewPlanActivity";
    /** 描述页刷新消息（PlanDescriptionFragment.handler） */
    public static final int MSG_REFRESH_DESCRIPTION = 11;
    /** 练习页刷新消息（PlanDetailFragment.handler） */
    public static final int MSG_REFRESH_DETAIL = 12;

    /** 购买成功后由支付页置为 true，回到本页时各页刷新 */
    public static boolean isNeedRefreshBottomState = false;
    /** 进入练习、加入或购买计划后置为 true，回到本页时各页刷新 */
    public boolean isNeedRefreshItemState = false;
    public boolean isPlanDescriotionVisible = false;
    public boolean isPlanDetailVisible = false;

    /**
     * Read once from the extras in onCreate, as 0 when the extra is absent. It is then copied into
     * every page's arguments.
     */
    private int planId;
    /**
     * Starts from the "status" extra and is overwritten by each day plan passed to
     * setUpProgressView.
     */
    private int status;
    /**
     * Stays 0 until a page calls setGoodId. bindCheckPayInfo forwards whatever value is held when
     * the reply arrives.
     */
    private int goodId;
    /**
     * The current day. setUpProgressView and updateAddPlan always overwrite it;
     * setPlanPresenterData overwrites it only when given an id of 0 or more.
     */
    private int dayId;
    private RelatingModules relatingModules;

    /**
     * Handed in by the pages through setPlanPresenterData. The activity only stores it and never
     * creates it.
     */
    private PlanPresenter mPlanPresenter;
    private PlanPayOrderPresenterImpl mPlanPayOrderPresenterImpl;
    /**
     * Null until the description page registers its handler, which is why every send to it is
     * guarded.
     */
    private Handler mHandlerDescription;
    /**
     * Null until the practice page registers its handler. updateAddPlan falls back to the
     * presenter while this is null.
     */
    private Handler mHandlerDetail;

    private Toolbar mToolbar;
    private TextView mPlanNameView;
    private TextView mPlanProgressView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Owns the bottom audio bar views. Only the audio page is given this holder.
     */
    private AudioToolHolder mAudioToolHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_plan);

        Intent intent = getIntent();
        planId = intent.getIntExtra("planId", 0);
        status = intent.getIntExtra("status", 0);
        relatingModules = intent.getParcelableExtra("relatingModules");
        boolean joinPlan = intent.getBooleanExtra("joinPlan", false);

        // Created and attached before the pages are built, so the presenter already exists for any
        // page that calls getPresenterImpl. It is detached in onDestroy.
        mPlanPayOrderPresenterImpl = new PlanPayOrderPresenterImpl(this);
        mPlanPayOrderPresenterImpl.attachView(this);

        initView();
        setUpPages(joinPlan);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        // Not null here only because setSupportActionBar ran on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mPlanNameView = (TextView) findViewById(R.id.tv_plan_name);
        mPlanProgressView = (TextView) findViewById(R.id.tv_plan_progress);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAudioToolHolder = new AudioToolHolder(findViewById(R.id.rl_bottom));
        // Hidden at first; the audio page decides when to show it.
        mAudioToolHolder.rlBottom.setVisibility(View.GONE);
    }

    private void setUpPages(boolean joinPlan) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(withPlanId(PlanDescriptionFragment.newInstance()));
        titles.add("介绍");
        fragments.add(withPlanId(PlanDetailFragment.newInstance()));
        titles.add("练习");
        // 没有关联信息时按有视频处理；音频课程只在关联了音频时出现
        if (relatingModules == null || relatingModules.getCourseId() != 0 || relatingModules.getLiveProductId() != 0) {
            fragments.add(withPlanId(PlanVideoFragment.newInstance()));
            titles.add("视频");
        }
        // With null modules there is no audio tab. The pager then holds three pages: 介绍, 练习 and
        // 视频.
        if (relatingModules != null && relatingModules.getAuidoCourseId() != 0) {
            AudioCourseFragment audioCourseFragment = new AudioCourseFragment();
            // withPlanId sets the arguments on this same object, so ignoring its return value is
            // fine.
            withPlanId(audioCourseFragment);
            audioCourseFragment.setAudioToolHolder(mAudioToolHolder);
            fragments.add(audioCourseFragment);
            titles.add("音频");
        }
        // The limit equals the page count, so every page stays alive and no page is torn down when
        // tabs switch.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new PlanPagerAdapter(getSupportFragmentManager(), fragments, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        // Index 1 is always 练习, because the first two pages are added unconditionally.
        mViewPager.setCurrentItem(joinPlan ? 1 : 0);
    }

    /**
     * Gives each page a fresh Bundle holding only planId, which replaces any arguments the
     * fragment had. It must run before the fragment is added, since setArguments is not allowed
     * after that.
     */
    private Fragment withPlanId(Fragment fragment) {
        Bundle args = new Bundle();
        args.putInt("planId", planId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPostResume() {
        // 各页在自己的 onResume 里读取刷新标记，读完后在这里清掉
        super.onPostResume();
        // This flag is static, so clearing it here also clears it for any other instance of this
        // activity that has not resumed yet.
        isNeedRefreshBottomState = false;
        isNeedRefreshItemState = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlanPayOrderPresenterImpl.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 描述页和练习页创建时传入共用的计划 presenter；练习页同时传入当前天
     */
    public void setPlanPresenterData(PlanPresenter planPresenter, int dayId) {
        mPlanPresenter = planPresenter;
        // A negative id means "keep the current day". A page can pass -1 to hand over the
        // presenter without changing dayId.
        if (dayId >= 0) {
            this.dayId = dayId;
        }
    }

    public void setHandlerDescriotion(Handler handler) {
        mHandlerDescription = handler;
    }

    public void setHandlerDetail(Handler handler) {
        mHandlerDetail = handler;
    }

    public PlanPayOrderPresenterImpl getPresenterImpl() {
        return mPlanPayOrderPresenterImpl;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    /**
     * 计划介绍加载完成：标题栏显示计划名
     */
    public void setUpHeaderView(PlanDescription planDescription) {
        if (mPlanNameView != null) {
            mPlanNameView.setText(planDescription.getName());
        }
    }

    /**
     * 一天的计划加载完成：显示当前天和进度
     */
    public void setUpProgressView(PlanData planData) {
        // Both fields are overwritten unconditionally, so dayId and status always follow the last
        // day loaded.
        dayId = planData.getDayId();
        status = planData.getPlanStatus();
        if (mPlanProgressView != null) {
            // Builds the day name, two spaces, then the progress. For example, "Day 3" and "40%"
            // show as "Day 3  进度: 40%".
            mPlanProgressView.setText(planData.getDayName() + "  进度: " + planData.getProcess());
        }
    }

    /**
     * 加入计划成功后刷新介绍页和练习页
     */
    public void updateAddPlan(PlanPresenter planPresenter, int planId, int dayId) {
        this.dayId = dayId;
        // Pages read this flag in their next onResume, and onPostResume clears it after that.
        isNeedRefreshItemState = true;
        if (mHandlerDescription != null) {
            mHandlerDescription.sendEmptyMessage(MSG_REFRESH_DESCRIPTION);
        }
        // If the practice page has registered a handler, that page reloads itself. Otherwise the
        // given presenter loads the day directly. If neither is available, nothing reloads.
        if (mHandlerDetail != null) {
            mHandlerDetail.sendEmptyMessage(MSG_REFRESH_DETAIL);
        } else if (planPresenter != null) {
            planPresenter.loadOneDayPlan(planId, dayId);
        }
    }

    /**
     * 购买：商品信息回来后进入选课支付页
     */
    @Override
    public void bindCheckPayInfo(GoodsInfo goodsInfo) {
        Intent intent = new Intent(this, ChooseCourseActivity.class);
        // The extras carry type 1, the last stored goodId (0 if no page set one), the planId, and
        // the returned goods.
        intent.putExtra("type", 1);
        intent.putExtra("goodId", goodId);
        intent.putExtra("planId", planId);
        intent.putExtra("videoCourseGoods", goodsInfo);
        startActivity(intent);
    }

    @Override
    public void bindCouponInfo(CouponInfo couponInfo) {
    }

    @Override
    public void bindZeroOrder(CouponsResp zeroResp) {
    }

    @Override
    public void bindWalletPay(CouponsResp response) {
    }

    @Override
    public void bindWalletBalance(WalletInfoResponse response) {
    }

    @Override
    public void bindPlaceOrderInfo(PlaceOutOrderResp placeOutOrderResp) {
    }

    @Override
    public void bindWXPlaceOrder(WxPayResp weChatOrderInfo) {
    }

    @Override
    public void bindAlipayPlaceOrder(AlipyPayResp alipayResp) {
    }

    @Override
    public void bindPayResult(BaseResp baseResp) {
    }

    @Override
    public void bindAnalysis() {
    }

    @Override
    public void isFailure(int type, int code, BaseInfo baseInfo) {
        Logger.v(TAG, "type = " + type + " code = " + code);
        // Only type 300 shows a toast; every other failure is only logged.
        if (type == 300) {
            ToastUtil.show(this, "获取商品信息失败");
        }
    }

    /**
     * 音频课程的底部播放条，交给 AudioCourseFragment 控制
     */
    public static class AudioToolHolder {
        public View rlBottom;
        public ImageView ivPrevious;
        public ImageView ivPlay;
        public ImageView ivNext;
        public SeekBar sbProgress;
        public TextView tvStart;
        public TextView tvEnd;

        /**
         * Looks each control up inside the given bottom view. Any id missing from that layout
         * leaves its field null.
         */
        public AudioToolHolder(View bottom) {
            rlBottom = bottom;
            ivPrevious = (ImageView) bottom.findViewById(R.id.iv_previous);
            ivPlay = (ImageView) bottom.findViewById(R.id.iv_play);
            ivNext = (ImageView) bottom.findViewById(R.id.iv_next);
            sbProgress = (SeekBar) bottom.findViewById(R.id.sb_progress);
            tvStart = (TextView) bottom.findViewById(R.id.tv_start);
            tvEnd = (TextView) bottom.findViewById(R.id.tv_end);
        }
    }

    private static class PlanPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> titles;

        PlanPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance each time. FragmentPagerAdapter calls getItem
            // only when it has no fragment yet for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /** 各页在 setUserVisibleHint 里读取宿主，所以等页面加到宿主上之后才设为当前页 */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // A page that is not yet added is simply not made primary on this pass. A later call,
            // after the page attaches, does it.
            if (((Fragment) object).isAdded()) {
                super.setPrimaryItem(container, position, object);
            }
        }
    }
}
