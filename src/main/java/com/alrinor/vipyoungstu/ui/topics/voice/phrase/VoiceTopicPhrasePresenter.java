/*
 * Drives a progress bar counted in whole seconds while the original audio plays, using an RxJava
 * interval. The countdown field holds the one running timer, and countVoiceLength disposes any
 * earlier timer before it starts a new one. Ticks are delivered on the Android main thread, so the
 * bar can be updated directly. Pausing and stopping both dispose the timer. The commit method does
 * nothing.
 */
package com.alrinor.vipyoungstu.ui.topics.voice.phrase;

import android.widget.ProgressBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 口语句子题页面的 Presenter：评测在 Fragment 里完成，这里只管原音播放时进度条的计时
 */
public class VoiceTopicPhrasePresenter implements VoiceTopicPhraseContract.Presenter {

    private VoiceTopicPhraseContract.View mView;
    private Disposable countdown;

    public VoiceTopicPhrasePresenter(VoiceTopicPhraseContract.View view) {
        this.mView = view;
        // 把自己交给 view，view 的 mPresenter 在这里赋值
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    /**
     * 评测结果由 VoiceTopicPhraseFragment 自己处理，页面里没有调用这里的提交
     */
    @Override
    public void commitSpeechEvaluator(String localPath) {
    }

    /**
     * 从 progress 秒起每秒把进度条加一，直到 max 秒
     */
    public void countVoiceLength(int progress, int max, final ProgressBar progressBar) {
        stopCountdown();
        progressBar.setProgress(progress);
        // At or past the end, no timer is started, so countdown stays null.
        if (progress >= max) {
            return;
        }
        // The interval emits max - progress values starting at progress + 1, the first after one
        // second and then one each second. For example, progress 3 and max 6 emits 4, 5 and 6, so
        // the bar ends full.
        countdown = Flowable.intervalRange(progress + 1, max - progress, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long second) throws Exception {
                        progressBar.setProgress(second.intValue());
                    }
                });
    }

    /**
     * 暂停：进度条停在当前位置，继续时从进度条的进度重新计时
     */
    public void pausCountdown() {
        stopCountdown();
    }

    public void stopCountdown() {
        if (countdown != null && !countdown.isDisposed()) {
            countdown.dispose();
        }
        countdown = null;
    }
}
