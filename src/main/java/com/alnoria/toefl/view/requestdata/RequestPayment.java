/*
 * Sends the payment calls: checking an order's result, submitting a payment, validating a price
 * and opening a free plan. All instances share one static AsyncHttpClient, while the headers array
 * belongs to each instance. init gives headers an Accept-only value, and getPayResult, judgePrice
 * and openPlan each replace it with a set carrying the current token. gotoPay sends whatever array
 * is in place at that moment, so its headers depend on which call ran before it on the same
 * instance.
 */
package com.alnoria.toefl.view.requestdata;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalrodex.shoppinglib.global.GlobalParameters;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Builds and sends the payment requests. Each call overwrites the shared headers field, so the headers
 * always reflect the most recent call.
 */
public class RequestPayment {

	private String TAG = "RequestPayment";
	/**
	 * Static, so every RequestPayment instance sends through this same client.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();
	private Header[] headers;
	private Context context;
	private String contentType;

	/**
	 * context is passed to each client call; init must run here so headers is non-null before any
	 * request.
	 */
	public RequestPayment(Context context) {
		this.context = context;

		init();
	}

	private void init() {
		headers = new BasicHeader[] { new BasicHeader("Accept",
				"application/json") };
		contentType = "application/json";
	}

	/**
	 * 获取订单结果请求
	 * 
	 * @param localOrderSn
	 * @param responseHandler
	 */
	public void getPayResult(String localOrderSn,
			AsyncHttpResponseHandler responseHandler) {
		
		String url = Constant.JAVA_PATH + "/new/app/succesOrNot.action"
				+ "?localOrderSn=" + localOrderSn;
		
		// The token is read from GlobalParameters at call time, so a token changed elsewhere is
		// picked up on the next request.
		headers = new BasicHeader[] {
				new BasicHeader("Accept", "application/json"),
				new BasicHeader("fromType", "android"),
				new BasicHeader("systemId", "1"),
				new BasicHeader("token", GlobalParameters.token) };
		
		Logger.v(TAG, "getPayResult url = "+url);
		client.get(context, url, headers, null, responseHandler);
	}

	/**
	 * 支付
	 * 
	 * @param attrValue
	 * @param attrid
	 * @param goodid
	 * @param learnStartTime
	 * @param planId
	 * @param recommendPerson
	 * @param totalPrice
	 * @param type
	 * @param updateTime
	 * @param responseHandler
	 */
	public void gotoPay(String attrValue, int attrid, int goodid,
			String learnStartTime, int planId, String recommendPerson,
			String totalPrice, String type, String updateTime,
			AsyncHttpResponseHandler responseHandler) {
		// Requires GloableParameters.userInfo to be set; its id is sent as userid.
		String userid = GloableParameters.userInfo.getId();

		String url = Constant.JAVA_PATH + "/new/app/pay.action";

		RequestParams params = new RequestParams();
		// Optional strings are dropped when they are null, empty or the literal text null, so
		// attrValue set to "null" sends no attrValue key at all.
		if (attrValue != null) {
			if (!attrValue.equals("null") && !attrValue.isEmpty()) {
				params.put("attrValue", attrValue);
			}
		}

		// -1 marks an absent attribute id, so attrid is left out; goodid and planId are always
		// sent.
		if (attrid != -1) {
			params.put("attrid", attrid);
		}

		params.put("goodid", goodid);

		if (learnStartTime != null) {
			if (!learnStartTime.equals("null") && !learnStartTime.isEmpty()) {
				params.put("learnStartTime", learnStartTime);
			}
		}

		params.put("planId", planId);

		if (recommendPerson != null) {
			if (!recommendPerson.equals("null") && !recommendPerson.isEmpty()) {
				params.put("recommendPerson", recommendPerson);
			}
		}

		params.put("totalPrice", totalPrice);
		params.put("type", type);
		params.put("updateTime", updateTime);
		params.put("userid", userid);
		
		Logger.v(TAG, "gotoPay params = "+params.toString());
		client.post(context, url, headers, params, null, responseHandler);
	}

	public void judgePrice(int goodid, long updateTime,
			AsyncHttpResponseHandler responseHandler) {

		// updateTime is appended as a decimal long, so goodid 7 and updateTime 1500 give
		// ?goodid=7&updateTime=1500.
		String url = Constant.JAVA_PATH + "/new/app/validate.action"
				+ "?goodid=" + goodid + "&updateTime=" + updateTime;
		
		Logger.v(TAG, "judgePrice url = "+url);

		headers = new BasicHeader[] {
				new BasicHeader("Accept", "application/json"),
				new BasicHeader("fromType", "android"),
				new BasicHeader("systemId", "1"),
				new BasicHeader("token", GlobalParameters.token) };
		client.get(context, url, headers, null, responseHandler);
	}
	
	/**
	 * 开通免费方案
	 * @param planId
	 * @param responseHandler
	 */
	public void openPlan(int planId, AsyncHttpResponseHandler responseHandler) {
		String url = Constant.JAVA_PATH + "/new/app/freePlan/open.action"
				+ "?planId=" + planId;
		
		contentType = "application/json";
		
		headers = new BasicHeader[] {
				new BasicHeader("Accept", "application/json"),
				new BasicHeader("fromType", "android"),
				new BasicHeader("systemId", "1"),
				new BasicHeader("token", GlobalParameters.token) };
		
		
		Logger.v(TAG, "token = "+GlobalParameters.token);
		client.get(context, url, headers, null, responseHandler);
	}

}
