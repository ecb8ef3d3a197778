/*
 * A CountDownTimer subclass that writes seconds into a TextView on each tick. The code value
 * chooses the mode: 1 counts the remaining seconds down and calls the listener at the end, while 2
 * counts the elapsed seconds up. onTick keeps currentTime (elapsed seconds), which the stop
 * methods read to show the final value and derive an audio length. isFinished lets onFinish act
 * only once until the next tick clears it.
 */
package com.alnoria.toefl.view.activities.correct;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;

/**
 * @FileName: com.alnoria.toefl.view.activities.correct.TimeCount
 * @Description: 计时器
 */
public class TimeCount extends CountDownTimer {
   private static final String TAG = "TimeCount";
   private TextView tvTime;
   private int code;
   private int countTime;
   private CallBackInterfaceZdy listener;
   private int currentTime;

   public void setOnFinishedListener(CallBackInterfaceZdy listener) {
       this.listener = listener;
       Logger.i(TAG, "obj==" + listener);
   }

   private boolean isFinished = false;

   /**
    * This constructor leaves tvTime null and code 0, so neither onTick nor onFinish writes any
    * text.
    */
   public TimeCount(long millisInFuture, long countDownInterval) {
       super(millisInFuture, countDownInterval);
   }

   public TimeCount(long millisInFuture, long countDownInterval, TextView tvTime, int code) {
       super(millisInFuture, countDownInterval);
       this.tvTime = tvTime;
       this.code = code;
       // Whole seconds in the duration; for example, 45000 ms gives 45.
       this.countTime = (int) (millisInFuture / 1000);
   }

   @Override
   public void onFinish() {// 计时完毕时触发
       switch (code) {
           case 1:
               Logger.i(TAG, "onFinish");
               if (!isFinished) {
                   // Shows currentTime as set by the last tick, not zero.
                   tvTime.setText(String.format("%02d", currentTime) + "s");
                   Logger.i(TAG, "onFinishobj==" + listener);
                   if (listener != null) {
                       listener.callBack();
                       Logger.i(TAG, "onFinishcallBack");
                   }
               }
               break;
           case 2:
               if (!isFinished) {
                   tvTime.setText(String.format("%02d", currentTime) + "s");

               }
               break;
       }
       // Set for every code; the next onTick clears it again.
       isFinished = true;
   }

   private long audioTimeLength;

   public void stopRecorderView(TextView tvTime, ImageView ivProgressBar) {
       ivProgressBar.setVisibility(View.INVISIBLE);
       tvTime.setText(currentTime + "s");
       // One second is added to the elapsed count; for example, currentTime 7 gives 8000 ms.
       audioTimeLength = (currentTime + 1) * 1000;
   }

   public long getAudioTimeLength() {
       return audioTimeLength;
   }

   public void stopPlayAudioView(TextView tvTime) {
       // For example, countTime 45 shows "44s".
       tvTime.setText((countTime - 1) + "s");
   }

   @Override
   public void onTick(long millisUntilFinished) {// 计时过程显示
       isFinished = false;
       // Subtracting 1 ms keeps exact multiples from rounding up. With countTime 45, 45000 ms
       // gives lastTime 44 and currentTime 1, and 44000 ms gives 43 and 2.
       int lastTime = (int) ((millisUntilFinished - 1) / 1000);
       currentTime = countTime - lastTime;
       Logger.i(TAG, "millisUntilFinished" + millisUntilFinished);
       Logger.i(TAG, "onTickcurrentTime" + currentTime);
       Logger.i(TAG, "onTicklastTime" + lastTime);
       Logger.i(TAG, "onTickcountTime" + countTime);
       // Code 1 shows a countdown (lastTime) and code 2 the elapsed seconds. Any other code
       // sets no text.
       switch (code) {
           case 1:
               tvTime.setText(String.format("%02d", lastTime) + "s");
               break;
           case 2:
               tvTime.setText(String.format("%02d", currentTime) + "s");
               break;
       }
   }

   /**
    * Changes only the base used for currentTime in onTick; the timer's duration stays as set in
    * the constructor.
    */
   public void setCountTime(int countTime) {
       this.countTime = countTime;
   }

   public void stopRecorderView(TextView tvTime) {
       tvTime.setText(currentTime + "s");
       audioTimeLength = (currentTime + 1) * 1000;
   }


}
