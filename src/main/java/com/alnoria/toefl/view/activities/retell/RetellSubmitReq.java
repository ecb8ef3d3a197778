/*
 * Plain holder for the data sent when a retell exercise is submitted: start and end times,
 * question and unit versions, rate, unit id, answer JSON string, module, exercise and plan-day
 * ids, a newVersion number and groupId. It has only getters and setters, with no checks, so unset
 * int fields stay 0 and unset strings stay null.
 */
package com.alnoria.toefl.view.activities.retell;

public class RetellSubmitReq {
	private String endTime;//结束时间
	private String questionVersion;//当前题目版本
	/**
	 * Held as a string, not a number.
	 */
	private String rate;//评价得分
	private int unitId;//套题编号
	private String unitVersion;//当前套题版本
	/**
	 * Stored already serialized as JSON text; this class does not build or parse it.
	 */
	private String questionResult;//答题结果JSON串

	private int moduleType;
	private int exerciseId;
	private int planDayId;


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

	/**
	 * Declared after its accessors, but used through getStartTime and setStartTime like the other
	 * fields.
	 */
	private String startTime;//开始时间

	private int newVersion;

	  /**
	   * Public with no accessors, so callers read and write it directly.
	   */
	  public int groupId;//分组ID
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getQuestionVersion() {
		return questionVersion;
	}
	public void setQuestionVersion(String questionVersion) {
		this.questionVersion = questionVersion;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public int getUnitId() {
		return unitId;
	}
	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}
	public String getUnitVersion() {
		return unitVersion;
	}
	public void setUnitVersion(String unitVersion) {
		this.unitVersion = unitVersion;
	}
	public String getQuestionResult() {
		return questionResult;
	}
	public void setQuestionResult(String questionResult) {
		this.questionResult = questionResult;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}




	public int getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(int exerciseId) {
		this.exerciseId = exerciseId;
	}

	public int getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(int newVersion) {
		this.newVersion = newVersion;
	}
}
