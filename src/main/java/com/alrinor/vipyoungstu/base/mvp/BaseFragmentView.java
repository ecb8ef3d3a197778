/*
 * Contract for fragment views: API error handling plus a loading dialog with an optional tip.
 */
package com.alrinor.vipyoungstu.base.mvp;

public interface BaseFragmentView extends BaseNetView {

    /**
     * 展示加载进度
     */
    void showLoadingDialog(boolean isCancel);

    void showLoadingDialog(boolean isCancel, String tip);


}
