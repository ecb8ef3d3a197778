/*
 * Static screen that shows the activity_useregulations layout; its only behaviour is closing when
 * the back arrow is tapped.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.view.View;
import android.widget.ImageView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;

public class RegulationsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView xm_pg_rl_iv_back;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_useregulations);
	}

	@Override
	protected void findView() {
		xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
	}

	@Override
	protected void setListener() {
		xm_pg_rl_iv_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:
			finish();
			break;

		default:
			break;
		}
	}
}
