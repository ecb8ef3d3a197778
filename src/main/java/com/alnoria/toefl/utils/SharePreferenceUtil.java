/*
 * Wraps one private SharedPreferences file named by the caller, with typed getters and setters for
 * account fields, first-use and guide flags and a few app values. Each setter writes through the
 * single editor and commits synchronously, so the value is on disk when it returns. Getters fall
 * back to defaults when a key is absent: true for the two first-use flags, empty text for most
 * strings, a not-logged-in constant for the token, and false or zero elsewhere. getHasPlan,
 * setIsAnalysisData and setMemberRemainDays instead open their own fixed-name files and leave the
 * instance's file alone.
 */
package com.alnoria.toefl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnoria.toefl.view.global.Constant;

public class SharePreferenceUtil {

	private Context mContext;
	private SharedPreferences sp;
	/**
	 * One editor serves every write for the object's life, and each setter commits at once.
	 */
	private SharedPreferences.Editor editor;

	public SharePreferenceUtil(Context mContext, String file) {
		this.sp = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
		this.editor = sp.edit();
	}

	public void clear() {
		// Removes only the keys in this instance's file, not those in the fixed-name files.
		editor.clear();
		editor.commit();
	}

	public void setIsFirstGrammer(boolean isFirstGrammer) {
		editor.putBoolean("ISFIRSTGRAMMER", isFirstGrammer);
		editor.commit();
	}

	public boolean getIsFirstGramme() {
		// Defaults to true, so an absent key reads as first use.
		return sp.getBoolean("ISFIRSTGRAMMER", true);
	}

	public void setIsFirstDictation(boolean isFirstDictation) {
		editor.putBoolean("ISFIRSTDICTATION", isFirstDictation);
		editor.commit();
	}

	public boolean getIsFirstDictation() {
		return sp.getBoolean("ISFIRSTDICTATION", true);
	}

	public void setOrigin(String origin) {
		editor.putString("origin", origin);
		editor.commit();
	}

	public String getOrigin() {
		return sp.getString("origin", "");
	}

	public void setPhone(String phone) {
		editor.putString("phone", phone);
		editor.commit();
	}

	public String getPhone() {
		return sp.getString("phone", "");
	}

	public void setEmail(String email) {
		editor.putString("email", email);
		editor.commit();
	}

	public String getEmail() {
		return sp.getString("email", "");
	}

	public void setToken(String token) {
		editor.putString("token", token);
		editor.commit();
	}

	public String getToken() {
		// The NOT_LOGIN default lets callers tell a logged-out state apart from a stored token.
		return sp.getString("token", Constant.NOT_LOGIN);
	}

	public void setId(String id) {
		editor.putString("id", id);
		editor.commit();
	}

	public String getId() {
		// ToolsPreferences.persistenceUser keeps the id as an int
		Object id = sp.getAll().get("id");
		return id == null ? "" : id.toString();
	}
	public String getUserName() {
		return sp.getString("username", "匿名");
	}
	public void setUserName(String username) {
		editor.putString("username", username);
		editor.commit();
	}

	public String getName() {
		return sp.getString("name", "");
	}

	public void setName(String name) {
		editor.putString("name", name);
		editor.commit();
	}

	// 学习计划记录
	public static boolean getHasPlan(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("hasPlan",
				Context.MODE_PRIVATE);
		// Reads a separate "hasPlan" file keyed by the given id and returns false when that id has
		// no entry.
		return sp.getBoolean(id, false);
	}

	// 数据解析记录
	public static void setIsAnalysisData(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("IsAnalysisData",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Can only ever record true for an id; nothing here sets it back to false.
		editor.putBoolean(id, true);
		editor.commit();
	}



	public void setMemberRemainDays(Context context, int day) {
		// Uses the given context and its own file rather than this instance's preferences.
		SharedPreferences sp = context.getSharedPreferences("memberRemainDays",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("memberRemainDays", day);
		editor.commit();
	}

	 public void setIsSuccess(boolean isSuccess) {
		 editor.putBoolean("isSuccess", isSuccess);
		 editor.commit();
	 }
	
	 public boolean getIsSuccess() {
		 return sp.getBoolean("isSuccess", false);
	 } 

	public void setIsShowBf(boolean isSuccess) {
		editor.putBoolean("IsShowBf", isSuccess);
		editor.commit();
	}

	public boolean getIsShowBf() {
		return sp.getBoolean("IsShowBf", false);
	}

	public void setIsShowBfHome(boolean isSuccess) {
		editor.putBoolean("IsShowBfHome", isSuccess);
		editor.commit();
	}

	public boolean getIsShowBfHome() {
		return sp.getBoolean("IsShowBfHome", false);
	}

	public void setTimeBf(long timeBf) {
		editor.putLong("TimeBf", timeBf);
		editor.commit();
	}

	public long getTimeBf() {
		return sp.getLong("TimeBf", 0);
	}

	public void setConsultPhone(String phone) {
		// Skips the write when DataProcess.isNull reports the value as absent, keeping the stored
		// number or the default.
		if(!DataProcess.isNull(phone)){
			editor.putString("ConsultPhone", phone);
			editor.commit();
		}
	}

	public String getConsultPhone() {
		// The default comes from the shopping library's Constant class.
		return sp.getString("ConsultPhone", com.jalrodex.shoppinglib.global.Constant.KEFUNUMBER);
	}

	public void setReadAfterGuid() {
		editor.putBoolean("readafterGuid",true);
		editor.commit();
	}
	public void setRetellGuid(){
		editor.putBoolean("retellGuid",true);
		editor.commit();
	}

	public void setProduceId(int id) {
		editor.putInt("productId", id);
		editor.commit();
	}

	public void setVersionCode(int code) {
		editor.putInt("VersionCode", code);
		editor.commit();
	}

	public int getVersionCode() {
		return sp.getInt("VersionCode", 0);
	}

	public void setRegistTime(String time){
		editor.putString("RegistTime",time);
		editor.commit();
	}
}
