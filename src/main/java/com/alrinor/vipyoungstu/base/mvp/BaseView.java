/*
 * Activity view contract that is bound to a presenter of type T and builds its own views.
 */
package com.alrinor.vipyoungstu.base.mvp;

public interface BaseView<T> extends BaseActivityView{
    /**
     * 设置 Presenter
     */
    void setPresenter(T presenter);

    void initView();
}
