/*
 * Presenter contract whose only requirement is a start method that begins its work.
 */
package com.alrinor.vipyoungstu.base.mvp;

public interface BasePresenter {
    void start();
}
