/*
 * Presenter that registers itself with the view when constructed and, on start(), only asks the
 * view to build its screen.
 */
package com.alrinor.vipyoungstu.ui.test;

/**
 * 巩固测试列表的 Presenter
 */
public class TestPresenter implements TestConstract.Presenter {

    private TestConstract.View mView;

    public TestPresenter(TestConstract.View view) {
        this.mView = view;
        // 把自己交给 view，view 的 mPresenter 在这里赋值
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }
}
