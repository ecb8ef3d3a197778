package com.alrinor.vipyoungstu.ui.topics.voice;

/**
 * 口语题页面的 Presenter：题目的数据都在 Fragment 的参数里，评测由 Fragment 里的讯飞评测完成
 */
public class VoiceTopicPresenter implements VoiceTopicContract.Presenter {

    private VoiceTopicContract.View mView;

    public VoiceTopicPresenter(VoiceTopicContract.View view) {
        this.mView = view;
        // 把自己交给 view，view 的 mPresenter 在这里赋值
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    /**
     * 评测结果由 VoiceTopicFragment 自己处理，页面里没有调用这里的提交
     */
    @Override
    public void commitSpeechEvaluator(String uploadPicAndVoiceTask) {
    }
}
