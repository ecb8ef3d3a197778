/*
 * Horizontal scroll container with a left menu and a content panel, where scroll offset 0 shows
 * the menu and offset mMenuWidth hides it. The first measure sizes the menu to the screen width
 * minus a right padding, and the content to the full screen width. Layout then scrolls to the
 * hidden position and hides the whole view. While scrolling, the content slides and fades in step
 * with the offset, and on finger release the view snaps open or closed by swipe speed and
 * distance. openMenu and closeMenu change visibility and notify the listener only when the open
 * state actually changes.
 */
package com.alnoria.toefl.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ScreenUtils;

/**
 * 只有两部分的SlidingMenu
 */
public class BinarySlidingMenu extends HorizontalScrollView
{
	private static final String TAG = "BinarySlidingMenu";
	/**
	 * 屏幕宽度
	 */
	private int mScreenWidth;
	/**
	 * menu的宽度
	 */
	private int mMenuWidth;
	/**
	 * Holds 30 percent of the menu width; on release, a scroll offset beyond it closes the menu.
	 */
	private int mHalfMenuWidth;
	private int mMenuRightPadding;
	/**
	 * Set after the first changed layout, so later measures keep the computed widths.
	 */
	public boolean once;
	public boolean isLeftMenuOpen;
	private boolean isRightMenuOpen;
	private boolean isOperateLeft;
	private ViewGroup mWrapper;
	private ViewGroup mLeftMenu;
	private ViewGroup mContent;
	/**
	 * Set only by the two-argument constructor; alpha is applied only when it is at least 11.
	 */
	int sysVersion ;
	// 菜单打开监听器
	public OnMenuOpenListener mOnMenuOpenListener;
	// 是否是一个迅速移动事件
    private boolean isFiling = false;
    /**
     * True from the first move of a gesture until release, so only the first move records the
     * start time and position.
     */
    private boolean isMove = false;
    private long startTime;
    private long endTime;
    private float startX;
    private float endX;

	public void setOnMenuOpenListener(OnMenuOpenListener onMenuOpenListener) {
        this.mOnMenuOpenListener = onMenuOpenListener;
    }

