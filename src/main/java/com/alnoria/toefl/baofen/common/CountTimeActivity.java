/*
 * Plays a frame animation from its layout, then, after the sum of all frame durations, sets result
 * code COMPLETED, finishes and fades out; back presses are ignored meanwhile. onCreate runs the
 * layout, view lookup and init steps in that order.
 */
package com.alnoria.toefl.baofen.common;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.alnoria.toefl.R;

public class CountTimeActivity extends Activity{
    private ImageView iv;
    public static final int COMPLETED = 1999;
    private int duration;
    private Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A caller that started this for a result receives COMPLETED as the result code;
            // overridePendingTransition after finish swaps the exit animation for the alpha fade.
            setResult(COMPLETED);
            finish();
            overridePendingTransition(0, R.anim.anim_out_alpha);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadViewLayout();
        findView();
        init();
    }

    protected void loadViewLayout() {
        setContentView(R.layout.dialog_count_time);
    }


    protected void findView() {
        iv = (ImageView) findViewById(R.id.iv_count_time);
    }

    protected void init() {
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.start();
        // Finish once the whole countdown animation has played
        for(int i=0;i<animationDrawable.getNumberOfFrames();i++){
            // Three frames of 1000 ms each give a 3000 ms delay before runnable fires.
            duration+=animationDrawable.getDuration(i);
        }
        handler.postDelayed(runnable, duration);
    }

    // Back is ignored while the countdown runs
    @Override
    public void onBackPressed() {
    }
}
