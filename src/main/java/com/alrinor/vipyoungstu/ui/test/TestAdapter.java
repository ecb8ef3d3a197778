/*
 * Shows test tasks in a RecyclerView with two kinds of rows, fixed-text section titles and task
 * cards. getMyItemViewType picks the kind from each task name, onMyCreateViewHolder builds a
 * TextView title or inflates a card, and onMyBindViewHolder fills only the cards. It tags each
 * card with its task so onClick can pass it to the AdapterListen. Cards with a score are shown
 * gray and disabled, and cards without one get a random accent color.
 */
package com.alrinor.vipyoungstu.ui.test;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.test.TestTaskResponse;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;

import java.util.List;

public class TestAdapter extends BaseRVListAdapter<TestTaskResponse> implements View.OnClickListener {

    /**
     * View type for the title above unfinished tests; type 0 means a task card.
     */
    private final int ItemTypeTestNotDoneTile = 11;
    private final int ItemTypeTestDoneTile = 12;

    private AdapterListen adapterListen;

    public TestAdapter(List<TestTaskResponse> datas, AdapterListen adapterListen1) {
        super(datas);
        this.adapterListen = adapterListen1;
    }

    public interface AdapterListen {
        void itemClick(TestTaskResponse testTaskResponse);
    }

    @Override
    public int getMyItemViewType(int position) {
        // With the activity's list, index 0 "巩固测试" gives 11, index 4 "已完成" gives 12 and the other
        // four give 0; a "测试" name at any other position falls through to the "完成" check.
        if (position == 0 && getDatas().get(position).getTestName().contains("测试")) {
            return ItemTypeTestNotDoneTile;
        } else if (getDatas().get(position).getTestName().contains("完成")) {
            return ItemTypeTestDoneTile;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemTypeTestNotDoneTile) {
            TextView textView = new TextView(parent.getContext());
            // The title text is fixed here and never bound from the data, so the entry's name only
            // decides the type. Padding is in pixels, and the done title gets more top padding to
            // set it off from the cards above.
            textView.setPadding(30, 30, 0, 0);
            textView.setTextColor(MyApplication.getColorByResId(R.color.black_33));
            textView.setTextSize(16.0f);
            textView.setText("巩固测试");
            return new TestItemTitleHolder(textView);
        } else if (viewType == ItemTypeTestDoneTile) {
            TextView textView = new TextView(parent.getContext());
            textView.setPadding(30, 50, 0, 0);
            textView.setTextColor(MyApplication.getColorByResId(R.color.black_33));
            textView.setTextSize(16.0f);
            textView.setText("已完成");
            return new TestItemTitleHolder(textView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test, parent, false);
            return new TestItemHolder(view);
        }
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title holders are skipped, so only cards get a tag and a click listener.
        if (holder instanceof TestItemHolder) {
            ((TestItemHolder) holder).bindData(getDatas().get(position));
            // onClick reads this tag back, so each card passes its own task.
            holder.itemView.setTag(getDatas().get(position));
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        //如果点击行为太过于快速直接跳出
        if (ClickTooQucik.isFastClick()) return;
        // With no listener set, taps are dropped.
        if (adapterListen != null) adapterListen.itemClick((TestTaskResponse) v.getTag());
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    @Override
    public int onAddTopItemCount() {
        return 0;
    }

    /**
     * Card row whose root view must be a CardView, since bindData casts itemView to one.
     */
    static class TestItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_test_left_color_line)
        View itemLeftcolorLine;
        @BindView(R.id.item_test_name_time)
        TextView itemTestNameTime;
        @BindView(R.id.item_test_score)
        TextView itemTestScore;

        public TestItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(TestTaskResponse info) {
            // A null or empty score marks the task as not yet done.
            if (TextUtils.isEmpty(info.getTestScore())) {
                ((CardView) itemView).setCardBackgroundColor(MyApplication.getColorByResId(R.color.white));
                // Enabled is reset here because a recycled card may have been disabled by the
                // scored branch.
                itemView.setEnabled(true);
                itemTestScore.setVisibility(View.GONE);
                // Math.random() is in [0, 1), so 1 plus three times it lies in [1, 4) and the cast
                // yields 1, 2 or 3; for example, 0.7 gives 3.1, which becomes 3 and picks purple.
                // A new color is drawn on every bind.
                int colorIndex = (int) (1 + Math.random() * 3);
                int res;
                if (colorIndex == 1) {
                    res = R.color.colorPrimary;
                } else if (colorIndex == 2) {
                    res = R.color.blue;
                } else {
                    res = R.color.purple;
                }
                itemLeftcolorLine.setBackgroundResource(res);
                String nameAndTime = info.getTestName() + "\n" + info.getTestTime();
                // For "Grammar\n预计用时35分" index is 7, so characters 7 to the end get the accent
                // color and size 12, and characters 0 to 7 are bold: a bold name above a smaller
                // colored time line.
                int index = nameAndTime.indexOf("\n");
                itemTestNameTime.setText(new TxtSpannableUtil(nameAndTime).setSpanColor(res, index, nameAndTime.length()).setSpanSize(12, index, nameAndTime.length()).setSpanBold(0, index).bulid());
            } else {
                ((CardView) itemView).setCardBackgroundColor(MyApplication.getColorByResId(R.color.gray_F5));
                ((CardView) itemView).setElevation(0);
                // A disabled view consumes touches without performing clicks, so done cards never
                // reach onClick even though onMyBindViewHolder gives them the listener.
                itemView.setEnabled(false);
                itemTestScore.setVisibility(View.VISIBLE);
                itemTestScore.setText(info.getTestScore());
                itemLeftcolorLine.setBackgroundResource(R.color.gray_CC);
                // Only the name is shown; the time is left out, and the score has its own view.
                itemTestNameTime.setText(info.getTestName());
                itemTestNameTime.setTextColor(MyApplication.getColorByResId(R.color.gray_99));
            }
        }
    }

    /**
     * Holds a title TextView built in code, so it needs no view lookups.
     */
    static class TestItemTitleHolder extends RecyclerView.ViewHolder {

        public TestItemTitleHolder(View itemView) {
            super(itemView);
        }
    }
}
