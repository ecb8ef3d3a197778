/*
 * Shows a sample answer passed in as the serializable PiGaiData extra "PIGAIDATA". initIntentData
 * fills in the user's nickname, the avatar loaded through ImageLoader and the answer text, then
 * hides the progress layout and the no-network warning. It uses views that findView looks up, so
 * findView has to run before init. The back button closes the activity, and tapping the warning
 * layout calls getSampleAnswers.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.RoundImageView;

public class SampleAnswer extends BaseActivity implements View.OnClickListener{
	protected static final String TAG = "SampleAnswer";
	private RoundImageView user_icon;
	private TextView user_name;
	private TextView sample_answer;
	private ImageView back;
	private LinearLayout ll_title;
	private RelativeLayout xm_pg_pb;
	private View view;
	private LinearLayout have_no_wifi;
	private PiGaiData pigaiData;
	private Intent intent;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.sample_answer);
	}
	@Override
	protected void findView() {
		user_icon =(RoundImageView)findViewById(R.id.user_icon);
		user_name =(TextView) findViewById(R.id.user_name);
		sample_answer =(TextView) findViewById(R.id.sample_answer);
		back =(ImageView) findViewById(R.id.back);
		ll_title =(LinearLayout) findViewById(R.id.ll_title);
		xm_pg_pb =(RelativeLayout) findViewById(R.id.xm_pg_pb);
		view = findViewById(R.id.no_wifi_warning);
		// The retry layout sits inside the included warning view, so it is looked up from that
		// view rather than from the activity.
		have_no_wifi =(LinearLayout)view.findViewById(R.id.have_no_wifi);
	}
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		have_no_wifi.setOnClickListener(this);
	}
	@Override
	protected void init() {
		// Registers with the application's activity list before the extras are read.
		GlobalApplication.getInstance().addActivity(this);
		initIntentData();
	}
	private void initIntentData() {
		intent = getIntent();
		// A missing extra leaves pigaiData null, and the getUser call below then throws a
		// NullPointerException.
		pigaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
		user_name.setText(pigaiData.getUser().getNickname());
		sample_answer.setText(pigaiData.getSimpleAnswer());
		ImageLoader.getInstance().displayImage(pigaiData.getUser().getAvatar(), user_icon, ImageLoaderUtil.getOptions());
		
		user_icon.setVisibility(View.VISIBLE);
		user_name.setVisibility(View.VISIBLE);
		sample_answer.setVisibility(View.VISIBLE);
		xm_pg_pb.setVisibility(View.GONE);
		// Hiding the outer warning view also hides have_no_wifi inside it.
		view.setVisibility(View.GONE);
	}
	//获取范文
	public void getSampleAnswers(){
	}

	/**
	 * Hides the progress layout and shows the retry layout, whose click calls getSampleAnswers.
	 */
	private void fail(){
		xm_pg_pb.setVisibility(View.GONE);
		have_no_wifi.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.have_no_wifi:
			getSampleAnswers();
			break;
		default:
			break;
		}
	}
	

}
