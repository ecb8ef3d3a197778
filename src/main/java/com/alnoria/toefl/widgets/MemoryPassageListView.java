/*
 * Builds the vertical list of passage rows for one memory question. The exercise context (custom
 * exercise id, origin name and source) comes in through the setters and must be set before
 * bindData. bindData creates one MemoryPassageListItemView per passage, numbers the rows from 1,
 * hides the splitter under the last row and hands the context to each row. The first row also
 * plays the usage tooltips, guarded by a flag kept in MemoryQuestionRepository.
 */
package com.alnoria.toefl.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.MemoryPassageInfo;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionRepository;

import java.util.List;

/**
 * 记忆训练.
 */
public class MemoryPassageListView extends RelativeLayout {

    protected static final String TAG = MemoryPassageListView.class.getSimpleName();
    protected List<MemoryPassageInfo> mPassages;
    private ViewHolder mViewHolder;
    private int mQuestionId;
    private Activity mActivity;
    /**
     * bindData reads these three values and copies them into each row, so a setter called after
     * bindData does not reach rows that already exist.
     */
    private int custom_exercise_id;
    private String OriginName;
    private int from;

    public void setCustom_exercise_id(int custom_exercise_id) {
        this.custom_exercise_id = custom_exercise_id;
    }

    public void setOriginName(String originName) {
        OriginName = originName;
    }

    public void setFrom(int from) {
        this.from = from;
    }


    public MemoryPassageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor captures the Activity. A context that is not an Activity leaves
        // mActivity null, and that null is handed to every item.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        initialize(context);
    }

    public MemoryPassageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public MemoryPassageListView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * All three constructors pass through here, so mActivity is set whenever the context is an
     * Activity.
     */
    private void initialize(Context context) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        View root = View.inflate(context, R.layout.memory_passage_list_view, this);
        mViewHolder = new ViewHolder(root);
    }

    /**
     * 绑定{@link MemoryPassageInfo} 至 View.
     *
     * @param questionId 问题Id.
     * @param passages   页面所需的数据.
     */
    public void bindData(int questionId, List<MemoryPassageInfo> passages) {
        // Rows are appended to the container and never removed, so a second bindData call shows
        // the old rows followed by the new ones.
        mQuestionId = questionId;
        mPassages = passages;
        // A null list throws here. An empty list adds no rows and leaves firstItem null, which
        // also skips the tooltips.
        int size = passages.size();
        MemoryPassageListItemView firstItem = null;
        for (int i = 0; i < size; ++i) {
            MemoryPassageInfo info = passages.get(i);
            MemoryPassageListItemView itemView = new MemoryPassageListItemView(mActivity);
            if (i == 0) {
                firstItem = itemView;
            }
            if (i == size - 1) { // 最后一个Item不显示分割线.
                // With a single passage that row is both first and last, so it gets the tooltips
                // and no splitter.
                itemView.setListSplitterVisibility(false);
            }
            mViewHolder.ll_memory_passage_list_container.addView(itemView);
            // The sequence is i + 1, so the third passage (i = 2) is labelled 3.
            itemView.bindData(mQuestionId, info, i + 1, custom_exercise_id, OriginName, from);
        }
        // The repository flag is cleared right after the tooltips show, so they play only on the
        // first list bound while the flag is set.
        if (firstItem != null && MemoryQuestionRepository.getWhetherShowPassageExerciseUsageTooltip()) {
            firstItem.showTooltips();
            MemoryQuestionRepository.setWetherShowPassageExerciseUsageTooltip(false);
        }
    }

    private class ViewHolder {
        public LinearLayout ll_memory_passage_list_container;

        public ViewHolder(View root) {
            ll_memory_passage_list_container = (LinearLayout) root.findViewById(R.id.ll_memory_passage_list_container);
        }
    }
}
