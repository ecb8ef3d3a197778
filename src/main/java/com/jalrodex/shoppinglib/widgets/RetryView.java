/*
 * A retry widget that inflates its own layout into itself and hands any click listener to the
 * child with id have_no_wifi instead of keeping it on itself. Every constructor runs initialize,
 * so the view holder is built before any listener is set through setOnRetryListener or
 * setOnClickListener, which both end at that child.
 */
package com.jalrodex.shoppinglib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrodex.shoppinglib.R;

public class RetryView extends RelativeLayout implements IRetry {

    protected static final String TAG = "RetryView";

    private ViewHolder mViewHolder;
    private OnClickListener mOnClickListener;

    private class ViewHolder {

        public LinearLayout have_no_wifi;

        public ViewHolder(View root) {
            have_no_wifi = (LinearLayout) root.findViewById(R.id.have_no_wifi);
        }
    }

    public RetryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public RetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RetryView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * View.inflate with this as root attaches the layout to this view and returns this view, so
     * the holder's findViewById searches the inflated content.
     */
    private void initialize(Context context) {
        View view = inflate(context, R.layout.layout_retry_view, this);
        mViewHolder = new ViewHolder(view);
    }

    @Override
    public void setOnRetryListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public void setRetryCompleted() {

    }

    /**
     * The listener goes to the have_no_wifi child rather than to super, so taps elsewhere on this
     * view reach no listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
        mViewHolder.have_no_wifi.setOnClickListener(mOnClickListener);
    }
}
