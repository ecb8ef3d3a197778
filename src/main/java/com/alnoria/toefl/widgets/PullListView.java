/*
 * Adds pull-to-refresh and load-more to a ListView. A header row starts 0 high, and onTouchEvent
 * grows it as the finger pulls down at the top of the list. On release the header is either held
 * at the refresh height, with onRefresh called, or collapsed. Load-more is guarded by
 * mPullLoading. Nothing here clears the refreshing or loading state except stopRefresh,
 * stopLoadMore and disabling load-more, so the caller must end each run with one of them.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表头（下拉刷新）是第 0 行，所以数据的第 i 条在第 i + 1 行；getItemAtPosition(0) 为 null。
 * 下拉超过一定距离松手时调用 onRefresh，点击列表尾或滑到底部停下时调用 onLoadMore。
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉、上拉的事件回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Dividing by 1.8 makes the header follow the finger more slowly: a 180 px pull adds 100 px of
	 * header.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 拉动距离与头部高度之比
	private static final int REFRESH_HEIGHT_DP = 60;

	private IXListViewListener mListViewListener;
	private LinearLayout mHeaderView;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private TextView mFooterView;
	/**
	 * -1 marks that no pointer position is known for the current gesture. It is reset when a
	 * gesture ends and set again by the next event.
	 */
	private float mLastY = -1;
	private int mRefreshHeight;
	private int mTotalItemCount;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	public PullListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// This is 60 dp in pixels. At density 3 that is 180 px, so the finger must travel more
		// than 324 px to reach it.
		mRefreshHeight = (int) (REFRESH_HEIGHT_DP * density);
		// Calling setOnScrollListener later replaces this listener, and load-more on scroll then
		// stops working.
		super.setOnScrollListener(this);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHintView = new TextView(context);
		mHeaderHintView.setGravity(Gravity.CENTER);
		mHeaderHintView.setText("下拉刷新");
		mHeaderTimeView = new TextView(context);
		mHeaderTimeView.setGravity(Gravity.CENTER);
		mHeaderView.addView(mHeaderHintView);
		mHeaderView.addView(mHeaderTimeView);
		// A height of 0 keeps the header row invisible until a pull sizes it.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * density);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 列表尾只加一次，并且在 setAdapter 之前加
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
			mFooterView.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
		}
		super.setAdapter(adapter);
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Turning refresh off collapses the header. Turning it on changes nothing visible.
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/** 是否允许加载更多，不允许时隐藏列表尾 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Disabling also ends a load in progress, and the footer text is reset either way.
		if (!enable) {
			mPullLoading = false;
		}
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	/** 结束刷新，收起列表头 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		// The header hint resets and the header collapses even when no refresh was running.
		mHeaderHintView.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	/** 显示上次刷新的时间 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	private void startLoadMore() {
		// Ignored while disabled or while a load is running, so repeated footer taps or idle stops
		// at the bottom call onLoadMore only once until stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/**
	 * Negative heights, which a fast upward move can produce, are clamped to 0.
	 */
	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(0, height));
		} else {
			lp.height = Math.max(0, height);
		}
		mHeaderView.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		return lp == null ? 0 : lp.height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when the first event of a gesture seen here is not ACTION_DOWN.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header reacts only at the top of the list and while no refresh is running.
				// It grows on a downward move, and it also follows any move while it is partly
				// open, so pushing back up shrinks it.
				if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || deltaY > 0)) {
					int height = (int) (getHeaderHeight() + deltaY / OFFSET_RADIO);
					setHeaderHeight(height);
					mHeaderHintView.setText(height > mRefreshHeight ? "松开刷新" : "下拉刷新");
					// Keeps row 0 at the top while the header changes height.
					setSelection(0);
				}
				break;
			default:
				// Every action other than down and move, such as up or cancel, ends the pull.
				mLastY = -1;
				if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
					// While a refresh runs, the header is held at exactly mRefreshHeight, so this
					// test fails and onRefresh is not called a second time.
					if (mEnablePullRefresh && getHeaderHeight() > mRefreshHeight) {
						mPullRefreshing = true;
						mHeaderHintView.setText("正在刷新...");
						setHeaderHeight(mRefreshHeight);
						if (mListViewListener != null) {
							mListViewListener.onRefresh();
						}
					} else if (!mPullRefreshing) {
						setHeaderHeight(0);
					}
				}
				break;
		}
		// The list still handles every event, so it scrolls and takes clicks as usual during a
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && mTotalItemCount > 0
				&& getLastVisiblePosition() >= mTotalItemCount - 1) {
			// The total includes the header and footer rows, so the load starts when scrolling
			// stops with the last row, the footer, reached.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The count is cached for onScrollStateChanged, which receives no item count of its own.
		mTotalItemCount = totalItemCount;
	}
}
