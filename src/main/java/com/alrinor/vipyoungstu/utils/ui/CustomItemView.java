/*
 * A settings-style row view that inflates custom_item_view into itself and binds its child views
 * with ButterKnife. The constructor reads UserItemView styled attributes by position to set the
 * left icon and text, the right icon, the visibility of the icon, right text and line, the text
 * margins and the text sizes. Public methods then change the right text, its colour and its icon,
 * or the left text, after construction.
 */
package com.alrinor.vipyoungstu.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;

public class CustomItemView extends LinearLayout {


    @BindView(R.id.user_item_view_left_image)
    ImageView userItemViewLeftImage;
    @BindView(R.id.user_item_view_left_txt)
    TextView userItemViewLeftTxt;
    @BindView(R.id.user_item_view_right_txt)
    TextView userItemViewRightTxt;
    @BindView(R.id.v_user_line)
    View vUserLine;

    /**
     * Code-only construction passes null attributes, so every styled value below falls back to its
     * default.
     */
    public CustomItemView(Context context) {
        this(context, null);
    }

    public CustomItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


        // The layout must be inflated into this view before binding, because the child ids are
        // looked up under it.
        View.inflate(context, R.layout.custom_item_view, this);
        ButterKnife.bind(this, this);

        // The numbers given to the getters below are positions in the UserItemView styleable
        // array, so they must match the order in which its attributes are declared.
        TypedArray attrs_array = context.obtainStyledAttributes(attrs, R.styleable.UserItemView);
        //1.前面图标
        int leftIconResId = attrs_array.getResourceId(1, 0);
        //3.左边文本
        String leftTxt = attrs_array.getString(3);
        userItemViewLeftTxt.setText(leftTxt);

        // An unset resource id of 0 leaves the layout's own image in place.
        if (leftIconResId > 0) {
            userItemViewLeftImage.setImageResource(leftIconResId);
        }
        //6.右边图标
        int rightImageResId = attrs_array.getResourceId(6, R.mipmap.icon_arrow_right_gray);
        SetTextViewDrawable.setRightView(userItemViewRightTxt, rightImageResId);
        //2控制是否显示左边icon
        boolean isShowLeftImage = attrs_array.getBoolean(2, true);
        if (isShowLeftImage) {
            userItemViewLeftImage.setVisibility(VISIBLE);
        } else {
            userItemViewLeftImage.setVisibility(GONE);
        }

        //9控制是否显示右边文本
        boolean isShowRightImage = attrs_array.getBoolean(9, true);
        if (isShowRightImage) {
            userItemViewRightTxt.setVisibility(VISIBLE);
        } else {
            userItemViewRightTxt.setVisibility(GONE);
        }
        //10控制是否显示线条
        boolean isShowLine = attrs_array.getBoolean(10, true);
        if (isShowLine) {
            vUserLine.setVisibility(VISIBLE);
        } else {
            vUserLine.setVisibility(GONE);
        }

        //4.左边文本边距margin
        float leftTxtMargin = attrs_array.getDimension(4, 15);
        // The cast requires the text views to sit inside a RelativeLayout in custom_item_view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userItemViewLeftTxt.getLayoutParams();
        layoutParams.setMargins((int) leftTxtMargin, 0, 0, 0);
        //7.右边文本边距margin
        float rightTxtMargin = attrs_array.getDimension(7, 50);
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) userItemViewRightTxt.getLayoutParams();
        rightLayoutParams.setMargins(0, 0, (int) rightTxtMargin, 0);

        //5.左边文本字号
        float leftTxtsize = attrs_array.getInt(5, 14);
        userItemViewLeftTxt.setTextSize(leftTxtsize);

        //8右边文本字号
        float rightTxtsize = attrs_array.getInt(8, 12);
        userItemViewRightTxt.setTextSize(rightTxtsize);

        //0控制是否显示底部线条
        boolean wk_common_view_is_bottom_line = attrs_array.getBoolean(0, true);
        if (wk_common_view_is_bottom_line) {
            vUserLine.setVisibility(VISIBLE);
        } else {
            vUserLine.setVisibility(GONE);
        }

        // Must follow the last read, because a recycled TypedArray cannot be used again.
        attrs_array.recycle();
    }

    public void setRightTxt(String txt) {
        userItemViewRightTxt.setText(txt);
    }


    /**
     * Takes a colour resource id, not a colour value, and resolves it through MyApplication.
     */
    public void setRightTxtColor(int colorResId) {
        userItemViewRightTxt.setTextColor(MyApplication.getColorByResId(colorResId));
    }

    public String getRightTxt() {
        return userItemViewRightTxt.getText().toString();
    }

    public void setLeftTxt(String txt) {
        userItemViewLeftTxt.setText(txt);
    }

    /**
     * Acts on the right text view's drawable, the same one setRightIcon and the constructor set.
     */
    public void clearRightIcon() {
        SetTextViewDrawable.claearView(userItemViewRightTxt);
    }

    public void setRightIcon(int rightImageResId) {
        SetTextViewDrawable.setRightView(userItemViewRightTxt, rightImageResId);
    }
}
