/*
 * Shows the payment-method choice for an order and turns a tap into a string event on the default
 * EventBus; PayPigaiActivity.onEvent(String) maps "wechat-h5" or "alipay-h5" to a payment
 * processor. The order arrives as the serialized ORDER_INFO argument read in onCreate, and
 * initView relies on it already being set to show the amount still due when part of the order is
 * paid from the wallet.
 */
package com.alnoria.toefl.view.activities.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.utils.CurrencyUtils;

import de.greenrobot.event.EventBus;

public class PayListFragment extends PayFragment implements View.OnClickListener {

	private OrderResult mOrderInfo;
	private View aliLayout, weixinLayout;
	private TextView textViewAmount;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fm_pay_list, container, false);
		weixinLayout = view.findViewById(R.id.weixinLayout);
		aliLayout = view.findViewById(R.id.aliLayout);
		textViewAmount = (TextView) view.findViewById(R.id.textViewAmount);
		// Hidden first so the amount shows only when an order is present and allows wallet
		// payment.
		textViewAmount.setVisibility(View.GONE);

		if (mOrderInfo != null && mOrderInfo.allowPayFromWallet()) {
			textViewAmount.setVisibility(View.VISIBLE);
			textViewAmount.setText(String.format("还有 %s 需要支付",
					CurrencyUtils.formatCurrency(mOrderInfo.userWalletObj.surplusAmount)));
		}

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();

		// The fragment stays open with a null order here, which initView tolerates by leaving the
		// amount hidden.
		if (arguments == null) {
			Toast.makeText(getActivity(), "Missing argument: ORDER_INFO", Toast.LENGTH_SHORT).show();
			return;
		}

		mOrderInfo = (OrderResult) arguments.getSerializable("ORDER_INFO");
	}

	@Override
	public void initViewListener() {
		weixinLayout.setOnClickListener(this);
		aliLayout.setOnClickListener(this);
	}

	@Override
	public void fillData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixinLayout:
			EventBus.getDefault().post("wechat-h5");
			break;
		case R.id.aliLayout:
			EventBus.getDefault().post("alipay-h5");
			break;
		}
	}

	@Override
	public String getTitle() {
		return "选择支付方式";
	}

}
