/*
 * Shows the wrongly answered grammar questions of one unit as swipeable pages, one page for each
 * id in the "WrongIds" int array extra. onCreate looks up the views, then reads the extras and
 * attaches the adapter, then wires the back button, and finally registers the activity with the
 * application. Each page is a GrammarBaoWrongFragment that receives its position, the page count,
 * the "ImOrDi" mode and its question id. onResume and onPause report to the analytics agent.
 */
package com.alnoria.toefl.baofen.read.grammar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;

public class GrammarBaoWrongActivity extends FragmentActivity implements View.OnClickListener {

	private ViewPager vp;
	private int fmCount;
	private ImageView grammer_iv_back;
	private TextView grammer_title;
	private String unitName;
	private String imOrDi;
	private int[] wrongIds;
	private TextView time_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grammar);
		findView();
		init();
		setListener();
		GlobalApplication.getInstance().addActivity(this);
	}

	private void findView() {
		vp = (ViewPager) findViewById(R.id.vp);
		grammer_iv_back = (ImageView) findViewById(R.id.grammer_iv_back);
		grammer_title = (TextView) findViewById(R.id.grammer_title);
		time_count = (TextView) findViewById(R.id.time_count);
	}

	private void init() {
		unitName = getIntent().getStringExtra("UnitName");
		imOrDi = getIntent().getStringExtra("ImOrDi");
		wrongIds = getIntent().getIntArrayExtra("WrongIds");
		// The intent must carry a "WrongIds" array, because its length sets the page count and
		// getItem indexes it by position.
		fmCount = wrongIds.length;
		grammer_title.setText(unitName);
		time_count.setVisibility(View.GONE);
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		vp.setAdapter(adapter);
		// With the limit equal to the page count, no page is destroyed while swiping, so marks
		// made on any page stay visible.
		vp.setOffscreenPageLimit(fmCount);
	}

	private void setListener() {
		grammer_iv_back.setOnClickListener(this);
	}

	/**
	 * 根据不同分辨率进行适配
	 */
	public int dip2px(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
		// 22.5 + 0.5 = 23 px, while at density 2.0 it gives 30 px.
		return (int) (dp * scale + 0.5f);
	}

	class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call creates a fresh fragment, and the pager decides when to call it, so every
			// input the page needs travels in the arguments bundle.
			GrammarBaoWrongFragment grammarBaoWrongFragment = new GrammarBaoWrongFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("fmNum", position);
			bundle.putInt("fmCount", fmCount);
			bundle.putString("ImOrDi", imOrDi);
			// The position also indexes wrongIds, so page 0 shows the first wrong question id.
			bundle.putInt("gId",wrongIds[position]);
			grammarBaoWrongFragment.setArguments(bundle);
			return grammarBaoWrongFragment;
		}

		@Override
		public int getCount() {
			return fmCount;
		}

	}

	@Override
	public void onClick(View view) {
		// Only the back image is given this listener, so any click here closes the screen.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
