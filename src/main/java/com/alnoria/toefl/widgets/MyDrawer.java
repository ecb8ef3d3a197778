/*
 * A bottom drawer for a RelativeLayout screen: a vertical strip with a drag handle image above a
 * ViewPager, laid out below otherView2 and pinned to the parent's bottom. Touches on the handle go
 * through a GestureDetector, and each scroll step in onScroll resizes this view while giving
 * otherView2 the leftover height, so the two share windowHeight. Page selections reach the
 * caller's callback as the page index. Both constructors cast otherView2's current params to
 * RelativeLayout.LayoutParams, so otherView2 must already sit in a RelativeLayout, and this view
 * must be added to one too.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.view.activities.tpo.newread.MyPagerAdapter;
import com.alnoria.toefl.view.adapters.ViewPageAdapter;

import java.util.ArrayList;

public class MyDrawer extends LinearLayout implements View.OnTouchListener, GestureDetector.OnGestureListener {

    public ViewPager pager;
    public ViewPageAdapter pageAdapter;

    private GestureDetector mGestureDetector;
    private ImageView imageView;
    /**
     * Distance scrolled in the current gesture, reset to 0 by onDown.
     */
    private int mScrollY;
    /**
     * Twice the starting drawer height; onScroll splits it among this view, otherView2 and
     * otherView1 when present.
     */
    private int windowHeight;
    /**
     * Stays null when no view1 is given, which switches onScroll to its other set of bounds.
     */
    private View otherView1;
    private View otherView2;
    private static final String TAG = "MyDrawer";

    /**
     * Takes a ready-made pager adapter. With view1, otherView2 gets windowHeight minus 70dp minus
     * height, e.g. height 600px at density 2 gives 1200 - 140 - 600 = 460px; without view1 it gets
     * height.
     */
    public MyDrawer(Context context, View view1, View view2, int width, int height,int offscreenPageLimit,final MyPagerAdapter myPagerAdapter,final CallBackInterfaceZdy callBackInterfaceZdy) {
        super(context);

        setBackgroundColor(Color.TRANSPARENT);

        mGestureDetector = new GestureDetector(context,this);
        mGestureDetector.setIsLongpressEnabled(false);

        if(view1!=null){
            otherView1=view1;
        }
        otherView2 = view2;
        windowHeight = 2 * height;
        RelativeLayout.LayoutParams param2 = (android.widget.RelativeLayout.LayoutParams) otherView2.getLayoutParams();
        if(view1!=null){
            param2.height = windowHeight - dip2px(70) - height;
        }else{
            param2.height = height;
        }
        otherView2.setLayoutParams(param2);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // -1 is RelativeLayout.TRUE, which turns the bottom alignment on.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.addRule(RelativeLayout.BELOW, otherView2.getId());

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(params);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView = new ImageView(context);
        // Being clickable, the handle consumes ACTION_DOWN in its own onTouchEvent even though
        // onTouch returns false, so later move events keep reaching onTouch and the detector.
        imageView.setClickable(true);
        imageView.setFocusable(true);
        imageView.setImageResource(R.drawable.popup_top1);
        imageView.setOnTouchListener(this);
        addView(imageView);

        pager = new ViewPager(context);
        LinearLayout.LayoutParams pagerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pager.setLayoutParams(pagerParam);
        addView(pager);
        pager.setAdapter(myPagerAdapter);
        pager.setOffscreenPageLimit(offscreenPageLimit);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int index) {
                // Reports the newly selected page index to the caller.
                callBackInterfaceZdy.callBack(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


    }

    /**
     * Same layout as the other constructor, but with a 40dp gap and an adapter built from
     * viewList.
     */
    public MyDrawer(Context context, View view1, View view2, int width, int height,ArrayList<View> viewList, final CallBackInterfaceZdy callBackInterfaceZdy) {
        super(context);

        setBackgroundColor(Color.TRANSPARENT);

        mGestureDetector = new GestureDetector(context,this);
        mGestureDetector.setIsLongpressEnabled(false);

        if(view1!=null){
            otherView1=view1;
        }
        otherView2 = view2;
        windowHeight = 2 * height;
        RelativeLayout.LayoutParams param2 = (android.widget.RelativeLayout.LayoutParams) otherView2.getLayoutParams();
        if(view1!=null){
            param2.height = windowHeight - dip2px(40) - height;
        }else{
            param2.height = height;
        }
        otherView2.setLayoutParams(param2);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.addRule(RelativeLayout.BELOW, otherView2.getId());

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(params);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;

        imageView = new ImageView(context);
        imageView.setClickable(true);
        imageView.setFocusable(true);
        // 拖动用的小图标
        imageView.setImageResource(R.drawable.popup_top1);
        imageView.setOnTouchListener(this);
        addView(imageView);

        pager = new ViewPager(context);
        LinearLayout.LayoutParams pagerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pager.setLayoutParams(pagerParam);
        addView(pager);

        pageAdapter = new ViewPageAdapter(viewList);
        // Keeps every page of the list alive; an empty list gives 0, which ViewPager raises to its
        // minimum of 1.
        pager.setOffscreenPageLimit(viewList.size());
        pager.setAdapter(pageAdapter);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int index) {
                callBackInterfaceZdy.callBack(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    public void fillPanelContainer(View view) {
        pager.addView(view);
    }

    /**
     * Starting each gesture from 0 lets onScroll turn the running total into per-event steps;
     * returning false leaves the down event to the handle's own click handling.
     */
    public boolean onDown(MotionEvent e) {
        mScrollY = 0;
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // distanceY is positive when the finger moves up, so dragging up grows the drawer. The int
        // field drops the fraction. Only the change in the total since the previous call is added
        // to the current height.
        int lastScrollY = mScrollY;
        mScrollY += distanceY;
        int step = mScrollY - lastScrollY;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if(otherView1!=null){
            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) otherView1.getLayoutParams();
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) otherView2.getLayoutParams();

            // Drawer height stays between 30dp and the space left after otherView1. E.g.
            // windowHeight 1200, otherView1 200, density 2: height 600 plus step 50 gives min(650,
            // 1000) = 650, then max(650, 60) = 650.
            params.height = Math.max(Math.min(params.height + step,
                            windowHeight - param1.height), dip2px(30)
            );

            // otherView2 takes the remainder, 1200 - 200 - 650 = 350 in the example, capped at
            // 150px below the space after otherView1; the cap only binds when the drawer is under
            // 150px.
            param2.height = Math.min(windowHeight - param1.height - params.height,
                    windowHeight - param1.height - 150
            );
            // Setting the params requests a new layout of both views.
            this.setLayoutParams(params);
            otherView2.setLayoutParams(param2);

            return false;
        }else{
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) otherView2.getLayoutParams();

            // Without otherView1 the drawer stays between 80dp and 45dp short of windowHeight, so
            // otherView2 keeps at least 45dp.
            params.height = Math.max(Math.min(params.height + step,
                            windowHeight - dip2px(45)), dip2px(80)
            );

            // Because the drawer is at least 80dp, windowHeight minus its height never exceeds the
            // second bound.
            param2.height = Math.min(windowHeight - params.height,
                    windowHeight - dip2px(80)
            );
            this.setLayoutParams(params);
            otherView2.setLayoutParams(param2);

            return false;
        }
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Feeds every touch on the handle to the detector and returns its answer as whether the event
     * was consumed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * dp 转 px
     *
     * @param dpValue
     * @return
     */
    public int dip2px(int dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 45dp at density 1.5 is
        // 67.5 + 0.5 = 68px.
        return (int) (dpValue * scale + 0.5f);
    }

}
