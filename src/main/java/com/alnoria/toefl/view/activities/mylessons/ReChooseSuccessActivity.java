/*
 * Confirmation screen shown after a successful resubmit. It fills a hint text with two phrases
 * coloured by the tv_green resource and shows the service number from Constant.KEFUNUMBER. Both
 * the back image and the system back key open MyLessons and finish this screen.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;

public class ReChooseSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back;
	private TextView tv_needgreen,tv_kefu;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_rechoose_success);
	}

	@Override
	protected void findView() {
		back = (ImageView) findViewById(R.id.back);
		tv_needgreen = (TextView) findViewById(R.id.tv_needgreen);
		tv_kefu = (TextView) findViewById(R.id.tv_kefu);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Html.fromHtml renders the font tags, so the two highlighted phrases take the colour
		// while the rest keeps the view's own style.
		tv_needgreen.setText(Html.fromHtml("老师抢课后<font color="
				+ getResources().getColor(R.color.tv_green)
				+ ">12小时内</font>请到<font color="
				+ getResources().getColor(R.color.tv_green) + ">我的课程</font>里"));
		tv_kefu.setText(Constant.KEFUNUMBER);
	}

	@Override
	public void onClick(View v) {
		// Opens MyLessons and finishes, so back leads to the lessons list and this screen leaves
		// the back stack.
		switch (v.getId()) {
		case R.id.back:
			startActivity(new Intent(ReChooseSuccessActivity.this,
					MyLessons.class));
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(ReChooseSuccessActivity.this,
				MyLessons.class));
		finish();
	}
}
