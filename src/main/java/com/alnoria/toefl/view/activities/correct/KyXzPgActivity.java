/*
 * Shows the speaking or writing correction list, chosen by the `CODE` extra, as five status tabs
 * in a grid above a pager of five `KyXzPgActivityFragment` pages, one per answer status 0 to 4.
 * The grid highlight, progress image, pager page and `flag` are kept in step by `init` and
 * `onItemClick`. On start it cancels the notification whose id arrives as the `ID` extra. Results
 * returned with request code 1 are forwarded to the fragment on page 0 or page 2.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ContentBean;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.adapters.ContentFragmentPagerAdapter;
import com.alnoria.toefl.widgets.LineGridView;
import com.alnoria.toefl.widgets.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class KyXzPgActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
    TextView xm_pg_rl_iv_back;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
    TextView xm_pg_tv_title;
    private int mCode = 1;
    private int currentPosition = 0;
    private List<ContentBean> list = new ArrayList<>();
    private ContentFragmentPagerAdapter mAdapter;
    @ViewInject(R.id.vp)
    MyViewPager mViewPager;
    private static final String TAG = "KyXzPgActivity";
    @ViewInject(R.id.gridview)
    LineGridView gridview;
    MyAdapter myAdapter;
    @ViewInject(R.id.iv_jindu)
    ImageView iv_jindu;
    /**
     * Index of the visible tab; `onActivityResult` uses it to decide which fragment receives the
     * returned position.
     */
    public int flag = 0;
    private NotificationManager manager;
    private String msgId;

    /**
     * The three arrays are indexed by tab position and must stay at five entries to match
     * `getCount` and the page loop.
     */
    String[] texts = {"全部", "待抢作业", "待选老师", "待批改", "已批改"};
    int[] images = {R.drawable.btn_myclass, R.drawable.btn_dqwork, R.drawable.btn_dqteache, R.drawable.btn_daipi,
            R.drawable.btn_yipi};
    /**
     * Entry 0 is never displayed because tab 0 hides the progress image.
     */
    int[] imagesJindu = {R.drawable.jindu_1_1, R.drawable.jindu_1_1, R.drawable.jindu_1_2, R.drawable.jindu_1_3,
            R.drawable.jindu_1_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ky_xz_pg);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mCode = getIntent().getIntExtra("CODE", 1);
        currentPosition = getIntent().getIntExtra("CURRENT_POSITION", 0);
        msgId = getIntent().getStringExtra("ID");
        Logger.i(TAG, "currentPosition==" + currentPosition);
        msgRead(msgId);
        // `CURRENT_POSITION` must be 0 to 4, since it indexes `imagesJindu` and selects the pager
        // page.
        if (currentPosition != 0) {
            iv_jindu.setVisibility(View.VISIBLE);
            iv_jindu.setImageResource(imagesJindu[currentPosition]);
        } else {
            iv_jindu.setVisibility(View.GONE);
        }
        flag = currentPosition;
        // A `CODE` other than 1 or 2 leaves the title as laid out.
        switch (mCode) {
            case 1:
                xm_pg_tv_title.setText("口语批改");
                break;
            case 2:
                xm_pg_tv_title.setText("写作批改");
                break;

        }

        myAdapter = new MyAdapter();
        gridview.setAdapter(myAdapter);
        myAdapter.setSelectItem(currentPosition);
        gridview.setOnItemClickListener(this);
        // Each page gets its status as `answerStatus` and the shared `CODE` as `questionType`, so
        // page i lists answers with status i.
        for (int i = 0; i < 5; i++) {
            ContentBean bean = new ContentBean();
            KyXzPgActivityFragment kyXzPgActivityFragment = new KyXzPgActivityFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("answerStatus", i);
            bundle.putInt("questionType", mCode);
            kyXzPgActivityFragment.setArguments(bundle);
            bean.setmFragment(kyXzPgActivityFragment);
            list.add(bean);
        }


        initPager();
    }

    private void initPager() {
        mAdapter = new ContentFragmentPagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(mAdapter);
        // Swiping is turned off, so only a grid tap changes the page; an offscreen limit of 5
        // keeps all five pages attached.
        mViewPager.setScrollble(false);
        mViewPager.setCurrentItem(currentPosition, false);
        mViewPager.setOffscreenPageLimit(5);
    }

    @OnClick({R.id.xm_pg_rl_iv_back})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        myAdapter.setSelectItem(position);
        if (position != 0) {
            iv_jindu.setVisibility(View.VISIBLE);
            iv_jindu.setImageResource(imagesJindu[position]);
        } else {
            iv_jindu.setVisibility(View.GONE);
        }
        mViewPager.setCurrentItem(position, false);
        flag = position;
        // The fragment for the chosen tab reloads its data on every tap, even if the tab was
        // already selected.
        KyXzPgActivityFragment kyXzPgActivityFragment = (KyXzPgActivityFragment) (list.get(flag).getmFragment());
        kyXzPgActivityFragment.initNetData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled; page 0 refreshes the item at
        // `POSITION` and page 2 removes it, while other pages ignore the result. A missing
        // `POSITION` defaults to 0.
        if (requestCode == 1 && resultCode == 1) {
            switch (flag) {
                case 0:
                    KyXzPgActivityFragment kyXzPgActivityFragment = (KyXzPgActivityFragment) (list.get(flag).getmFragment());
                    kyXzPgActivityFragment.setAllData(data.getIntExtra("POSITION", 0));
                    break;
                case 2:
                    kyXzPgActivityFragment = (KyXzPgActivityFragment) (list.get(flag).getmFragment());
                    kyXzPgActivityFragment.removeData(data.getIntExtra("POSITION", 0));
                    break;
            }

        }
    }

    /**
     * Draws the five tab cells; the selected cell gets a gray background and the others white.
     */
    private class MyAdapter extends BaseAdapter {

        private int currentItem = 0;

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A new view is inflated on each call and `convertView` is not reused.
            view = View.inflate(KyXzPgActivity.this, R.layout.gride_list_item, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv);
            TextView textView = (TextView) view.findViewById(R.id.tv);
            if (position == currentItem) {
                linearLayout.setBackgroundColor(getResources().getColor(R.color.choose_gray_bg));
            } else {
                linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            imageView.setImageResource(images[position]);
            textView.setText(texts[position]);
            return view;
        }

        /**
         * Redraws the grid so the highlight moves to the new tab.
         */
        public void setSelectItem(int currentItem) {
            this.currentItem = currentItem;
            notifyDataSetChanged();
        }
    }

    public void msgRead(String id) {
        try {
            // The notification id arrives as a string; a non-numeric or missing id makes
            // `parseInt` throw, which is only logged.
            manager.cancel(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            Logger.w(TAG, "" + e);
        }
    }


}
