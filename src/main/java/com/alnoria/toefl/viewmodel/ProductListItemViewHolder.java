/*
 * Resolves the product row's child views once from an inflated row and exposes them as public
 * fields for an adapter to fill.
 */
package com.alnoria.toefl.viewmodel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alnoria.toefl.R;

/**
 * 商品列表（R.layout.item_product）一行的控件：名称、说明、价格、选择框，
 * 以及在“可购买/已解锁”两种状态间切换的 ViewFlipper。
 */
public class ProductListItemViewHolder extends BaseViewHolder {
    public RelativeLayout relativeLayoutUnlockPlan;
    public TextView textViewName;
    public TextView textViewDescription;
    public TextView textViewPrice;
    public CheckBox checkBoxChoose;
    public ViewFlipper viewFlipperState;

    /**
     * Each lookup searches the given row; an id absent from it leaves that field null, and a child
     * of another type makes the cast throw ClassCastException.
     */
    public ProductListItemViewHolder(View view) {
        relativeLayoutUnlockPlan = (RelativeLayout) view.findViewById(R.id.relativeLayoutUnlockPlan);
        textViewName = (TextView) view.findViewById(R.id.textViewName);
        textViewDescription = (TextView) view.findViewById(R.id.textViewDescription);
        textViewPrice = (TextView) view.findViewById(R.id.textViewPrice);
        checkBoxChoose = (CheckBox) view.findViewById(R.id.checkBoxChoose);
        viewFlipperState = (ViewFlipper) view.findViewById(R.id.viewFlipperState);
    }
}
