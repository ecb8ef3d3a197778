/*
 * Shows a two-page course list under a tab strip in the title bar, plus a title-bar play button
 * whose animated icon follows the audio service's state. onCreate wires the tabs and the ViewPager
 * together, reads the pager's left edge effect by reflection so that a swipe past the first page
 * closes the screen, and registers a local broadcast receiver that starts or resets the icon
 * animation. onDestroy unregisters that receiver. The button is shown at once only if the media
 * service is already running; otherwise it appears on the first status broadcast, and tapping it
 * opens the audio screen.
 */
package com.alnoria.toefl.module.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.utils.ServiceUtils;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.home.Receiver.MediaPlayerStatusReceiver;
import com.alnoria.toefl.service.MediaService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MicroCourseListActivity extends BaseActivity {
    private static final String TAG = MicroCourseListActivity.class.getSimpleName();
    private MediaPlayerStatusReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<Fragment> fragments = new ArrayList<>();
    private TitleHolder mTitleHolder;
    /**
     * Tab titles, looked up by page position in getPageTitle. The count must match the fragments
     * list, since a third fragment without a third title would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] mTitle = {"全部", "已订"};
    private MyPageAdapter myPageAdapter;
    /**
     * Overscroll glow effects read from the ViewPager's private fields. They stay null if
     * reflection fails, which only turns off swipe-to-close.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;
    private Context mContext;
    /**
     * Left compound drawable of the right title button. It is null if the cast failed, and then
     * startPlayerAnim and resetPlayerAnim do nothing.
     */
    private AnimationDrawable playAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setTabTitle(R.layout.include_micro_course_title);
        setLeftViewAsBackButton();
        //播放动画的小图标
        setRightButton(true, R.drawable.play_audio_anim3);
        try {
            // Index 0 of getCompoundDrawables is the left drawable; a failed cast is caught, so
            // playAnim just stays null.
            playAnim = (AnimationDrawable) getRightButton().getCompoundDrawables()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitleHolder = (TitleHolder) bindCustomTitleViewHolder(TitleHolder.class);

        fragments.add(new AllMicroCourseFragment());
        fragments.add(new OrderedMicroCourseFragment());
        // The adapter shares this same fragments list, so the order in which fragments are added
        // here is the tab order.
        myPageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);

        //判断播放音频服务是否还在运行
        if (ServiceUtils.isServiceRunning(mContext, MediaService.class.getName())) {
            getRightButton().setVisibility(View.VISIBLE);
            // The running service is started again with the getMediaStatus extra set; the icon
            // itself only changes when a status broadcast reaches the receiver.
            startService();
        } else {
            getRightButton().setVisibility(View.GONE);
        }

        // Tab taps drive the pager here, and the TabLayoutOnPageChangeListener added below moves
        // the tab indicator when the pager is swiped, so the two stay in step.
        mTitleHolder.mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
                Log.d(TAG, "onTabSelected=" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabUnselected=" + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabReselected=" + tab.getPosition());
            }
        });


        // Creates one tab per adapter page, titled from getPageTitle.
        mTitleHolder.mTabLayout.setTabsFromPagerAdapter(myPageAdapter);
        TabLayout.TabLayoutOnPageChangeListener tabPagerChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTitleHolder.mTabLayout);
        viewpager.addOnPageChangeListener(tabPagerChangeListener);
        viewpager.setAdapter(myPageAdapter);

        //利用反射获取左右引力,当在第一个Fragment时,滑动结束页面
        try {
            Field leftEdgeField = viewpager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = viewpager.getClass().getDeclaredField("mRightEdge");
            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                leftEdge = (EdgeEffectCompat) leftEdgeField.get(viewpager);
                rightEdge = (EdgeEffectCompat) rightEdgeField.get(viewpager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ViewPager keeps this single listener apart from the ones added with
        // addOnPageChangeListener, so the tab listener above still receives page events too.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The left edge glow is active only while the user drags past page 0, so that
                // overscroll finishes the activity.
                if (leftEdge != null && !leftEdge.isFinished()) {
                    finish();
                }
                Log.d(TAG, "positionOffset=" + positionOffset + "positionOffsetPixels=" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected=" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged :" + "state=" + state);
            }
        });
        regReceiver();
    }

    private void regReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alnoria.toefl.module.home.view.MicroCourseAudioActivity");
        receiver = new MediaPlayerStatusReceiver() {
            @Override
            public void getMediaPlayStatus(Intent intent) {
                // A missing extra reads as -1 and falls into the reset branch. Each status
                // broadcast makes the button visible, even when the service was not running at
                // creation.
                int status = intent.getIntExtra("mediaPlayerStatus", -1);
                Log.d(TAG, "status=" + status);
                // 2 表示正在播放
                if (status == 2) {
                    getRightButton().setVisibility(View.VISIBLE);
                    Log.d(TAG, "status=" + "startPlayerAnim");
                    startPlayerAnim();
                } else {
                    Log.d(TAG, "status=" + "resetPlayerAnim");
                    getRightButton().setVisibility(View.VISIBLE);
                    resetPlayerAnim();
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }


    public void startPlayerAnim() {
        if (playAnim != null) {
            playAnim.start();
        }
    }

    public void resetPlayerAnim() {
        if (playAnim != null) {
            playAnim.stop();
            // stop leaves the current frame showing, so frame 0 is selected again to return the
            // icon to its resting image.
            playAnim.selectDrawable(0);
        }
    }

    private void startService() {
        Intent serviceIntent = new Intent(mContext, MediaService.class);
        serviceIntent.putExtra("getMediaStatus", true);
        mContext.startService(serviceIntent);
    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        // The play button always opens the audio player screen.
        startActivity(new Intent(this, MicroCourseAudioActivity.class));
    }

    /**
     * 适配器
     */
    class MyPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> f) {
            super(fm);
            mFragments = f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return mTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is assigned by regReceiver during onCreate, so this unregistering pairs with
        // that registration.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_micro_course_list;
    }

    public class TitleHolder extends BaseActivity.CustomTitleViewHolder {
        @BindView(R.id.tl)
        TabLayout mTabLayout;

        public TitleHolder(View view) {
            super(view);
        }
    }

}
