/*
 * Contract for activity views: on top of API error handling it adds a loading dialog, optionally
 * with a tip text, and an isActive check that reports whether the view can still be updated.
 */
package com.alrinor.vipyoungstu.base.mvp;

import com.alrinor.vipyoungstu.net.ErrorResponse;

public interface BaseActivityView extends BaseNetView {

    @Override
    void catchApiSubscriberError(ErrorResponse errorResponse);

    /**
     * 展示加载进度
     */
    void showLoadingDialog(boolean isCancel);

    void showLoadingDialog(boolean isCancel, String tip);


    /**
     * Reports whether the view can still accept updates, such as after an asynchronous call
     * returns.
     */
    boolean isActive();
}
