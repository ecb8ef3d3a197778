/*
 * Lists every paragraph of one exercise-type reading question, with its title, a toggle that flips
 * all rows between two display states, and a locate button that returns to one chosen paragraph.
 * The question entity and a one-based paragraph number come from the Intent. init sizes both
 * index-keyed Boolean maps by the entity's ch list, passes them to the adapter and opens the list
 * on that paragraph. Clicks rewrite the visibility map and notify the adapter, scrolling swaps the
 * locate icon, and a double tap on the touch layout closes the screen.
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
import com.alnoria.toefl.entity.TpoExerciseTypeContent;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.TouchLayout;

import java.util.HashMap;
import java.util.Map;

public class TpoReadAllExerciseTypeActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private ImageView tporead_iv_back;// 返回按钮
    private TextView tv_title; // 标题
    private TextView tv_origin; // 原文
    private RelativeLayout rl_dingwei_button; // 定位按钮
    private ImageView iv_dingwei_icon; // 定位按钮的图标
    private TextView tv_dingwei; // 定位按钮文字
    private ListView lv_passage;

    private Map<Integer, Boolean> mVisMap; // 显示隐藏map集合
    private Map<Integer, Boolean> mGrayMap; // 灰色map集合
    private boolean mIsShowing;
    private MyReadingListExerciseTypeAdapter listAdapter;

    private int passageNum;
    private TouchLayout tL;

    private long firstClick;
    /**
     * Set only in init from the Intent extra; the title, both maps, the adapter and the toggle
     * loops all read it, so the extra has to be present.
     */
    private TpoExerciseTypeContent.QuestionsEntity tpoExerciseTypeContent;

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
     * Needs findView to have run first, since it writes to the title, label and list views.
     */
    @Override
    protected void init() {
        // 得到传过来的数据
        tpoExerciseTypeContent = (TpoExerciseTypeContent.QuestionsEntity) getIntent().getSerializableExtra("TpoExerciseTypeContent");
        tv_title.setText(tpoExerciseTypeContent.getTitle());
        //得到传过来的页码值
        passageNum = getIntent().getIntExtra("PASSAGENUM", -1);
        // Both maps get one entry per element of ch, keyed 0 to size minus one, so the toggle
        // loops later cover the same keys.
        mVisMap = new HashMap<>();
        for (int i = 0; i < tpoExerciseTypeContent.ch.size(); i++) {
            mVisMap.put(i, false);
        }

        // With passageNum 2 only key 1 is true; passageNum -1 from a missing extra marks nothing.
        mGrayMap = new HashMap<>();
        for (int i = 0; i < tpoExerciseTypeContent.ch.size(); i++) {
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
        listAdapter = new MyReadingListExerciseTypeAdapter(TpoReadAllExerciseTypeActivity.this, tpoExerciseTypeContent, mVisMap, mGrayMap, true, null);

        lv_passage.setAdapter(listAdapter);
        lv_passage.setSelected(true);//选中
        lv_passage.setClickable(false);//设置是否可以点击
        // Unlike the smooth scroll from the locate button, this jumps straight to the chosen
        // paragraph's zero-based row when the screen opens.
        lv_passage.setSelection(passageNum - 1);
        if (passageNum <= 0) {
            rl_dingwei_button.setVisibility(View.GONE);
        }
        // Shows the raw number after the word, e.g. Paragraph2 for passageNum 2.
        tv_dingwei.setText("Paragraph" + passageNum);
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
                    for (int i = 0; i < tpoExerciseTypeContent.ch.size(); i++) {
                        mVisMap.put(i, true);
                    }
                    tv_origin.setText("原文");
                } else {
                    mIsShowing = false;
                    for (int i = 0; i < tpoExerciseTypeContent.ch.size(); i++) {
                        mVisMap.put(i, false);
                    }
                    tv_origin.setText("翻译");
                }

                // Only map entries changed, so the adapter has to be notified before the rows show
                // the new state.
                listAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_dingwei_button:
                lv_passage.smoothScrollToPosition(passageNum - 1);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Compares the top visible row with the paragraph's zero-based row: for passageNum 4, rows
        // 0 to 3 at the top give the second icon, and row 4 onward gives the first.
        if (firstVisibleItem <= passageNum - 1) {
            iv_dingwei_icon.setImageResource(R.drawable.dingwei_icon_2);
        } else {
            iv_dingwei_icon.setImageResource(R.drawable.dingwei_icon_1);
        }
    }
}
