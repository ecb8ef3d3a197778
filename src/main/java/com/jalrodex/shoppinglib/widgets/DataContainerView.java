/*
 * ViewFlipper that keeps the layout's first child as the data view and adds a busy view, a retry
 * view and an empty text view after it, then shows one at a time through the switch methods.
 * initialize runs once, from onFinishInflate or from the first switch, guarded by mBusyView being
 * set. Leaving the retry view tells an IRetry retry view that its retry has ended. Clicks on the
 * retry view go to the listener set with setOnRetryViewClickListener.
 */
package com.jalrodex.shoppinglib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalrodex.shoppinglib.R;

/**
 * Holds the data layout (the children given in the layout file) and switches between it, a busy
 * view, a retry view and an empty view. Children are in the order data, busy, retry, empty.
 */
public class DataContainerView extends ViewFlipper {
    public static final String TAG = "DataContainerView";

    private View mDataView;
    private View mBusyView;
    private View mRetryView;
    private View mEmptyView;
    private IRetry mRetry;
    private OnClickListener mOnRetryViewClickListener;

    public DataContainerView(Context context) {
        super(context);
    }

    public DataContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initialize();
    }

    private void initialize() {
        // mBusyView is set on the first run, so later calls return at once; this lets every switch
        // call it without adding the views twice.
        if (mBusyView != null) {
            return;
        }
        Context context = getContext();
        // Read before the other views are added, so it is the layout's own first child; with no
        // children there is no data view and switchToDataView does nothing.
        mDataView = getChildCount() > 0 ? getChildAt(0) : null;
        mBusyView = View.inflate(context, R.layout.layout_loadingweb, null);
        addView(mBusyView);
        mRetryView = View.inflate(context, R.layout.layout_retry, null);
        addView(mRetryView);
        View retryClickView = mRetryView.findViewById(R.id.retry_view);
        // Reads the listener at click time, so setOnRetryViewClickListener works whether it is
        // called before or after inflation.
        OnClickListener onRetry = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryViewClickListener != null) {
                    mOnRetryViewClickListener.onClick(v);
                }
            }
        };
        // If the retry_view child implements IRetry, it takes the retry callback and is later told
        // when retrying ends; otherwise the whole retry layout takes the click.
        if (retryClickView instanceof IRetry) {
            mRetry = (IRetry) retryClickView;
            mRetry.setOnRetryListener(onRetry);
        } else {
            mRetryView.setOnClickListener(onRetry);
        }
        TextView empty = new TextView(context);
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无数据");
        mEmptyView = empty;
        addView(mEmptyView);
    }

    public void setOnRetryViewClickListener(OnClickListener listener) {
        mOnRetryViewClickListener = listener;
    }

    public void switchToDataView() {
        show(mDataView);
    }

    public void switchToBusyView() {
        show(mBusyView);
    }

    public void switchToRetryView() {
        show(mRetryView);
    }

    public void switchToEmptyView() {
        show(mEmptyView);
    }

    /** Shows the empty view with this message. */
    public void switchToEmptyView(String message) {
        // Creates the views first if needed, because the cast below needs mEmptyView to exist.
        initialize();
        ((TextView) mEmptyView).setText(message);
        show(mEmptyView);
    }

    public boolean isBusyViewShowing() {
        return mBusyView != null && getCurrentView() == mBusyView;
    }

    private void show(View view) {
        initialize();
        if (view == null) {
            return;
        }
        // The retry is reported complete only when the retry view is left for another view.
        if (getCurrentView() == mRetryView && view != mRetryView && mRetry != null) {
            mRetry.setRetryCompleted();
        }
        int index = indexOfChild(view);
        // indexOfChild gives -1 for a view that is not a child, and such a view is ignored; the
        // already shown child is not set again.
        if (index >= 0 && index != getDisplayedChild()) {
            setDisplayedChild(index);
        }
    }
}
