/*
 * Gson-serialized payload for submitting word-practice results: group, exercise and plan-day ids,
 * per-word results, and start and end times as strings. Three setters, for custom, history and
 * live exercise ids, all write the same field, so the last one called decides the value that is
 * sent as exerciseId.
 */
package com.alnoria.toefl.view.activities.words;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WordSubmitModule {
	/**
	 * JSON keys differ from the field names here: wordGroupId, exerciseId and wordResults.
	 * planDayId, startTime and endTime keep their field names.
	 */
	@SerializedName("wordGroupId")
	private int groupId;
	@SerializedName("exerciseId")
	private int custom_exercise_id;
	private int planDayId;
	@SerializedName("wordResults")
	private List<WordSubmitInfo> results;
	private String startTime; // 时间
	private String endTime;
	
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getCustom_exercise_id() {
		return custom_exercise_id;
	}

	public void setCustom_exercise_id(int custom_exercise_id) {
		this.custom_exercise_id = custom_exercise_id;
	}
	
	public void setHistory_exercise_id(int custom_exercise_id) {
		this.custom_exercise_id = custom_exercise_id;
	}
	
	public void setLive_exercise_id(int custom_exercise_id) {
		this.custom_exercise_id = custom_exercise_id;
	}

	public int getPlanDayId() {
		return planDayId;
	}

	public void setPlanDayId(int planDayId) {
		this.planDayId = planDayId;
	}
	
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<WordSubmitInfo> getResults() {
		return results;
	}

	public void setResults(List<WordSubmitInfo> results) {
		this.results = results;
	}
	
}
