/*
 * Retry view whose pull-to-refresh gesture is forwarded to a click listener set through IRetry.
 * The owner registers the listener with setOnRetryListener and handles the click, which comes from
 * this view. It must then call setRetryCompleted to stop the refresh spinner.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrodex.shoppinglib.widgets.IRetry;
import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.Logger;

public class SaveScoreRetryView extends RelativeLayout implements IRetry {
	protected static final String TAG = SaveScoreRetryView.class.getSimpleName();
	private ViewHolder mViewHolder;
	private OnClickListener mOnClickListener;

	public SaveScoreRetryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public SaveScoreRetryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public SaveScoreRetryView(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * Each constructor inflates the layout into this view and hooks the refresh gesture to
	 * onRetry.
	 */
	private void initialize(Context context) {
		View view = inflate(context, R.layout.view_save_score_retry, this);
		mViewHolder = new ViewHolder(view);
		mViewHolder.swipeRefreshLayoutLoading
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						Logger.d(TAG, "onRetry");
						onRetry();
					}
				});
	}

	/**
	 * With no listener set the pull does nothing, and the spinner keeps showing until
	 * setRetryCompleted is called.
	 */
	protected void onRetry() {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(this);
		}
	}

	@Override
	public void setOnRetryListener(OnClickListener listener) {
		mOnClickListener = listener;
	}

	/**
	 * Only clears the refreshing state; the listener stays set, so later pulls still retry.
	 */
	@Override
	public void setRetryCompleted() {
		mViewHolder.swipeRefreshLayoutLoading.setRefreshing(false);
	}

	private class ViewHolder {
		public SwipeRefreshLayout swipeRefreshLayoutLoading;
		public LinearLayout linearLayoutLoadingViewContainer;
		public ImageView imageViewLoading;

		public ViewHolder(View view) {
			linearLayoutLoadingViewContainer = (LinearLayout) view
					.findViewById(R.id.linearLayoutLoadingViewContainer);
			imageViewLoading = (ImageView) view.findViewById(R.id.imageViewLoading);
			swipeRefreshLayoutLoading = (SwipeRefreshLayout) view
					.findViewById(R.id.swipeRefreshLayoutLoading);
		}
	}
}
