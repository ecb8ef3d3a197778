/*
 * Lays children out left to right and starts a new line when the next child would pass the inner
 * width, with spacing between children and between lines. onMeasure and onLayout walk the children
 * with the same wrapping rule and skip GONE ones. layoutLine places each finished line,
 * left-aligned or centred according to displayMode. The add methods build the answer cells and
 * option buttons, which all share tagClick, and the tags set on each view let the listener tell
 * them apart.
 */
package com.alrinor.vipyoungstu.utils.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子 View 从左到右排，一行放不下就换行。
 * 拼写题用它放答案的下划线格子（addUnderLineTextView）和可选的字母/单词按钮（addButtons）。
 */
public class FlowLayout extends ViewGroup {

    /**
     * 0 每行靠左，1 每行居中
     */
    private int displayMode = 0;
    /**
     * Gap in pixels (8dp), used both between children on a line and between lines.
     */
    private int spacing;
    private OnTagClickListener onTagClickListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setDefaultDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Answer cells and buttons share this one listener. The view passed on is the clicked TextView
     * itself, not the LinearLayout that wraps an answer cell.
     */
    private final OnClickListener tagClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onTagClickListener != null) {
                onTagClickListener.TagClick(v);
            }
        }
    };

    /**
     * 答案格子：上面是文字（tag 为填入它的按钮下标，空的为 -1），下面一条下划线
     */
    public void addUnderLineTextView(String text) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(getContext());
        textView.setText(text);
        // -1 marks an empty cell until setTagForUnderLine stores a button index here.
        textView.setTag(-1);
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(dp(40));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(MyApplication.getColorByResId(R.color.black_33));
        textView.setOnClickListener(tagClick);
        item.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View line = new View(getContext());
        line.setBackgroundResource(R.color.black_33);
        // A MATCH_PARENT width inside the wrap-content item makes the underline as wide as the
        // text, and at least 40dp.
        item.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 把按钮的文字填进第 index 个答案格子，格子的 tag 记下按钮下标
     */
    public void setTagForUnderLine(String text, int index, int tag) {
        // index is a child position in this layout. The child there must be a cell built by
        // addUnderLineTextView, otherwise the casts throw ClassCastException.
        TextView textView = (TextView) ((LinearLayout) getChildAt(index)).getChildAt(0);
        textView.setText(text);
        textView.setTag(tag);
    }

    /**
     * 可选的按钮：tag_id1 是否已选，tag_id2 按钮下标
     */
    public void addButtons(List<String> options) {
        // A null list adds nothing. Each button starts unselected (tag_id1 false) and keeps its
        // position in options as tag_id2.
        List<String> list = options == null ? new ArrayList<String>() : options;
        for (int i = 0; i < list.size(); i++) {
            TextView button = new TextView(getContext());
            button.setText(list.get(i));
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            button.setTextColor(MyApplication.getColorByResId(R.color.black_66));
            button.setBackgroundResource(R.drawable.bg_white_radius_5);
            button.setPadding(dp(12), dp(6), dp(12), dp(6));
            button.setTag(R.id.tag_id1, false);
            button.setTag(R.id.tag_id2, i);
            button.setOnClickListener(tagClick);
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so all children are measured as one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The lineWidth > 0 check means a child wider than maxWidth is placed alone on a line
            // instead of leaving an empty one. For example, with maxWidth 300, spacing 24 and
            // children 100 wide, the line grows to 100, then 224, then would reach 348 > 300, so
            // the third child wraps.
            if (!unbounded && lineWidth > 0 && lineWidth + spacing + cw > maxWidth) {
                width = Math.max(width, lineWidth);
                // Closing a line adds its tallest child plus one spacing. The last line is added
                // after the loop with no trailing spacing.
                height += lineHeight + spacing;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        width = Math.max(width, lineWidth);
        height += lineHeight;
        // resolveSize keeps the wanted size within an AT_MOST limit and takes the given size for
        // EXACTLY.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lines are rebuilt from the measured sizes against the width actually assigned, and a
        // child that comes first on its line never wraps.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            if (!line.isEmpty() && lineWidth + spacing + cw > maxWidth) {
                layoutLine(line, lineWidth, top, maxWidth);
                top += lineHeight + spacing;
                line.clear();
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (line.isEmpty() ? 0 : spacing) + cw;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            line.add(child);
        }
        // The line still pending after the loop is placed here. With no visible children the list
        // is empty and nothing is laid out.
        layoutLine(line, lineWidth, top, maxWidth);
    }

    private void layoutLine(List<View> line, int lineWidth, int top, int maxWidth) {
        // Centring splits the free space evenly: maxWidth 300 and lineWidth 224 give a 38 px
        // offset, and a line wider than maxWidth starts at the left padding.
        int left = getPaddingLeft() + (displayMode == 1 ? Math.max(0, (maxWidth - lineWidth) / 2) : 0);
        for (View child : line) {
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + spacing;
        }
    }

    public interface OnTagClickListener {
        void TagClick(View view);
    }
}
