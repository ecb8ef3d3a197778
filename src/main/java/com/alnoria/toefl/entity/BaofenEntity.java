/*
 * Holds one day's part of a user plan for a module: the date sequence, the module's name and
 * numeric type, the plan name and id, and a list of UnitDataEntity detail items. It only stores
 * values, and each field has a plain getter and setter.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class BaofenEntity {

	/**
	 * 日期
	 */
	private int dateSeq;
	/**
	 * 分页数据
	 */
	private List<UnitDataEntity> detailList;

	/**
	 * 模块名称
	 */
	private String moduleName;
	/**
	 * 模块Id
	 */
	private int moduleType;
	/**
	 * 计划名称
	 */
	private String planName;
	/**
	 * UserPlandId
	 */
	private int userPlanId;


	public int getDateSeq() {
		return dateSeq;
	}

	public void setDateSeq(int dateSeq) {
		this.dateSeq = dateSeq;
	}

	public List<UnitDataEntity> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<UnitDataEntity> detailList) {
		this.detailList = detailList;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	/**
	 * Reads and writes planName, but bean-style lookups see this accessor pair as a property named
	 * planNam.
	 */
	public String getPlanNam() {
		return planName;
	}

	public void setPlanNam(String planName) {
		this.planName = planName;
	}

	public int getUserPlanId() {
		return userPlanId;
	}

	public void setUserPlanId(int userPlanId) {
		this.userPlanId = userPlanId;
	}
}
