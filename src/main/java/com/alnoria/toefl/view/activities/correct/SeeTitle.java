/*
 * Shows a question title passed in the "TITLE" extra under the fixed header "查看题目", and the back
 * button closes the activity. The "TIME" extra is also read into a field.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.view.activities.BaseActivity;

public class SeeTitle extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView top_title;
	private TextView tv_title;
	private Intent intent;
	private String title;
	private String time;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.see_title);
	}
	@Override
	protected void findView() {
		top_title = (TextView) findViewById(R.id.top_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.back);
	}
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}
	@Override
	protected void init() {
		// Registers with the application's activity list before reading the extras, as
		// SampleAnswer does.
		GlobalApplication.getInstance().addActivity(this);
		initIntentData();
	}
	private void initIntentData() {
		intent = getIntent();
		title = intent.getStringExtra("TITLE");
		time = intent.getStringExtra("TIME");
		// The concatenation turns a missing title into the text "null" instead of failing.
		tv_title.setText(""+title);
		top_title.setText("查看题目");
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener, so any other id falls through to the
		// no-op default.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
