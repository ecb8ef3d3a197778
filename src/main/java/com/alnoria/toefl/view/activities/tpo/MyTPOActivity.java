/*
 * Shows a two-page swipeable screen whose mode comes from the intent's "type" extra: 1, the
 * default, means reading, and any other value means listening. init reads that value, fills
 * fragmentList in page order, then attaches the inner adapter, which serves pages straight from
 * that shared list. Tapping either header region moves the ViewPager. The adapter's finishUpdate
 * then sets the indicator images and title colors from the current page, so swipes and taps end in
 * the same header state. Only listening mode asks its fragments to reload when the screen is
 * restarted.
 */
package com.alnoria.toefl.view.activities.tpo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.tpo.listen.fragment.ListenExerciseTypesFragment;
import com.alnoria.toefl.view.tpo.TPOFragmentExerciseTypes;
import com.alnoria.toefl.view.tpo.TPOFragmentRead;

import java.util.ArrayList;

/**
 * <p/>
 * Tpo主页
 */
public class MyTPOActivity extends BaseActivity implements View.OnClickListener{

    /**
     * TPO_list
     *返回键
     */
    private ImageView back;
    /**判断当前页面是TPO 还是听力训练
     *
     */
    private ImageView iv1;
    /**
     * iv1 and iv2 are always toggled in opposite directions, so after any page change exactly one
     * of them is visible.
     */
    private ImageView iv2;
    /**TPO阅读
     * 听力训练
     */
    private TextView tv_title_left;
    /**
     * Their colors swap between two color resources as the page changes.
     */
    private TextView tv_title_right;

    /**
     * 左右分离控件
     */
    private RelativeLayout rl1_tpo1;
    /**
     * rl1_tpo1 selects page 0 and rl1_tpo2 selects page 1.
     */
    private RelativeLayout rl1_tpo2;

    private ViewPager viewPager;
    /**
     * Index 0 holds the TPOFragmentRead and index 1 the exercise-type fragment; the adapter reads
     * this list for both its pages and its count, so it must be filled before the adapter is
     * attached.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();


    //接收传递过来的fragment类型
    /**
     * 类型判断
     * 1 阅读  2 听力
     * TPO  |  听力
     */
    private int type;
    /**
     * Stays null in reading mode, which is why onRestart checks it before use.
     */
    ListenExerciseTypesFragment listenExerciseTypesFragment;//听力
    TPOFragmentRead tpoFragmentRead;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tpo);

    }

    @Override
    protected void findView() {
        back = (ImageView)findViewById(R.id.xm_pg_rl_iv_back);
        iv1 = (ImageView)findViewById(R.id.iv1);
        iv2 = (ImageView)findViewById(R.id.iv2);
        rl1_tpo1 = (RelativeLayout)findViewById(R.id.rl1_tpo1);
        rl1_tpo2 = (RelativeLayout)findViewById(R.id.rl1_tpo2);
        viewPager = (ViewPager)findViewById(R.id.viewpager_tpo);
        tv_title_left = (TextView)findViewById(R.id.xm_pg_tv_top_title);
        tv_title_right = (TextView)findViewById(R.id.xm_pg_tv_top_title2);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        rl1_tpo1.setOnClickListener(this);
        rl1_tpo2.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Must run before the branch below, because type is still 0 until it is read.
        receMsg();
        // A value such as 3 also takes the listening branch, since only 1 selects reading.
        if (type == 1) {
            //阅读
            tpoFragmentRead = new TPOFragmentRead();
            Bundle bundle = new Bundle();
            // Passes the same mode value to the fragment through its arguments.
            bundle.putInt("type",1);
            tpoFragmentRead.setArguments(bundle);
            fragmentList.add(tpoFragmentRead);
            TPOFragmentExerciseTypes tpoFragmentExerciseTypes = new TPOFragmentExerciseTypes();
            fragmentList.add(tpoFragmentExerciseTypes);

            // Set only after both pages are added, so getCount returns 2.
            viewPager.setAdapter(new TPOReadPagerAdapter(getSupportFragmentManager()));
        }else {
            //听力
            tpoFragmentRead = new TPOFragmentRead();
            Bundle bundle = new Bundle();
            bundle.putInt("type",2);
            tpoFragmentRead.setArguments(bundle);
            fragmentList.add(tpoFragmentRead);
            listenExerciseTypesFragment = new ListenExerciseTypesFragment();
            fragmentList.add(listenExerciseTypesFragment);
            viewPager.setAdapter(new TPOReadPagerAdapter(getSupportFragmentManager()));
            // Only this branch replaces the title texts; reading mode keeps the ones from the
            // layout.
            tv_title_left.setText("听力");
            tv_title_right.setText("题型练习");
            tv_title_right.setTextColor(this.getResources().getColor(R.color.yinyihubian_text));
        }







    }

    /**
     *接收消息
     */
    private void receMsg(){
        // A missing extra yields 1, so the screen opens in reading mode.
        type = getIntent().getIntExtra("type",1);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.rl1_tpo1:
                // The header is also updated here, so it changes at once instead of waiting for
                // the pager to settle.
                changeView(0);
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                tv_title_right.setTextColor(this.getResources().getColor(R.color.yinyihubian_text));
                tv_title_left.setTextColor(this.getResources().getColor(R.color.square_default_text_color));
                break;
            case R.id.rl1_tpo2:
                changeView(1);
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.VISIBLE);
                tv_title_right.setTextColor(this.getResources().getColor(R.color.square_default_text_color));
                tv_title_left.setTextColor(this.getResources().getColor(R.color.yinyihubian_text));
                break;
            default:
                break;
        }
    }


    /**
     * Inner class, so it can read fragmentList and the activity's views directly.
     */
    public class TPOReadPagerAdapter extends FragmentStatePagerAdapter {
        public TPOReadPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // finishUpdate runs after every pager update, including swipes that never reach
            // onClick; for example, position 1 shows iv2, hides iv1 and gives the left title the
            // yinyihubian_text color.
            int position =  viewPager.getCurrentItem();
            if (position == 0){
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                tv_title_right.setTextColor(MyTPOActivity.this.getResources().getColor(R.color.yinyihubian_text));
                tv_title_left.setTextColor(MyTPOActivity.this.getResources().getColor(R.color.square_default_text_color));
            }else if (position == 1){
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.VISIBLE);
                tv_title_right.setTextColor(MyTPOActivity.this.getResources().getColor(R.color.square_default_text_color));
                tv_title_left.setTextColor(MyTPOActivity.this.getResources().getColor(R.color.yinyihubian_text));
            }
        }
    }

    private void changeView(int desTab) {
        // Passing true makes the pager scroll smoothly to the page.
        viewPager.setCurrentItem(desTab,true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only listening mode refreshes on return; in reading mode nothing reloads.
        if (type == 2) {
            if (tpoFragmentRead != null){
                tpoFragmentRead.getData(false);
            }

            if (listenExerciseTypesFragment != null) {
                listenExerciseTypesFragment.getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
