/*
 * Parses the member-product list response into BuyMemberInfo objects, one per element of the
 * result array, when status is 0. Errors are printed and logged rather than thrown, so the caller
 * always gets a list, possibly empty.
 */
package com.alnoria.toefl.view.jsonparse;

import com.alnoria.toefl.entity.BuyMemberInfo;
import com.alnoria.toefl.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParsePay {

	private static String TAG = "JsonParsePay";
	
	public static ArrayList<BuyMemberInfo> parseMemberInfo(String jsonStr){
		
		ArrayList<BuyMemberInfo> memberInfos = new ArrayList<BuyMemberInfo>();
		JSONObject jsonObject = null;
		
		try {
			jsonObject = new JSONObject(jsonStr);
			int status = jsonObject.optInt("status");
			
			if (status == 0) {
				JSONArray arrayInfo = jsonObject.getJSONArray("result");
				int arrayLength = arrayInfo.length();
				// If element i is not an object, getJSONObject throws and the loop ends; entries 0
				// to i-1 stay in the returned list, so a failure at index 2 of 5 returns two
				// items.
				for (int i = 0; i < arrayLength; i++) {
					BuyMemberInfo  bm = new BuyMemberInfo();
					JSONObject arrayObj = arrayInfo.getJSONObject(i);
					
					int productId = arrayObj.optInt("productId");
					int productDays = arrayObj.optInt("productDays");
					String productDetail = arrayObj.optString("productDetail");
					String productName = arrayObj.optString("productName");
					// optDouble yields NaN, not 0, when productPrice is missing or not numeric.
					double productPrice = arrayObj.optDouble("productPrice");
					String productUrl = arrayObj.optString("productUrl");
					
					
					bm.setProductId(productId);
					bm.setPruduceDays(productDays);
					bm.setProductDetail(productDetail);
					bm.setProductName(productName);
					bm.setProductMoney(productPrice);
					bm.setProduceUrl(productUrl);
					
					memberInfos.add(bm);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.v(TAG, "parseMemberInfo Exception e = "+e.toString());
		}
		
		return memberInfos;
	}
}
