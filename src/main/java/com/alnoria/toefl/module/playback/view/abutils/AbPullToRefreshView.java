/*
 * Wraps one scrollable child between a header above it and a footer below it, turning vertical
 * drags at the child's ends into refresh and load-more gestures. onInterceptTouchEvent claims a
 * drag only when the child is at the matching edge. onTouchEvent then moves the header through its
 * top margin, or the whole container through scrolling, by half the finger distance, and on
 * release it either starts the action or snaps back. While either edge is refreshing every drag is
 * passed over, and that state persists until the matching finish method runs.
 */
package com.alnoria.toefl.module.playback.view.abutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器。布局里包一个列表（AdapterView、ScrollView 或其它可滚动的 View），
 * 列表在顶部时下拉出现头部，松手超过头部高度即刷新（OnHeaderRefreshListener）；在底部时上拉出现
 * 尾部，松手即加载（OnFooterLoadListener）。调用方在数据回来后调用 onHeaderRefreshFinish /
 * onFooterLoadFinish 收起。
 */
public class AbPullToRefreshView extends LinearLayout {

    /**
     * States for each edge: IDLE is hidden, PULL is dragged short of the trigger, RELEASE is far
     * enough that lifting the finger starts the action, and REFRESHING waits for the matching
     * finish call.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * Set in onInterceptTouchEvent once a drag is claimed and reset on finger up or cancel; it
     * decides whether move events drive the header or the footer.
     */
    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_UP = 2;

    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * Both are 60 dp converted to pixels in init; at density 2.0, for example, each is 120 px.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    private View mContentView;

    private int mHeaderState = STATE_IDLE;
    private int mFooterState = STATE_IDLE;
    private int mPullDirection = DIRECTION_NONE;

    /**
     * When this is false the footer is hidden and upward drags are never claimed.
     */
    private boolean mEnableLoadMore = true;

    private float mLastY;
    private float mDownY;
    /**
     * Minimum finger travel before a drag is claimed, so taps and small jitters still reach the
     * child.
     */
    private final int mTouchSlop;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;

    public AbPullToRefreshView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (60 * density);

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setText("下拉刷新");
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A negative top margin equal to the header's height places it just above the visible
        // area; moving the margin toward 0 reveals it.
        headerParams.topMargin = -mHeaderHeight;
        addView(mHeaderView, 0, headerParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer and the content lookup wait for inflation so the children declared in XML
        // already exist; the footer is then appended after them.
        addFooterView();
        findContentView();
    }

