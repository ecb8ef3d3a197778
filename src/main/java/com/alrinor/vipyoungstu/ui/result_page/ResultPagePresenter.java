package com.alrinor.vipyoungstu.ui.result_page;

/**
 * 结果页的 Presenter：结果数据由打开页面的 Bundle 带来，这里只负责启动页面
 */
public class ResultPagePresenter implements ResultPageContract.Presenter {

    private ResultPageContract.View mView;

    public ResultPagePresenter(ResultPageContract.View view) {
        this.mView = view;
        // 把自己交给 view，view 的 mPresenter 在这里赋值
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }
}
