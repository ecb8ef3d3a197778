/*
 * Runs one-second ticks from RxJava intervalRange, delivered on the Android main thread, and
 * reports each tick to a CountdownUtilListen. Timing reports elapsed time formatted by TimingForm,
 * and Countdowning reports the seconds remaining. Each start first calls stopcountDown so that
 * mDisposable only ever holds the latest subscription. The custDownOver flag turns false on each
 * tick and true when the range completes or a running timer is stopped.
 */
package com.alrinor.vipyoungstu.utils.ui;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Tracks whether a timer is running. Each CountdownUtil owns its timer: starting a new one, or
 * stopcountDown, disposes only this instance's previous timer.
 */
public class CountdownUtil {
    /**
     * Subscription of the timer started last. Timing and Countdowning both overwrite it after
     * stopcountDown has disposed the previous one.
     */
    private Disposable mDisposable;
    /**
     * Sixty. TimingForm uses it both as seconds per minute and as minutes per hour.
     */
    public final int Minute = 60;
    public final int hour = 3600;
    /**
     * True before any start, after completion, or after stopcountDown cancels an active timer.
     * False while ticks are arriving.
     */
    public boolean custDownOver = true;
    private CountdownUtilListen countdownUtilListen;

    public CountdownUtil(CountdownUtilListen countdownUtilListen) {
        this.countdownUtilListen = countdownUtilListen;
    }

    public void stopcountDown(){
        if (mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
            custDownOver = true;
        }
    }

    public void Timing(final int form){
        // Cancels any earlier timer before mDisposable is overwritten; otherwise that timer would
        // keep ticking with no way to stop it.
        stopcountDown();
        // Emits 0 through form inclusive, the first value at once and then one per second. For
        // form = 3 the ticks are 0, 1, 2, 3 over three seconds, followed by completion.
        mDisposable = Flowable.intervalRange(0, form + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 开始计时
                        custDownOver = false;
                        if (countdownUtilListen != null) {
                            countdownUtilListen.CountdownStaring(TimingForm(aLong), aLong);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // 执行完成
                        custDownOver = true;
                        countdownUtilListen.Countdownend();
                    }
                })
                .subscribe();
    }

    /**
     * 倒计时
     * @param MaxTime
     */
    public void Countdowning(final int MaxTime){
        stopcountDown();
        // Same range as Timing, but reports MaxTime minus the tick. MaxTime = 10 gives 10, 9, … 0
        // over eleven ticks, passed as a plain number string along with the raw elapsed tick.
        mDisposable = Flowable.intervalRange(0, MaxTime + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 开始倒计时
                        custDownOver = false;
                        if (countdownUtilListen != null) {
                            Long s = MaxTime - aLong;
                            countdownUtilListen.CountdownStaring("" + s, aLong);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // 执行完成
                        custDownOver = true;
                        countdownUtilListen.Countdownend();
                    }
                })
                .subscribe();
    }





    /**
     * 格式转化
     * @param l
     * @return
     */
    private String TimingForm(Long l){
        // Splits elapsed seconds into three fields: second ends up holding whole minutes, minute
        // whole hours, and time the leftover seconds. For example, 3725 gives second 62 and time
        // 5, then minute 1 and second 2, printed as 01:02:05.
        int time = l.intValue();
        int second = 0;
        int minute = 0;
        if (time >= Minute){
            second = time / Minute;
            time = time % Minute;
        }
        if (second >= Minute){
            minute = second / Minute;
            second = second % Minute;
        }

        // Each field is zero-padded to two digits, while 100 or more hours print all their digits.
        StringBuilder builder = new StringBuilder();
        if (minute < 10){
            builder.append("0"+minute);
        }else {
            builder.append(minute);
        }
        builder.append(":");

        if (second < 10){
            builder.append("0"+second);
        }else {
            builder.append(second);
        }
        builder.append(":");

        // 最后秒
        if (time < 10){
            builder.append("0"+time);
        }else {
            builder.append(time);
        }


        return builder.toString();
    }


    /**
     * Both callbacks run on the main thread. CountdownStaring fires once per tick with the display
     * text and elapsed tick. Countdownend fires only when the range finishes, not when
     * stopcountDown cancels it.
     */
    public interface CountdownUtilListen{
        void CountdownStaring(String form, long time);
        void Countdownend();
    }
}
