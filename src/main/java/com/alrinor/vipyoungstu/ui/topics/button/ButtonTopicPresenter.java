package com.alrinor.vipyoungstu.ui.topics.button;

/**
 * 选择题页面的 Presenter：题目的数据都在 Fragment 的参数里，这里只负责启动页面
 */
public class ButtonTopicPresenter implements ButtonTopicConstract.Presenter {

    private ButtonTopicConstract.View mView;

    public ButtonTopicPresenter(ButtonTopicConstract.View view) {
        this.mView = view;
        // 把自己交给 view，view 的 mPresenter 在这里赋值
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }
}
