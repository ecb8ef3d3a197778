/*
 * Shows a left-hand list of five course categories beside a pager that hosts a single
 * CourseReplayFragment. Tapping a row marks it as selected in MyAdapter, which redraws the
 * highlight. The tap also posts the row index as an Integer on the default EventBus, where the
 * fragment's onEvent switches its own content. The pager cannot be swiped and stays on its only
 * page, so the list and the bus are the only way the shown content changes.
 */
package com.alnoria.toefl.view.activities.coursereplay;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ContentBean;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.adapters.ContentFragmentPagerAdapter;
import com.alnoria.toefl.widgets.MyViewPager;
import com.alnoria.toefl.widgets.PullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程回放首页
 */
public class CourseReplayActivity extends FragmentActivity {

    @ViewInject(R.id.xm_pg_lv)
    private PullListView xm_pg_lv;
    @ViewInject(R.id.vp)
    private MyViewPager mViewPager;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back) TextView xm_pg_rl_iv_back;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title) TextView xm_pg_tv_title;

    MyAdapter myAdapter;

    // ViewPage
    ContentFragmentPagerAdapter mPagerAdapter;
    /**
     * Pages for the pager; onCreate clears it and adds one bean wrapping the fragment before
     * initPager hands it to the adapter.
     */
    private List<ContentBean> list = new ArrayList<>();

    /**
     * Labels for the left list; its length sets both the row count and the pager's offscreen page
     * limit.
     */
    private String[] content = new String[] { "全部", "平日基础班", "周末强化班", "1元好课",
        "考前那一夜" };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_replay);
        ViewUtils.inject(this);
        xm_pg_tv_title.setText("课程回放");
        myAdapter = new MyAdapter();
        xm_pg_lv.setPullLoadEnable(false);
        xm_pg_lv.setPullRefreshEnable(false);
        xm_pg_lv.setAdapter(myAdapter);
        xm_pg_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i,
                long l) {
                // getItemId returns the adapter index itself, so reading the id through the list
                // gives the index into content even if the list's own positions are shifted by
                // rows it adds.
                int index = (int) xm_pg_lv.getItemIdAtPosition(i);
                myAdapter.setSelected(index);
                // Posted as a boxed Integer, so it reaches onEvent(Integer) in
                // CourseReplayFragment while that fragment is registered, between its onStart and
                // onStop.
                EventBus.getDefault().post(index);
            }
        });
        // 初始化 ViewPage
        list.clear();
        // Only one page is built, and every category is shown by this same fragment, driven by the
        // posted index.
        CourseReplayFragment currentFragment = new CourseReplayFragment();
        ContentBean bean = new ContentBean();
        bean.setmFragment(currentFragment);
        list.add(bean);
        initPager();
    }

    /**
     * 初始化page
     */
    private void initPager() {
        mPagerAdapter = new ContentFragmentPagerAdapter(getSupportFragmentManager(), list);
        // Swiping is turned off, so page 0 stays current.
        mViewPager.setScrollble(false);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setPageMargin(0);
        mViewPager.setCurrentItem(0, false);
        mViewPager.setOffscreenPageLimit(content.length);
    }

    @OnClick({ R.id.xm_pg_rl_iv_back }) public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    class MyAdapter extends BaseAdapter {
        /**
         * Selected row; it starts at 0, so the first label is highlighted before any tap.
         */
        private int index;

        @Override public int getCount() {
            return content.length;
        }

        @Override public Object getItem(int i) {
            return null;
        }

        @Override public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a fresh row on every call and styles it either as selected (green text, white
         * background, marker icon, no divider) or as unselected.
         */
        @Override public View getView(int i, View view, ViewGroup viewGroup) {
            View itemV = View.inflate(CourseReplayActivity.this, R.layout.layout_course_replay_left,
                null);
            View line = itemV.findViewById(R.id.line);
            TextView tv_content = (TextView) itemV.findViewById(R.id.tv);
            ImageView iv = (ImageView) itemV.findViewById(R.id.iv);
            RelativeLayout rl_bg = (RelativeLayout) itemV.findViewById(R.id.rl_bg);
            tv_content.setText(content[i]);
            if (index == i) {
                tv_content.setTextColor(getResources().getColor(R.color.bg_green));
                rl_bg.setBackgroundColor(getResources().getColor(R.color.white));
                iv.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            } else {
                tv_content.setTextColor(getResources().getColor(R.color.square_default_text_color));
                rl_bg.setBackgroundColor((getResources().getColor(R.color.share_bg_clicked)));
                iv.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
            }
            return itemV;
        }

        public void setSelected(int index) {
            // Redraws only when the selection changes, so tapping the already selected row redraws
            // nothing; the click listener still posts the event.
            if (this.index != index) {
                this.index = index;
                notifyDataSetChanged();
            }
        }
    }
}
