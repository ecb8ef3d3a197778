/*
 * Shows one video course as a two-tab pager, with the catalogue fragment on tab 0 and the
 * description fragment on tab 1. onCreate reads the course id and join flag from the Intent,
 * builds the pager and buy button, and attaches a presenter. onResume requests the course detail
 * each time the screen comes to front, and the reply is handed to both fragments. The buy button
 * requests the goods list and opens the course choice screen with the first entry. Join replies
 * only reload the detail. The pager adapter refreshes the fragment fields, so they point at the
 * instances the FragmentManager really shows.
 */
package com.alnoria.toefl.module.video.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.pay.view.ChooseCourseActivity;
import com.alnoria.toefl.module.video.fragment.VideoCourseDescriptionFragment;
import com.alnoria.toefl.module.video.fragment.VideoCourseDetailFragment;
import com.alnoria.toefl.module.video.model.VideoCourseDetailResp;
import com.alnoria.toefl.module.video.presenter.VideoCoursePresenter;
import com.alnoria.toefl.module.video.presenter.VideoCoursePresenterImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;

/**
 * 视频课程详情：课程目录（VideoCourseDetailFragment）和课程介绍（VideoCourseDescriptionFragment）两页。
 * Extras: "courseId" (课程id), "isJoin" (getHasBuy: 1 已购买). 未购买时底部“购买”按钮取商品信息后进入
 * ChooseCourseActivity（type 1）。
 */
public class VideoCourseActivity extends BaseActivity implements VideoCourseView, View.OnClickListener {
    private static final String TAG = "VideoCourseActivity";

    /**
     * Defaults to 0 when the Intent lacks the extra, and every request is then sent with 0.
     */
    private int courseId;
    /**
     * Set only in onCreate. A value of 1 hides the buy button and any other value shows it, and
     * the visibility is not changed again while the screen lives.
     */
    private int isJoin;
    private VideoCoursePresenter mPresenter;
    private VideoCourseDetailFragment mDetailFragment;
    private VideoCourseDescriptionFragment mDescriptionFragment;
    private Button mBuyButton;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        courseId = getIntent().getIntExtra("courseId", 0);
        isJoin = getIntent().getIntExtra("isJoin", 0);

        // After the activity is recreated, the FragmentManager restores its own fragments.
        // instantiateItem in the adapter then overwrites these two fields, so replies reach the
        // fragments that are actually displayed.
        mDetailFragment = new VideoCourseDetailFragment();
        mDescriptionFragment = new VideoCourseDescriptionFragment();
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager.setAdapter(new CoursePagerAdapter(getSupportFragmentManager()));
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        mBuyButton = (Button) findViewById(R.id.btn_buy);
        mBuyButton.setVisibility(isJoin == 1 ? View.GONE : View.VISIBLE);
        mBuyButton.setOnClickListener(this);

        mPresenter = new VideoCoursePresenterImpl(this);
        // Attached in onCreate, before onResume sends the first request, so the reply has a view
        // to reach.
        mPresenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 购买或加入后返回时重新取课程信息
        mPresenter.getVideoCourseDetail("app", courseId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        mPresenter.detachView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_buy) {
            // The reply arrives in bindGoodsInfo.
            mPresenter.getAllGoods(courseId);
        }
    }

    /**
     * 目录页关闭提示条（提示状态 4）时调用
     */
    public void deleteTip() {
        // The course id is what is sent as the tip id parameter.
        mPresenter.deleteVideoTip(courseId);
    }

    @Override
    public void bindVideoCourseDetail(final VideoCourseDetailResp resp) {
        // If the reply has no results, or the activity is already destroyed, it is dropped without
        // any message.
        if (resp.getResults() == null || isDestroyed()) {
            return;
        }
        // 回复可能先于 ViewPager 建好两页的视图到达：等下一帧再填
        if (mDetailFragment.getView() == null || mDescriptionFragment.getView() == null) {
            // Retries on the pager's message queue until both fragment views exist. With two pages
            // and ViewPager's default off-screen limit of one, both pages get built, so the retry
            // stops once layout completes.
            findViewById(R.id.view_pager).post(new Runnable() {
                @Override
                public void run() {
                    bindVideoCourseDetail(resp);
                }
            });
            return;
        }
        setTabTitle(resp.getResults().getName());
        // Both fragments receive the same object, not separate copies.
        mDetailFragment.setData(resp);
        mDescriptionFragment.setData(resp);
    }

    @Override
    public void bindJoinFree(BaseInfo baseInfo) {
        // Joining changes what the course detail shows, so the whole detail is reloaded, and
        // baseInfo is not read.
        mPresenter.getVideoCourseDetail("app", courseId);
    }

    @Override
    public void bindJoinAgain(BaseInfo baseInfo) {
        mPresenter.getVideoCourseDetail("app", courseId);
    }

    @Override
    public void bindGoodsInfo(GoodsInfo goodsInfo) {
        // A null or empty goods list shows a toast and stays on this screen.
        if (goodsInfo.getGoods() == null || goodsInfo.getGoods().isEmpty()) {
            ToastUtil.show(this, "暂无可购买的商品");
            return;
        }
        Intent intent = new Intent(this, ChooseCourseActivity.class);
        intent.putExtra("type", 1);
        // Only the first goods entry's id is passed, even though the full GoodsInfo travels
        // alongside it.
        intent.putExtra("goodId", goodsInfo.getGoods().get(0).getId());
        // putExtra with an object only compiles for Serializable or Parcelable types, so GoodsInfo
        // is one of those.
        intent.putExtra("videoCourseGoods", goodsInfo);
        startActivity(intent);
    }

    @Override
    public void isFailure(int type, int code, BaseInfo baseInfo) {
        Logger.v(TAG, "type = " + type + " code = " + code);
        // Every failure type shows the same toast. type and code appear only in the log.
        ToastUtil.show(this, "加载失败，请稍后重试");
    }

    private class CoursePagerAdapter extends FragmentPagerAdapter {
        CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the FragmentManager has no fragment stored for this position yet.
            return position == 0 ? mDetailFragment : mDescriptionFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the FragmentManager already holds for this
            // position, if there is one, and otherwise calls getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                mDetailFragment = (VideoCourseDetailFragment) fragment;
            } else {
                mDescriptionFragment = (VideoCourseDescriptionFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages. Raising it would also require new branches in getItem,
            // instantiateItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the catalogue title and every other position gets the description
            // title.
            return position == 0 ? "目录" : "介绍";
        }
    }
}
