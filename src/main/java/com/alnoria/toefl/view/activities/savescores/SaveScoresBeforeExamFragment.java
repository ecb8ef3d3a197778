/*
 * Shows the coupon options for the product loaded in the date step and records the user's choice
 * before moving on. fillData reads the ChooseDataKQ passed under DATA, shows its price, and builds
 * one row with a select icon for each coupon. Tapping an icon stores that coupon's id. The
 * purchase button requires a chosen coupon, then opens login for a signed-out user or switches to
 * the contact details. In both cases it records the product and coupon ids in the order handler
 * requested under key 1.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ChooseDataKQ;
import com.alnoria.toefl.entity.Coupon;
import com.alnoria.toefl.entity.UserInfoJava;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.CurrencyUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.activities.savescores.order.handler.BeforeExamOrderHandler;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

public class SaveScoresBeforeExamFragment extends SaveScoresFragment {
	
	public static final String DATA = "DATA";

	private LinearLayout purchaseLayout;
	
	private View purchase;
	private int dp10,dp15;
	
	private ChooseDataKQ data;
	/**
	 * Holds the chosen coupon id. -1 means none, and the purchase check treats any value of 0 or
	 * below as no choice.
	 */
	private int selected = -1;
	
	private TextView itemPrice;
    
	private ImageView selectedIcon;
	
	private UserInfoJava userInfo;
	
	private BeforeExamOrderHandler mOrderHandler;
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fm_savescores_beforeexam, container,false);
		purchaseLayout = (LinearLayout) rootView.findViewById(R.id.purchaseLayout);
		itemPrice = (TextView) rootView.findViewById(R.id.itemPrice);
		purchase = rootView.findViewById(R.id.purchase);
		
		dp10 = CcUtils.dip2px(getActivity(), 10);
		dp15 = CcUtils.dip2px(getActivity(), 15);
		
		mOrderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(1, BeforeExamOrderHandler.class);
		
		return rootView;
	}


	@Override
	public void initViewListener() {
		purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selected <= 0){
					ToastUtil.show(getActivity(), "请先选择您想购买的课程");
				}else {
					
					// A token equal to NOT_LOGIN marks a signed-out user, who is sent to login
					// with FROM set to choose.
					if(GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN))
						startActivity(new Intent(getActivity(),LoginActivity.class).putExtra("FROM", "choose"));
					else
						checkUserInfo();
					
					// Runs whether or not login was needed, so the coupon choice is recorded
					// before the user leaves this screen.
					saveCurrentSelectedClass();
				}
			}
		});
	}

	private void saveCurrentSelectedClass(){
		// Pairs the product id with the coupon id on the handler that the date step filled with
		// the product and exam date.
		mOrderHandler.appendUserSelectedCouponId(data.result.id, selected);
	}
	
	private void checkUserInfo(){
		switchToContactDetailFragment(1);
	}

	@Override
	public void fillData() {
		Bundle arguments = getArguments();
		if(arguments != null){
			// Expects the Bundle built by the date step, and its DATA entry must be present
			// because data.result is read at once.
			data = (ChooseDataKQ) arguments.getSerializable(DATA);
			itemPrice.setText(CurrencyUtils.formatCurrency(data.result.price, true));
			insertView(data.result.couponList);
		}
	}

	private void insertView(List<Coupon> couponList) {
		
		if(couponList == null || couponList.size() == 0)
			return;
		
		for(Coupon coupon : couponList){
			RelativeLayout itemLayout = new RelativeLayout(getActivity());
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayoutParams.setMargins(0, dp10, 0, 0);
			itemLayout.setLayoutParams(itemLayoutParams);
			itemLayout.setPadding(0, 0, dp15, 0);
			
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			int iconId = (int)(Math.random()*1000);
			ImageView icon = new ImageView(getActivity());
			icon.setId(iconId);
			// The coupon id is stored as the tag and read back as an Integer when the icon is
			// tapped.
			icon.setTag(coupon.id);
			icon.setImageResource(R.drawable.xuanze_2);
			icon.setLayoutParams(iconParams);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(selectedIcon != null)
						selectedIcon.setImageResource(R.drawable.xuanze_2);
					selectedIcon = (ImageView) v;
					selectedIcon.setImageResource(R.drawable.xuanze_3);
					
					selected = (Integer)v.getTag();
				}
			});
			itemLayout.addView(icon);
			
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The text sits to the left of the icon, located by the icon's id, so long coupon text
			// does not run under it.
			contentParams.addRule(RelativeLayout.LEFT_OF,iconId);
			contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
			TextView content = new TextView(getActivity());
			content.setTextSize(15f);
			// The total is price times count. The unit is 张 when 券 appears after the name's first
			// character, otherwise 小时. A price of 50, a count of 3 and a name ending in 券 give
			// 总价值150元的3张 followed by the name.
			content.setText("总价值"+(coupon.price*(coupon.couponCount))+"元的"+coupon.couponCount+(coupon.name.indexOf("券")>0?"张":"小时")+coupon.name);
			content.setLayoutParams(contentParams);
			itemLayout.addView(content);
			
			purchaseLayout.addView(itemLayout);
		}
	}
	
	@Override
	public String getTitle() {
		Bundle arguments = getArguments();
		// Falls back to the default title when TITLE is absent or empty.
		return TextUtils.isEmpty(arguments.getString("TITLE")) ? "高分计划" : arguments.getString("TITLE");
	}
}
