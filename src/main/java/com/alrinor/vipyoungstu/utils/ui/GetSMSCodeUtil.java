/*
 * Runs a 120-second countdown on a TextView used as a resend-code button: it disables the view,
 * shows the remaining seconds once a second, then restores the view and shows the retry text. The
 * countdown is an RxJava intervalRange observed on the main thread. Its Disposable and the public
 * custDownOver flag are static, so the whole app shares one countdown state, and starting a new
 * countdown overwrites the reference to any earlier one. stopcountDown disposes the current
 * subscription and marks the countdown finished.
 */
package com.alrinor.vipyoungstu.utils.ui;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 *
 * 获取验证码时倒计时
 *
 */

public class GetSMSCodeUtil {

    /**
     * Holds only the most recent countdown's subscription, so stopcountDown can reach only that
     * one.
     */
    private  static Disposable mDisposable;  //rxjava 调度对象
    /**
     * False while a countdown runs; true before the first one, after completion, or after
     * stopcountDown disposes a live countdown. Callers can read it to decide whether sending again
     * is allowed.
     */
    public static boolean custDownOver = true;

    public static void stopcountDown() {
        // custDownOver is reset only when a live subscription is disposed here. A disposed
        // countdown never reaches doOnComplete, so the view keeps its disabled state and its last
        // seconds text.
        if (mDisposable != null && !mDisposable.isDisposed()) { //判断是否存在且尚未释放
            mDisposable.dispose();
            custDownOver = true;
        }
    }

    public static void countDownTimer(View v) {
        // Any view that is not a TextView is ignored, and no countdown starts.
        if (v instanceof TextView) {
            countdownForTextView((TextView) v);
        }
    }

    public static void countDownTimer(View v, int startTextBg, int startTextColor, int endTextBg, int endTextColor) {
        if (v instanceof TextView) {
            countdownForTextView((TextView) v, startTextBg, startTextColor, endTextBg, endTextColor);
        }
    }

    /**
     * 开始倒计时
     *
     * @param textView
     */
    private static void countdownForTextView(TextView textView) {
        //当view不可点击时提示文本框背景改变
        textView.setEnabled(false);  //设置是否可以点击
        // Set before the timer is created, so readers see the countdown as active right away.
        custDownOver = false;
        textView.setTextColor(MyApplication.getColorByResId(R.color.gray_99));
        textView.setBackgroundResource(R.drawable.bg_grayf0_radius_30);
        //rxjava 自带的定时装置 因为倒计时总共是121  而我们输出是从0开始
        mDisposable = Flowable.intervalRange(0, 121, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //需要倒计时时间的处理逻辑
                        long s = 120 - aLong;
                        // intervalRange(0, 121, 0, 1 s) emits 0 through 120, one per second
                        // starting at once, so s runs from 120 down to 0. The final emission, s =
                        // 0, is skipped here, so the text goes from 120s to 1s, and the completion
                        // handler then sets the retry text.
                        if (s > 0) {
                            String str = s + "s";
                            SpannableString spanableInfo = new SpannableString(str);
                            textView.setText(spanableInfo);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        //完成的逻辑方法
                        textView.setTextColor(MyApplication.getColorByResId(R.color.white));
                        // Restores the fixed white text on the main-colour background before
                        // enabling the view and setting the retry text.
                        textView.setBackgroundResource(R.drawable.bg_main_color_radius_30);
                        // 设置是否可以点击
                        textView.setEnabled(true);
                        // 修改 倒计时结束  时间根据变量值而改变
                        custDownOver = true;
                        //改变内容文本
                        textView.setText(MyApplication.getStringByResId(R.string.sms_countdown_again));
                    }
                }).subscribe();
    }

    /**
     * 开始倒计时
     *
     * @param textView
     */
    private static void countdownForTextView(TextView textView, final int startTextBg, final int startTextColor, final int endTextBg, final int endTextColor) {
        //当view不可点击时提示文本框背景改变
        textView.setEnabled(false);  //设置是否可以点击
        custDownOver = false;
        // startTextColor and startTextBg act only as switches: when positive, the fixed gray
        // colour and gray background are applied, not the passed values.
        if (startTextColor>0) {
            textView.setTextColor(MyApplication.getColorByResId(R.color.gray_99));
        }
        if (startTextBg>0) {
            textView.setBackgroundResource(R.drawable.bg_grayf0_radius_30);
        }
        //rxjava 自带的定时装置 因为倒计时总共是121  而我们输出是从0开始
        mDisposable = Flowable.intervalRange(0, 121, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //需要倒计时时间的处理逻辑
                        long s = 120 - aLong;
                        // Same 120s-to-1s display as the single-argument version.
                        if (s > 0) {
                            String str = s + "s";
                            SpannableString spanableInfo = new SpannableString(str);
                            textView.setText(spanableInfo);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        //完成的逻辑方法
                        if (endTextColor>0) {
                            // Unlike the start values, the end values are used as resource ids:
                            // endTextColor is resolved to a colour and endTextBg is set as the
                            // background. Zero or below leaves the current style.
                            textView.setTextColor(MyApplication.getColorByResId(endTextColor));
                        }
                        if (endTextBg>0) {
                            textView.setBackgroundResource(endTextBg);
                        }
                        // 改变标识
                        custDownOver = true;
                        //设置是否可以点击
                        textView.setEnabled(true);
                        //改变内容文本
                        textView.setText(MyApplication.getStringByResId(R.string.sms_countdown_again));
                    }
                }).subscribe();
    }
}
