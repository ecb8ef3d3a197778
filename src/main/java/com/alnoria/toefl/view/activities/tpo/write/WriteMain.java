/*
 * Entry screen for writing practice. findView binds the independent-writing entry and setListener
 * makes this activity its click handler. A click opens WriteIndependent with a TPO marker extra.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;

public class WriteMain extends BaseActivity implements View.OnClickListener {
	
	private TextView write_independent;  //독립작문
	private Intent intent;
	private static final String TAG = "WriteMain"; 

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.write_main);
	}

	@Override
	protected void findView() {
		write_independent = (TextView) findViewById(R.id.write_independent);

	}

	@Override
	protected void setListener() {
		write_independent.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_independent: // 독립작문
			intent = new Intent(WriteMain.this, WriteIndependent.class);
			// Key and value are both the string TPO, so the receiving screen must look it up under
			// that exact key.
			intent.putExtra("TPO", "TPO");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void init() {


	}

}
