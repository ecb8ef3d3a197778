/*
 * One row of the passage list: it shows a passage's English text, a translation that can be
 * toggled, an optional correct-rate label, a sequence label and two actions. bindData stores the
 * question id and passage. It then wires the translate action to toggle the translation and the
 * rewrite action to open the passage exercise through MemoryQuestionRepository, logging an
 * analytics event before each. The translation starts hidden from initialize. showTooltips plays
 * two hint bubbles one after the other, and either can be tapped away early through this view's
 * onClick.
 */
package com.alnoria.toefl.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.MemoryPassageInfo;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionRepository;

/**
 * 记忆训练的一个段落.
 */
public class MemoryPassageListItemView extends RelativeLayout implements View.OnClickListener {

    protected static final String TAG = MemoryPassageListItemView.class.getSimpleName();

    private ViewHolder mViewHolder;
    private MemoryPassageInfo mPassageInfo;
    private int mQuestionId;
    /**
     * Set only by the Activity constructor; the two XML constructors leave it null, and the
     * rewrite action passes it on unchanged.
     */
    private Activity mActivity;
    /**
     * Each tooltip stays up this long, so the whole sequence in showTooltips lasts 6000 ms.
     */
    private static final int TOOLTIP_DISMISS_DELAY_MILLISECONDS = 3000;
    /**
     * Filled with the 1-based sequence from bindData through %d, so sequence 3 gives the label
     * with 3 in that place.
     */
    private static final String PASSAGE_SEQUENCE_TEXT_FORMAT = "第%d段";

    public MemoryPassageListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MemoryPassageListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public MemoryPassageListItemView(Activity context) {
        super(context);
        mActivity = context;
        initialize(context);
    }

    private void initialize(Context context) {
        View rootView = View.inflate(context, R.layout.item_memory_passage_en, this);
        mViewHolder = new ViewHolder(rootView);
        // Both tooltips route taps to onClick here, so the user can dismiss either one before its
        // delay runs out.
        mViewHolder.memory_write_tooltip.setOnClickListener(this);
        mViewHolder.memory_show_translate_tooltip.setOnClickListener(this);
        setTranslationVisibility(false);
    }

    /**
     * May be called again on the same row: it overwrites the stored passage and replaces both
     * click listeners, so the last binding wins. custom_exercise_id, OriginName and from are
     * captured only by the rewrite listener and passed unchanged to the exercise screen.
     */
    public void bindData(int questionId, MemoryPassageInfo passageInfo, int sequence, final int custom_exercise_id
            , final String OriginName, final int from) {
        mPassageInfo = passageInfo;
        mQuestionId = questionId;
        mViewHolder.memory_tv_translate_en.setText(passageInfo.en);
        mViewHolder.memory_tv_translate_cn.setText(passageInfo.ch);

        // The literal text "null" is treated like a missing or empty rate, and all three hide the
        // label.
        if (TextUtils.isEmpty(passageInfo.rate) || passageInfo.rate.equals("null")) { // 正确率
            mViewHolder.tv_passage_rate.setVisibility(View.GONE);
        } else {
            mViewHolder.tv_passage_rate.setVisibility(View.VISIBLE);
            // The raw rate string goes through formatCorrectRate, and a percent sign is appended
            // to its result.
            mViewHolder.tv_passage_rate.setText("正确率" + MemoryQuestionRepository.formatCorrectRate(passageInfo.rate) + "%");
        }
        mViewHolder.memory_passage_sequence_label.setText(String.format(PASSAGE_SEQUENCE_TEXT_FORMAT, sequence));

        mViewHolder.memory_show_translate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), "记忆复写", "看翻译");

                hideOrShowTranslation();
            }
        });

        mViewHolder.memory_write.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), "记忆复写", "复写本段");

                // mQuestionId and mPassageInfo are read when the tap happens, so a later bindData
                // changes what this listener opens.
                MemoryQuestionRepository.startPassageExerciseActivity(mActivity, mQuestionId,
                        mPassageInfo, custom_exercise_id, OriginName, from);
            }
        });
    }


    /**
     * 切换中文翻译显隐.
     */
    private void hideOrShowTranslation() {
        // isShown is false while any ancestor is hidden, and then the toggle always turns the
        // translation on.
        setTranslationVisibility(!mViewHolder.memory_tv_translate_cn.isShown());
    }

    /**
     * Keeps the button drawable in step with the translation: fanyi_btn2 while the translation is
     * shown, fanyi_btn1 while it is hidden.
     */
    public void setTranslationVisibility(boolean visible) {
        if (visible) {
            mViewHolder.memory_show_translate.setBackgroundResource(R.drawable.fanyi_btn2);
            mViewHolder.memory_tv_translate_cn.setVisibility(VISIBLE);
        } else {
            mViewHolder.memory_show_translate.setBackgroundResource(R.drawable.fanyi_btn1);
            mViewHolder.memory_tv_translate_cn.setVisibility(GONE);
        }
    }

    /**
     * 开始显示Tooltip. Tooltip开始显示后，经过一段时间，将会自动隐藏.
     */
    public void showTooltips() {
        // The translate tooltip shows now, gives way to the rewrite tooltip after 3000 ms, and
        // that tooltip hides 3000 ms later. The posted runnables run on schedule even if a tooltip
        // was tapped away, so the rewrite tooltip still appears at 3000 ms.
        mViewHolder.memory_show_translate_tooltip.setVisibility(View.VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewHolder.memory_show_translate_tooltip.setVisibility(View.GONE);
                mViewHolder.memory_write_tooltip.setVisibility(View.VISIBLE);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewHolder.memory_write_tooltip.setVisibility(View.GONE);
                    }
                }, TOOLTIP_DISMISS_DELAY_MILLISECONDS);
            }
        }, TOOLTIP_DISMISS_DELAY_MILLISECONDS);
    }

    public void setListSplitterVisibility(boolean visible) {
        mViewHolder.memory_passage_list_item_splitter.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the two tooltip ids are handled, and any other view that reaches here is ignored.
        switch (view.getId()) {
            case R.id.memory_show_translate_tooltip:
                view.setVisibility(View.GONE);
                break;
            case R.id.memory_write_tooltip:
                view.setVisibility(View.GONE);
                break;
        }
    }

    private class ViewHolder {
        TextView memory_show_translate;
        TextView memory_tv_translate_en;
        TextView memory_write;
        TextView memory_tv_translate_cn;
        TextView tv_passage_rate;
        TextView memory_passage_sequence_label;
        TextView memory_write_tooltip;
        TextView memory_show_translate_tooltip;
        ImageView memory_passage_list_item_splitter;

        public ViewHolder(View root) {
            memory_show_translate = (TextView) root.findViewById(R.id.memory_show_translate);
            memory_tv_translate_en = (TextView) root.findViewById(R.id.memory_tv_translate_en);
            memory_write = (TextView) root.findViewById(R.id.memory_write);
            memory_tv_translate_cn = (TextView) root.findViewById(R.id.memory_tv_translate_cn);
            tv_passage_rate = (TextView) root.findViewById(R.id.tv_passage_rate);
            memory_passage_sequence_label = (TextView) root.findViewById(R.id.memory_passage_sequence_label);
            memory_write_tooltip = (TextView) root.findViewById(R.id.memory_write_tooltip);
            memory_show_translate_tooltip = (TextView) root.findViewById(R.id.memory_show_translate_tooltip);
            memory_passage_list_item_splitter = (ImageView) root.findViewById(R.id.memory_passage_list_item_splitter);
        }
    }
}
