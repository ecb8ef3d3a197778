package com.jalrodex.shoppinglib.widgets;

import android.view.View;

/**
 * A view that offers a retry action (the retry layout of WebLayout and DataContainerView).
 */
public interface IRetry {

    void setOnRetryListener(View.OnClickListener listener);

    /** Called when the retry has finished, so that the view can stop its busy state. */
    void setRetryCompleted();
}
