/*
 * Shows a message text and its time, read from the "message" and "time" intent extras.
 * MessageCenterActivity opens it for messages whose extra type is 3. Its layout is
 * item_message_delete.
 */
package com.alnoria.toefl.module.message.view;

import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;

public class MessageDeletedActivity extends BaseActivity{
    private  TextView mTextView;
    private TextView mTimeTextView;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.item_message_delete);
        setTitle("详情");
    }

    @Override
    protected void findView() {
        mTextView = (TextView) findViewById(R.id.tv_title);
        mTimeTextView = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void init() {
        // init writes into the views looked up in findView, so it relies on findView having run
        // first.
        String message = getIntent().getStringExtra("message");
        String time = getIntent().getStringExtra("time");
        mTextView.setText(message);
        mTimeTextView.setText(time);
    }

    @Override
    protected void setListener() {

    }
}
