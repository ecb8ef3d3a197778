/*
 * Shows two images for a result: a cup chosen by correct rate and a speed flag chosen by speed
 * level. Every constructor inflates the layout, and bindData only swaps image resources on the two
 * views found there.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnoria.toefl.R;

/**
 * 徽章View
 */
public class BadgeView extends RelativeLayout{

    protected static final String TAG = BadgeView.class.getSimpleName();
    protected ViewHolder mViewHolder;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public BadgeView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        View view = View.inflate(context, R.layout.badge_view, this);
        mViewHolder = new ViewHolder(view);
    }

    /**
     * A correct rate below 90 picks the second cup image, and 90 or above picks the first. Speed
     * levels 2, 3 and 4 map to flags 3, 2 and 1 in reverse order. Levels 0, 1 and any other value
     * fall back to flag 4, so the separate zero branch gives the same image as the default.
     */
    public void bindData(double correctRate,int speedLevel){
        // 设置徽章
    	if(correctRate < 90){
        	mViewHolder.imageViewCup.setImageResource(R.drawable.jiangbei_2);
    	}else{
    		mViewHolder.imageViewCup.setImageResource(R.drawable.jiangbei_1);
    	}
    	
       // 设置速度旗子
        if(speedLevel!=0){
        	switch(speedLevel){
        	case 2:
        		mViewHolder.imageViewSpeed.setImageResource(R.drawable.speed_qizi_3);
        		break;
        	case 3:
        		mViewHolder.imageViewSpeed.setImageResource(R.drawable.speed_qizi_2);
        		break;
        	case 4:
        		mViewHolder.imageViewSpeed.setImageResource(R.drawable.speed_qizi_1);
        		break;
        		default:
        			mViewHolder.imageViewSpeed.setImageResource(R.drawable.speed_qizi_4);
        	}
        }else{    // 速度为0
        	mViewHolder.imageViewSpeed.setImageResource(R.drawable.speed_qizi_4);
        }

    }

    /**
     * Looks up the cup and speed image views by id once, after inflation.
     */
    private class ViewHolder {
        public ImageView imageViewCup;
        public ImageView imageViewSpeed;

        public ViewHolder(View view) {
        	imageViewCup = (ImageView) view.findViewById(R.id.iv_cup);
        	imageViewSpeed = (ImageView) view.findViewById(R.id.iv_speed);
        }
    }
}
