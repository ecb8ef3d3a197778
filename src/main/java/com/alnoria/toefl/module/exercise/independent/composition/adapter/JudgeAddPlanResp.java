/*
 * Plain reply holding whether a plan is already added, the plan's name and how many people
 * practise it. Values are set and read through accessors with no checks.
 */
package com.alnoria.toefl.module.exercise.independent.composition.adapter;

/**
 * 判断题目所属计划是否已加入（NetService.judgeAddPlan）。isAdd 为 0 时结果页弹窗推荐该计划。
 */
public class JudgeAddPlanResp {
    /**
     * Kept as an int flag rather than a boolean, so it reads 0 whenever the reply leaves it unset.
     */
    private int isAdd;
    private String planName;
    /**
     * A plain int count that defaults to 0 when absent.
     */
    private int thePlanBePracticedPeopleCount;

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getThePlanBePracticedPeopleCount() {
        return thePlanBePracticedPeopleCount;
    }

    public void setThePlanBePracticedPeopleCount(int thePlanBePracticedPeopleCount) {
        this.thePlanBePracticedPeopleCount = thePlanBePracticedPeopleCount;
    }
}
