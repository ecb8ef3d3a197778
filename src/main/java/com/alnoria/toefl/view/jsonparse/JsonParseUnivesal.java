/*
 * Maps two JSON responses onto view entities: a live-broadcast detail read from result.detail, and
 * a home-page summary read from result. Neither method checks a status field. Each builds its
 * entity first, fills it inside one try block, and returns it even when parsing fails, so a
 * failure yields an entity on which no setter ran. Fields use opt reads, which fall back to 0,
 * false or an empty string for absent keys instead of throwing.
 */
package com.alnoria.toefl.view.jsonparse;

import com.alnoria.toefl.entity.LiveBroadDetailsInfo;
import com.alnoria.toefl.module.home.model.HomePageDetailsInfo;
import com.alnoria.toefl.utils.Logger;

import org.json.JSONObject;

public class JsonParseUnivesal {
	
	private static String TAG = "JsonParseUnivesal";
	
	public static LiveBroadDetailsInfo parseLiveBroadDetail(String jsonStr) {
		LiveBroadDetailsInfo liveBroadDetailsInfo = new LiveBroadDetailsInfo();
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(jsonStr);
			// The root is replaced by result; a missing result or detail object throws here,
			// before any setter, leaving the returned entity unfilled.
			jsonObject = jsonObject.getJSONObject("result");
			JSONObject detailObj = jsonObject.getJSONObject("detail");
			
			String broadcastId = detailObj.optString("broadcastId");
			// Missing numeric keys such as broadcastStatue, courseId, videoTime and viewNum become
			// 0 through optInt.
			int broadcastStatue = detailObj.optInt("broadcastStatue");
			int courseId = detailObj.optInt("courseId");
			String courseName = detailObj.optString("courseName");
			String courseStartTime = detailObj.optString("courseStartTime");
			String courseEndTime = detailObj.optString("courseEndTime");
			String host = detailObj.optString("host");
			String password = detailObj.optString("password");
			String pic = detailObj.optString("pic");
			String roomNum = detailObj.optString("roomNum");
			String serviceType = detailObj.optString("serviceType");
			String teacherId = detailObj.optString("teacherId");
			String teacherName = detailObj.optString("teacherName");
			int videoTime = detailObj.optInt("videoTime");
			int viewNum = detailObj.optInt("viewNum");
			
			liveBroadDetailsInfo.setBroadcastId(broadcastId);
			liveBroadDetailsInfo.setBroadcastStatue(broadcastStatue);
			liveBroadDetailsInfo.setCourseId(courseId);
			liveBroadDetailsInfo.setCourseName(courseName);
			liveBroadDetailsInfo.setCourseStartTime(courseStartTime);
			liveBroadDetailsInfo.setCourseEndTime(courseEndTime);
			liveBroadDetailsInfo.setHost(host);
			liveBroadDetailsInfo.setPassword(password);
			liveBroadDetailsInfo.setPic(pic);
			liveBroadDetailsInfo.setRoomNum(roomNum);
			liveBroadDetailsInfo.setServiceType(serviceType);
			liveBroadDetailsInfo.setTeacherId(teacherId);
			liveBroadDetailsInfo.setTeacherName(teacherName);
			liveBroadDetailsInfo.setVideoTime(videoTime);
			liveBroadDetailsInfo.setViewNum(viewNum);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return liveBroadDetailsInfo;
	}
	
	public static HomePageDetailsInfo parseHomePageDetail(String jsonStr) {
		
		
		HomePageDetailsInfo homePageDetailsInfo = new HomePageDetailsInfo();
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(jsonStr);
			// From here on everything is read from the result object, and a missing result skips
			// every setter below.
			jsonObject = jsonObject.getJSONObject("result");
			
			int customPlanId=jsonObject.optInt("customPlanId");
			String customPlanName=jsonObject.optString("customPlanName");
			// optBoolean returns false for a missing isDone, so an absent value and not-done look
			// the same.
			boolean isDone=jsonObject.optBoolean("isDone");
			int leaveDay=jsonObject.optInt("leaveDay");
			int hasDone=jsonObject.optInt("hasDone");
			
			int isMember = jsonObject.optInt("isMember");
			String memberLimitDate = jsonObject.optString("memberLimitDate");
			
			homePageDetailsInfo.setCustomPlanId(customPlanId);
			homePageDetailsInfo.setCustomPlanName(customPlanName);
			homePageDetailsInfo.setIsDone(isDone);
			homePageDetailsInfo.setLeaveDay(leaveDay);
			homePageDetailsInfo.setHasDone(hasDone);
			homePageDetailsInfo.setIsMember(isMember);
			homePageDetailsInfo.setMemberLimitDate(memberLimitDate);
			
			// optional fields are only set when present and not null
			if (jsonObject.has("memberRemainDays") && !jsonObject.isNull("memberRemainDays")) {
				homePageDetailsInfo.setMemberRemainDays(jsonObject.optInt("memberRemainDays"));
			}
			
			if (jsonObject.has("insistDays") && !jsonObject.isNull("insistDays")) {
				homePageDetailsInfo.setInsistDays(jsonObject.optInt("insistDays"));
			}
			
			if (jsonObject.has("totalExerciseHours") && !jsonObject.isNull("totalExerciseHours")) {
				homePageDetailsInfo.setTotalExerciseHours(jsonObject.optLong("totalExerciseHours"));
			}
			
			// optString gives an empty string when surpassRate is absent; the value is logged
			// before it is stored.
			String surpassRate = jsonObject.optString("surpassRate");
			
			Logger.v(TAG, "surpassRate = "+surpassRate);
			
			int totalCount = jsonObject.optInt("totalCount");
			int totalExercise = jsonObject.optInt("totalExercise");
			
			homePageDetailsInfo.setSurpassRate(surpassRate);
			homePageDetailsInfo.setTotalCount(totalCount);
			homePageDetailsInfo.setTotalExercise(totalExercise);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homePageDetailsInfo;
	}
}