    private void addFooterView() {
        // This guard keeps a second call from adding another footer.
        if (mFooterView != null) return;
        mFooterView = new TextView(getContext());
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setText("上拉加载更多");
        mFooterView.setVisibility(mEnableLoadMore ? VISIBLE : GONE);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight);
        addView(mFooterView, footerParams);
    }

    private void findContentView() {
        // Takes the first child that is neither header nor footer; with the header at index 0,
        // this is normally the first view from the layout.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContentView = child;
                return;
            }
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // 代码里添加的内容放在尾部之前
        if (mFooterView != null && child != mFooterView && (index < 0 || index > indexOfChild(mFooterView))) {
            // Moves any index past the footer, or -1 meaning append, into the footer's slot. For
            // example, with children [header, list, footer], addView(x, -1) puts x at index 2,
            // just before the footer.
            index = indexOfChild(mFooterView);
        }
        super.addView(child, index, params);
        // Records the first such child as the content only when none is known yet, so later
        // additions do not replace it.
        if (child != mHeaderView && child != mFooterView && mContentView == null) {
            mContentView = child;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Raw screen coordinates keep the values comparable even while the container itself
        // scrolls during a footer pull.
        float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the last move, so the slop check
                // applies to the total drag.
                float dy = y - mDownY;
                // While refreshing or loading, no drag is claimed and the child keeps scrolling
                // normally.
                if (Math.abs(dy) < mTouchSlop || isRefreshingOrLoading()) {
                    break;
                }
                if (dy > 0 && contentAtTop()) {
                    mPullDirection = DIRECTION_DOWN;
                    // mLastY is reset to the current point so the header starts moving from here,
                    // not by the slop distance already travelled.
                    mLastY = y;
                    return true;
                }
                if (dy < 0 && mEnableLoadMore && contentAtBottom()) {
                    mPullDirection = DIRECTION_UP;
                    mLastY = y;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false also ignores the down event, so during a refresh this container handles
        // no touches itself.
        if (isRefreshingOrLoading()) {
            return false;
        }
        float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Halving gives the pull its resistance: 100 px of finger travel moves the header
                // 50 px. Because mLastY is updated on every move, each delta is incremental.
                float delta = (y - mLastY) / 2f;
                mLastY = y;
                if (mPullDirection == DIRECTION_DOWN) {
                    moveHeader(delta);
                } else if (mPullDirection == DIRECTION_UP) {
                    // The sign is flipped because an upward drag gives a negative delta while the
                    // scroll offset must grow positive.
                    moveFooter(-delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection == DIRECTION_DOWN) {
                    // Only a release in RELEASE starts the action; otherwise the header is hidden
                    // again, or the scroll returns to 0.
                    if (mHeaderState == STATE_RELEASE) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                        mHeaderState = STATE_IDLE;
                    }
                } else if (mPullDirection == DIRECTION_UP) {
                    if (mFooterState == STATE_RELEASE) {
                        footerLoading();
                    } else {
                        scrollTo(0, 0);
                        mFooterState = STATE_IDLE;
                    }
                }
                mPullDirection = DIRECTION_NONE;
                return true;
        }
        return super.onTouchEvent(e);
    }

    private void moveHeader(float delta) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        // Clamped between minus the height (hidden) and twice the height. For example, with a
        // height of 120, a margin of -120 and a delta of 80 give -40, still PULL; two more such
        // moves reach 40 and switch to RELEASE.
        int top = (int) Math.max(-mHeaderHeight, Math.min(params.topMargin + delta, mHeaderHeight * 2));
        setHeaderTopMargin(top);
        // The text and state change only when 0 is crossed, not on every move.
        if (top >= 0 && mHeaderState != STATE_RELEASE) {
            mHeaderState = STATE_RELEASE;
            mHeaderView.setText("松开刷新");
        } else if (top < 0 && mHeaderState != STATE_PULL) {
            mHeaderState = STATE_PULL;
            mHeaderView.setText("下拉刷新");
        }
    }

    private void moveFooter(float delta) {
        // The scroll offset is clamped to the range 0 to twice the footer height, and reaching the
        // full footer height arms loading. For example, with a 120 px footer, a scroll of 90 plus
        // a delta of 40 gives 130, which enters RELEASE.
        int scroll = (int) Math.max(0, Math.min(getScrollY() + delta, mFooterHeight * 2));
        scrollTo(0, scroll);
        if (scroll >= mFooterHeight && mFooterState != STATE_RELEASE) {
            mFooterState = STATE_RELEASE;
            mFooterView.setText("松开加载");
        } else if (scroll < mFooterHeight && mFooterState != STATE_PULL) {
            mFooterState = STATE_PULL;
            mFooterView.setText("上拉加载更多");
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        // setLayoutParams triggers a new layout so the changed margin takes effect.
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    private boolean isRefreshingOrLoading() {
        // Footer loading reuses STATE_REFRESHING, so this one check covers both edges.
        return mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING;
    }

    private boolean contentAtTop() {
        View v = mContentView;
        // With no content the container counts as being at the top, so pull-to-refresh is allowed,
        // but it never counts as being at the bottom.
        if (v == null) return true;
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            if (list.getChildCount() == 0) return true;
            View first = list.getChildAt(0);
            // Both the first position and its top edge are checked, since position 0 can be partly
            // scrolled off.
            return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
        }
        if (v instanceof ScrollView) {
            return v.getScrollY() <= 0;
        }
        return !v.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        View v = mContentView;
        if (v == null) return false;
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            int count = list.getCount();
            // An empty list is never at the bottom, so load-more cannot start when there are no
            // rows.
            if (count == 0) return false;
            View last = list.getChildAt(list.getChildCount() - 1);
            return list.getLastVisiblePosition() == count - 1 && last != null
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        if (v instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) v;
            View child = scrollView.getChildAt(0);
            // Counts as the bottom when the visible window reaches the end of the ScrollView's
            // single child.
            return child != null && scrollView.getScrollY() + scrollView.getHeight() >= child.getHeight();
        }
        // Any other view falls back to the platform's vertical scroll check.
        return !v.canScrollVertically(1);
    }

    /**
     * 显示头部并开始刷新，通知 OnHeaderRefreshListener
     */
    public void headerRefreshing() {
        // Can also be called from code to show the refresh state without a gesture; the listener
        // runs synchronously on the calling thread.
        mHeaderState = STATE_REFRESHING;
        setHeaderTopMargin(0);
        mHeaderView.setText("正在刷新...");
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerLoading() {
        mFooterState = STATE_REFRESHING;
        // Scrolls the container by exactly the footer's height so the footer stays fully visible
        // during the load.
        scrollTo(0, mFooterHeight);
        mFooterView.setText("正在加载...");
        if (mOnFooterLoadListener != null) {
            mOnFooterLoadListener.onFooterLoad(this);
        }
    }

    /**
     * 刷新完成，收起头部
     */
    public void onHeaderRefreshFinish() {
        setHeaderTopMargin(-mHeaderHeight);
        mHeaderView.setText("下拉刷新");
        mHeaderState = STATE_IDLE;
    }

    /**
     * 加载完成，收起尾部
     */
    public void onFooterLoadFinish() {
        // Resets the container's scroll, which hides the footer again.
        scrollTo(0, 0);
        if (mFooterView != null) {
            mFooterView.setText("上拉加载更多");
        }
        mFooterState = STATE_IDLE;
    }

    /**
     * 是否正在下拉刷新（头部刷新中）
     */
    public boolean isPullRefreshing() {
        // Checks only the header state, so a footer load in progress returns false.
        return mHeaderState == STATE_REFRESHING;
    }

    public void setLoadMoreEnable(boolean enable) {
        mEnableLoadMore = enable;
        if (mFooterView != null) {
            // Hiding the footer does not reset a load that is already in progress.
            mFooterView.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }
}
