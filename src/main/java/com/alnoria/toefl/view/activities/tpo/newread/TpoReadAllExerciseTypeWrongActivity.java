/*
 * Shows all paragraphs of one reading passage taken from a wrong-answer result, under a title bar
 * with a close button on the left and a translate toggle on the right. Views are bound by
 * ButterKnife. The entity's English list gives the paragraph count, which sizes the two
 * index-keyed Boolean maps handed to the adapter. The right title button rewrites the visibility
 * map, swaps its own label between two string resources and notifies the adapter. The locate
 * button scrolls to the chosen paragraph, and a double tap on the touch layout closes the screen.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.entity.TpoReadExerciseTypeWrongResult;
import com.alnoria.toefl.widgets.TouchLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 某一阅读篇章 全部内容
 */

public class TpoReadAllExerciseTypeWrongActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    // 共有多少段落
    private int mCounts;
    private Map<Integer, Boolean> mVisMap; // 显示隐藏map集合
    private Map<Integer, Boolean> mGrayMap; // 灰色map集合
    private boolean mIsShowing;
    private MyReadingListExerciseTypeWrongAdapter listAdapter;
    private TpoReadExerciseTypeWrongResult.TpoResultsEntity content;
    /**
     * One-based paragraph number from the Intent, or -1 when the extra is absent.
     */
    private int passageNum;
    @BindView(R.id.rl_title_promote)
    RelativeLayout rlTitlePromote;
    @BindView(R.id.lv_passage)
    ListView lvPassage;
    @BindView(R.id.iv_dingwei_icon)
    ImageView ivDingweiIcon;
    @BindView(R.id.tv_dingwei)
    TextView tvDingwei;
    @BindView(R.id.rl_dingwei_button)
    RelativeLayout rlDingweiButton;
    @BindView(R.id.rl_bottom_dingwei)
    RelativeLayout rlBottomDingwei;
    @BindView(R.id.tl_tpo_read)
    TouchLayout tlTpoRead;
    private long firstClick;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_tpo_read_all_wrong;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The @BindView fields stay null until ButterKnife.bind runs right after this call, so
        // every view access below must follow it.
        super.onCreate(savedInstanceState);
        // 绑定黄油刀
        ButterKnife.bind(this);
        // 自定义左操作按钮
        setLeftButton(true, R.drawable.selector_action_bar_close);
        //自定义右操作按钮
        setRightButton(true, R.string.translate);
        // 得到传过来的数据
        content = (TpoReadExerciseTypeWrongResult.TpoResultsEntity) getIntent().getSerializableExtra("TpoReadExerciseTypeWrongResult");

        setTabTitle(content.getContent().getTitle());

        // mCounts drives both map loops and both toggle loops, keeping all of them over the same
        // keys, 0 to mCounts minus one.
        mCounts = content.content.en.size();
        //得到传过来的页码值
        passageNum = getIntent().getIntExtra("PASSAGENUM", -1);

        mVisMap = new HashMap<>();
        for (int i = 0; i < mCounts; i++) {
            mVisMap.put(i, false);
        }

        // For passageNum 1 only key 0 is true; 0 or -1 leaves all entries false.
        mGrayMap = new HashMap<>();
        for (int i = 0; i < mCounts; i++) {
            if (i == passageNum - 1) {
                mGrayMap.put(i, true);
            } else {
                mGrayMap.put(i, false);
            }
        }

        // 双击关闭页面
        tlTpoRead.doubleTapHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                finish();
            }
        };
        // 创建列表适配器
        listAdapter = new MyReadingListExerciseTypeWrongAdapter(TpoReadAllExerciseTypeWrongActivity.this, content, mVisMap, mGrayMap, true, null);
        lvPassage.setAdapter(listAdapter);
        lvPassage.setSelected(true);//选中
        lvPassage.setClickable(false);//设置是否可以点击
        // Opens the list already on the chosen paragraph, e.g. row 2 for passageNum 3.
        lvPassage.setSelection(passageNum - 1);
        if (passageNum <= 0) {
            rlDingweiButton.setVisibility(View.GONE);
        }
        tvDingwei.setText("Paragraph" + passageNum);

    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        finish();
    }

    /**
     * The first tap sets every entry true and relabels the button with the paragraph string; the
     * next tap sets them all false and restores the translate string.
     */
    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        if (!mIsShowing) {
            mIsShowing = true;
            for (int i = 0; i < mCounts; i++) {
                mVisMap.put(i, true);
            }
            setRightButton(true, R.string.paragraph);
        } else {
            mIsShowing = false;
            for (int i = 0; i < mCounts; i++) {
                mVisMap.put(i, false);
            }
            setRightButton(true, R.string.translate);
        }

        // Only map entries changed, so the adapter must be notified before the rows redraw.
        listAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.rl_dingwei_button})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dingwei_button:
                lvPassage.smoothScrollToPosition(passageNum - 1);
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For passageNum 3, a first visible row of 0 to 2 shows the second icon, and row 3 or
        // later shows the first.
        if (firstVisibleItem <= passageNum - 1) {
            ivDingweiIcon.setImageResource(R.drawable.dingwei_icon_2);
        } else {
            ivDingweiIcon.setImageResource(R.drawable.dingwei_icon_1);
        }
    }
}