	public BinarySlidingMenu(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		mScreenWidth = ScreenUtils.getScreenWidth(context);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.BinarySlidingMenu, defStyleAttr, 0);
		// Only the attribute at styleable index 0 is read, as the menu's right padding in pixels,
		// defaulting to 50dp.
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr = a.getIndex(i);
			if (attr == 0)
			{
				mMenuRightPadding = a
						.getDimensionPixelSize(
								attr,
								(int) TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, 50f,
										getResources().getDisplayMetrics()));
			}
		}
		a.recycle();
	}
	
	public BinarySlidingMenu(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		
		sysVersion = Build.VERSION.SDK_INT;
	}

	public BinarySlidingMenu(Context context)
	{
		this(context, null, 0);
	}

	/**
	 * 设置view的宽与高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The widths are computed only before the first changed layout sets once.
		if (!once)
		{
			setWidth();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setWidth()
	{

		// Expects this hierarchy: a RelativeLayout as the first child, holding the menu at index 0
		// and the content at index 1; any other first child fails the cast.
		mWrapper = (RelativeLayout) getChildAt(0);
		mLeftMenu = (ViewGroup) mWrapper.getChildAt(0);
		mContent = (ViewGroup) mWrapper.getChildAt(1);

		// For example, a 1080 px screen with 150 px padding gives a 930 px menu and a 279 px
		// threshold.
		mMenuWidth = mScreenWidth - mMenuRightPadding;
		mHalfMenuWidth = (int)(mMenuWidth * 0.3);
		mLeftMenu.getLayoutParams().width = mMenuWidth;
		mContent.getLayoutParams().width = mScreenWidth;
	}

	/**
	 * <p>
	 * 通过从右边偏移，隐藏菜单，设置偏移量，进入就隐藏菜单。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Every changed layout scrolls to the hidden position and hides the view, without
		// notifying the listener.
		if (changed)
		{
			scrollTo(mMenuWidth, 0);
			once = true;
			this.setVisibility(View.GONE);
		}
	}


	/**
	 * 滑动的时候，偏移和透明度
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// scale runs from 0 with the menu fully shown to 1 when it is hidden. With a 930 px menu
		// at offset 465, scale 0.5 moves the content by -465 px and sets its alpha to 0.5.
		super.onScrollChanged(l, t, oldl, oldt);
		if(l > mMenuWidth ){
			isOperateLeft = false;
		}else{
			isOperateLeft = true;
		}
		// 调用属性动画，设置TranslationX
		float scale =  l * 1.0f / mMenuWidth;

		// alpha, translationX
		ViewHelper.setTranslationX(mContent, mMenuWidth * (scale-1));
		try {
			// 低于3.0的版本不响应该方法
			if(sysVersion>=11){
				mContent.setAlpha(1-scale);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听touch事件，进行判断， 进行toggle时的动画+“平滑”滑动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		
			// Only move and release are handled here; move events and all other actions also reach
			// the HorizontalScrollView, so dragging still scrolls.
			int touchId = ev.getAction();
			Logger.i(TAG, "action==" + touchId);
			switch (touchId)
			{
			case MotionEvent.ACTION_MOVE:			
				if (!isMove) {
                    isMove = true;
                    startTime = System.currentTimeMillis();
                    startX = ev.getRawX();
                    Logger.i(TAG, "startTime==" + startTime);
                }
				break;
			case MotionEvent.ACTION_UP:
				isMove = false;
				endTime = System.currentTimeMillis();
				endX = ev.getRawX();
				Logger.i(TAG, "endTime==" + endTime);
				Logger.i(TAG, "time==" + (endTime - startTime));
				 /**
                 * 当滑动动作的时间差小于指定时间的时候，认为是一个快速滑动
                 */
                if (endTime - startTime < 100) {
                    // A gesture shorter than 100 ms from its first move to release counts as a
                    // fling.
                    isFiling = true;
                } else {
                    isFiling = false;
                }
				// A fling more than 5 px to the left closes the menu. Otherwise the menu closes
				// when scrolled past the 30 percent threshold and opens below it; for example,
				// offset 300 against 279 closes.
				if(endX - startX < -5 && isFiling){
					closeMenu();
				}else if(this.getScrollX() > mHalfMenuWidth ){
					closeMenu();
				}else{
					openMenu();
				}
				// Returning true means the HorizontalScrollView does not receive the release
				// event.
				return true;
			}
		return super.onTouchEvent(ev);
	}

	/**
	 * 弹出左边菜单，变成全部显示出来
	 */
	public void openMenu()
	{
		// The menu is raised above the content and the view is made visible. The listener fires
		// with true only on a change from closed to open, with width 0.
		mLeftMenu.bringToFront();
		smoothScrollTo(0, 0);
		if(!isLeftMenuOpen && mOnMenuOpenListener != null){
			mOnMenuOpenListener.onMenuOpen(true, 0);
		}
		isLeftMenuOpen = true;
		setVisibility(View.VISIBLE);;
		
	}


	public void toggleMenu()
	{
		
		getScrollX();
		// Decides only by the isLeftMenuOpen flag, not by the current scroll offset.
		if (isLeftMenuOpen)
		{
			closeMenu();
		} else
		{
			openMenu();
		}
	}


	/**
	 * 隐藏左边菜单
	 */
	public void closeMenu()
	{
		Logger.i(TAG, "mMenuWidth");
		smoothScrollTo(mMenuWidth, 0);
		// Fires with false only when the menu was open before this call.
		if(isLeftMenuOpen && mOnMenuOpenListener != null){
			mOnMenuOpenListener.onMenuOpen(false, 0);
		}
		isLeftMenuOpen = false;
		// The whole view is hidden right after the smooth scroll is requested.
		setVisibility(View.GONE);
	}
	
	/**
	 * isLeft is true when the menu opens and false when it closes, in the calls shown here.
	 */
	public interface OnMenuOpenListener{
		void onMenuOpen(boolean isLeft, int width);
	}
	

}
