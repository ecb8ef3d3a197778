/*
 * A ViewPager whose swiping can be switched off and whose page-change scroll runs for a fixed
 * duration. The constructor uses reflection to replace the pager's private mScroller field with an
 * inner Scroller subclass that ignores any requested duration. If the field lookup or assignment
 * throws, the exception is printed and the pager keeps its stock scroller. setScanScroll toggles a
 * flag that both touch entry points check before delegating.
 */
package com.alrinor.vipyoungstu.utils.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager{
    
    /**
     * When false, both touch methods return false without calling the superclass, so the pager
     * neither intercepts nor consumes gestures; page changes made from code do not check this
     * flag.
     */
    private boolean isCanScroll = true;

    private ViewPagerScroller viewPagerScroller;
    
    public CustomViewPager(Context context){
        this(context, null);
    }
    
    public CustomViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
        // Runs after super, so the field already holds the stock scroller that is being replaced.
        initViewPagerScroll(this);
    }
    
    public void setScanScroll(boolean isCanScroll){
        this.isCanScroll = isCanScroll;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev){
        return isCanScroll && super.onTouchEvent(ev);
    }
    
    public void initViewPagerScroll(ViewPager vp){
        try{
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // this.new binds the inner scroller to this pager, and the scroller is built with the
            // target pager's context.
            mScroller.set(vp, this.new ViewPagerScroller(vp.getContext()));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public class ViewPagerScroller extends Scroller{
        
        /**
         * The duration in milliseconds for every scroll this scroller starts: 800 unless
         * setScrollDuration changes it.
         */
        private int mScrollDuration = 800;
        
        public ViewPagerScroller(Context context){
            super(context);
        }
        
        public ViewPagerScroller(Context context, Interpolator interpolator){
            super(context, interpolator);
        }
        
        @SuppressLint("NewApi")
        public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel){
            super(context, interpolator, flywheel);
        }
        
        public void setScrollDuration(int duration){
            this.mScrollDuration = duration;
        }
        
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration){
            // The duration the pager passes in is discarded in favour of mScrollDuration, so every
            // smooth page change takes the same time whatever the distance.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
        
        @Override
        public void startScroll(int startX, int startY, int dx, int dy){
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }
    
}
