/*
 * Shows every paragraph of one reading passage in a list, under the passage title. A toggle
 * switches all rows between two display states, and a locate button scrolls back to one chosen
 * paragraph. The passage object and a one-based paragraph number come from the Intent. init builds
 * two index-keyed Boolean maps from them and hands both, with the passage, to the list adapter.
 * Clicks rewrite the visibility map and notify the adapter, scrolling swaps the locate icon, and a
 * double tap on the touch layout closes the screen.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.listeningcomprehension.TPOQuestion;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.TouchLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 某一阅读篇章 全部内容
 */

public class TpoReadAllActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private ImageView tporead_iv_back;// 返回按钮
    private TextView tv_title; // 标题
    private TextView tv_origin; // 原文
    private RelativeLayout rl_dingwei_button; // 定位按钮
    private ImageView iv_dingwei_icon; // 定位按钮的图标
    private TextView tv_dingwei; // 定位按钮文字
    private ListView lv_passage;

    private Map<Integer, Boolean> mVisMap; // 显示隐藏map集合
    private Map<Integer, Boolean> mGrayMap; // 灰色map集合
    /**
     * True after an odd number of toggle clicks; it decides whether the next click sets every
     * visibility entry to true or to false.
     */
    private boolean mIsShowing;
    private MyReadingListAdapter listAdapter;
    private TPOQuestion read;

    /**
     * One-based paragraph number from the Intent, or -1 when the extra is missing; each list
     * position derived from it subtracts one.
     */
    private int passageNum;
    private TouchLayout tL;

    private long firstClick;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tpo_read_all);
        this.getSupportActionBar().hide();// 隐藏actionbar

    }

    @Override
    protected void findView() {
        tporead_iv_back = (ImageView) findViewById(R.id.tporead_iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_origin = (TextView) findViewById(R.id.tv_origin);
        rl_dingwei_button = (RelativeLayout) findViewById(R.id.rl_dingwei_button);
        iv_dingwei_icon = (ImageView) findViewById(R.id.iv_dingwei_icon);
        tv_dingwei = (TextView) findViewById(R.id.tv_dingwei);
        lv_passage = (ListView) findViewById(R.id.lv_passage);
        tL = (TouchLayout) findViewById(R.id.tl_tpo_read);
    }

    @Override
    protected void setListener() {
        tporead_iv_back.setOnClickListener(this);
        tv_origin.setOnClickListener(this);
        rl_dingwei_button.setOnClickListener(this);
        lv_passage.setOnScrollListener(this);
    }

    /**
     * Reads the Intent extras and writes to tv_title, tv_dingwei and the list, so it relies on
     * findView having already filled those fields.
     */
    @Override
    protected void init() {
        //得到传过来的页码值
        passageNum = getIntent().getIntExtra("PASSAGENUM", -1);
        // 得到传过来的数据
        read = (TPOQuestion) getIntent().getSerializableExtra("XMLCONTENT");
        mVisMap = new HashMap<>();
        for (int i = 0; i < read.getTpo_question().size(); i++) {
            mVisMap.put(i, false);
        }

        // One entry is true only when passageNum lies between 1 and the number of English texts:
        // with passageNum 3, key 2 is true and all others false. A value of 0 or -1 leaves every
        // entry false.
        mGrayMap = new HashMap<>();
        for (int i = 0; i < read.getEnTexts().size(); i++) {
            if (i == passageNum - 1) {
                mGrayMap.put(i, true);
            } else {
                mGrayMap.put(i, false);
            }
        }

        // 双击关闭页面
        tL.doubleTapHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                finish();
            }
        };
        // 创建列表适配器
        listAdapter = new MyReadingListAdapter(TpoReadAllActivity.this, read, mVisMap, mGrayMap, true, null);

        lv_passage.setAdapter(listAdapter);
        lv_passage.setSelected(true);//选中
        lv_passage.setClickable(false);//设置是否可以点击
        // Without a valid paragraph there is nothing to locate, so the button is hidden for 0 or
        // below.
        if (passageNum <= 0) {
            rl_dingwei_button.setVisibility(View.GONE);
        }
        tv_dingwei.setText("Paragraph" + passageNum);
        tv_title.setText(read.getTitle());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tporead_iv_back:
                finish();
                break;
            case R.id.tv_origin:
                if (!mIsShowing) {
                    mIsShowing = true;
                    for (int i = 0; i < read.getTpo_question().size(); i++) {
                        mVisMap.put(i, true);
                    }
                    tv_origin.setText("原文");
                } else {
                    mIsShowing = false;
                    for (int i = 0; i < read.getTpo_question().size(); i++) {
                        mVisMap.put(i, false);
                    }
                    tv_origin.setText("翻译");
                }

                // Only map entries changed, so the adapter has to be notified before the rows show
                // the new state.
                listAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_dingwei_button:
                // Converts the one-based paragraph number to a zero-based list position, e.g.
                // paragraph 3 scrolls to row 2.
                lv_passage.smoothScrollToPosition(passageNum - 1);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With passageNum 3 the threshold is row 2: while the first visible row is 0, 1 or 2 the
        // second icon is shown, and once row 3 or later is at the top the first icon is shown.
        if (firstVisibleItem <= passageNum - 1) {
            iv_dingwei_icon.setImageResource(R.drawable.dingwei_icon_2);
        } else {
            iv_dingwei_icon.setImageResource(R.drawable.dingwei_icon_1);
        }
    }
}
