/*
 * Runs an intro carousel of two pages in a ViewPager; the pages are inflated once and handed to
 * the pager by an inner adapter. Three dot images follow the selected page. The user leaves from
 * the second page, by tapping its start area or by dragging left on it. Both ways open
 * MainActivity with a slide animation, store the current version name under the "version"
 * preference key and finish this activity.
 */
package com.alnoria.toefl.view.activities;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.List;

public class GuidePage extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener, View.OnTouchListener {
	private static final String TAG = GuidePage.class.getSimpleName();
	private ViewPager guidviewPager;// 页卡内容
	private List<View> ivList;// 页面列表
	private LinearLayout startBtn;// 开始体验按钮
	private ImageView small_one,small_two,small_three;
	private int verticalMinDistance = 10;// 最小滑动范围
	private GestureDetector gestureDetector;// 手势
	private View v3;
	private ViewGroup decorView;// 布局
	private int currentItem = 0;
	private int minVelocity = 0;
	/**
	 * Raw screen X at finger down and at release; onTouch compares them to detect a leftward drag.
	 */
	private float startX,endX;
	private int flaggingWidth;
	boolean flag;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.logo_main);
	}
	@Override
	protected void findView() {
		guidviewPager = (ViewPager) findViewById(R.id.guidviewPager);
		small_one = (ImageView) findViewById(R.id.small_one);//第一个园
		small_two = (ImageView) findViewById(R.id.small_two);
		small_three = (ImageView) findViewById(R.id.small_three);
		
		ivList = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater(); 
		View v1 = mInflater.inflate(R.layout.logo_one, null);
		v3 = mInflater.inflate(R.layout.logo_two, null);
		// Looked up inside the inflated page rather than with findViewById, since the page is not
		// yet attached to the activity's view tree.
		startBtn = (LinearLayout)v3.findViewById(R.id.startPage);			
		ivList.add(v1);
		ivList.add(v3);
		guidviewPager.setAdapter(new MyAdapter());
	}
	@Override
	protected void init() {
	}
	@Override
	protected void setListener() {
		guidviewPager.setOnPageChangeListener(this);
		// Only the second page listens for touches, so a drag on the first page just moves the
		// pager.
		v3.setOnTouchListener(this);
		startBtn.setOnClickListener(this);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		currentItem = position ;
		// The dot for the selected position gets home_one and the others get home_two; any other
		// position leaves the dots unchanged.
		if (position==0) {
			small_one.setImageResource(R.drawable.home_one);
			small_two.setImageResource(R.drawable.home_two);
			small_three.setImageResource(R.drawable.home_two);
		} else if (position==1) {
			small_two.setImageResource(R.drawable.home_one);
			small_one.setImageResource(R.drawable.home_two);
			small_three.setImageResource(R.drawable.home_two);
		}else if (position==2) {
			small_three.setImageResource(R.drawable.home_one);
			small_two.setImageResource(R.drawable.home_two);
			small_one.setImageResource(R.drawable.home_two);
		}
	}

	@Override
	public void onClick(View v1) {
		if (v1.getId()==R.id.startPage) {
			startActivity(new Intent(GuidePage.this ,MainActivity.class));
			overridePendingTransition(R.anim.enter_anim_right, R.anim.exit_anim_hide);
			// Same exit steps as the drag branch in onTouch, so a change to one must be made to
			// both.
			ToolsPreferences.setPreferences(-2, "version", Tools.getVersionName(GuidePage.this));
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Breaking out returns true for the down event; returning false there can leave the rest
		// of the gesture undelivered to this listener.
		case MotionEvent.ACTION_DOWN:
			startX=event.getRawX();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			endX = event.getRawX(); 
			// A release more than 10 px left of the press exits: down at 300 and up at 280 gives
			// -20. A cancel, as when the pager takes over the drag, is judged the same way.
			if (endX-startX<-10) {
				startActivity(new Intent(GuidePage.this ,MainActivity.class));
				overridePendingTransition(R.anim.enter_anim_right, R.anim.exit_anim_hide);
				ToolsPreferences.setPreferences(-2, "version",
						Tools.getVersionName(GuidePage.this));
				finish();
			}
			// Returning false lets the pager and child views still handle the release.
			return false;
		default:
			return false;
		}
		
		return true;
	}

	class MyAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return ivList.size();
		}

		/**
		 * Adds the page's single pre-built view and returns it as the page key, which
		 * isViewFromObject matches by identity. destroyItem removes that same view, so it can be
		 * added again later.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(ivList.get(position));
			return ivList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(ivList.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return  view==object;
		}
		
	}

}
