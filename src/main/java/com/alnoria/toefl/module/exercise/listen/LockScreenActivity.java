/*
 * Shows playback controls on the lock screen. It reads the play state from the Intent that
 * launched it and shows the matching play icon. Each button press becomes an Event request posted
 * on EventBus, with the pressed ImageView attached where a receiver may need to change it. Control
 * leaves this screen only through these posted events.
 */
package com.alnoria.toefl.module.exercise.listen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoria.toefl.R;
import com.alnoria.toefl.configs.Event;

import de.greenrobot.event.EventBus;

/**
 * @类描述 锁屏界面
 */
public class LockScreenActivity extends SwipeBackActivity implements View.OnClickListener {

    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_play_model)
    ImageView ivPlayModel;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    private boolean isPlaying;
    private Context mContext;
    private int playModelsIndex;
    private Event requestEvent;
    private int[] playStatus = {R.drawable.icon_stop, R.drawable.icon_play,};
    private int[] playModels = {R.drawable.icon_sentence_1, R.drawable.icon_period, R.drawable.icon_fulltext};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        mContext = this;
        // Extras are read before init because init depends on isPlaying, and views are bound
        // before setListener and init because both use them.
        revMsg();
        ButterKnife.bind(this);
        // 窗口标志：FLAG_DISMISS_KEYGUARD、FLAG_KEEP_SCREEN_ON、FLAG_NOT_FOCUSABLE 等的组合
        getWindow().addFlags(4195305);
        setListener();
        init();

    }

    private void init() {

        // While playing, the button shows playStatus[0] (icon_stop); when stopped, it shows
        // playStatus[1] (icon_play). With no extra, isPlaying defaults to false and the play icon
        // appears.
        if (isPlaying) {
            ivPlay.setBackgroundResource(playStatus[0]);
        } else {
            ivPlay.setBackgroundResource(playStatus[1]);
        }
        requestEvent = Event.createRequestEvent(3);
        // The play button is attached as event data, so a receiver of request 3 can update its
        // icon.
        requestEvent.data = ivPlay;
        EventBus.getDefault().post(requestEvent);


    }

    private void revMsg() {
        Intent intent = getIntent();
        isPlaying = intent.getBooleanExtra("isPlaying",false);
        playModelsIndex = intent.getIntExtra("playModelsIndex",0);
    }

    private void setListener() {
        this.ivPrevious.setOnClickListener(this);
        this.ivPlay.setOnClickListener(this);
        this.ivNext.setOnClickListener(this);
        this.ivPlayModel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_previous:
                requestEvent = Event.createRequestEvent(0);
                EventBus.getDefault().post(requestEvent);
                break;
            case R.id.iv_play:
                requestEvent = Event.createRequestEvent(1);
                EventBus.getDefault().post(requestEvent);
                break;
            case R.id.iv_next:
                requestEvent = Event.createRequestEvent(2);
                EventBus.getDefault().post(requestEvent);
                break;
            case R.id.iv_play_model:
                // Unlike the other buttons, this request carries ivPlayModel as data; previous,
                // play and next post requests with no view attached.
                requestEvent = Event.createRequestEvent(4);
                requestEvent.data = ivPlayModel;
                EventBus.getDefault().post(requestEvent);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returns false for the back key without calling super, so the base class's back
            // handling is skipped here.
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
