/*
 * Describes one exercise item of a plan day: ids such as id, moduleId, groupId and planId, display
 * text, timing, completion and download state, and a nested list of further ModuleItem objects, so
 * items can form a tree. It carries no logic; values arrive only through the setters, and the
 * implicit no-argument constructor leaves numbers at 0, the boolean false and the strings and list
 * null. PlanData and its exercise-kind bean hold lists of it.
 */
package com.alnoria.toefl.viewmodel;

import java.util.List;

public class ModuleItem {
    private long endTime;
    private int dayOfYear;
    private int moduleId;
    private String resourceUrl;
    private int groupId;
    private int passage;
    private String title;
    private int id;
    /**
     * isDone is the only boxed field, so it is null when never set; unboxing getIsDone() into an
     * int would then throw NullPointerException.
     */
    private Integer isDone;
    private int levelThree;
    /**
     * planId is kept as a String while the other ids are ints.
     */
    private String planId;
    private String originName;
    private boolean exist;
    /**
     * Stored as given, with no clamping to 0..100.
     */
    private int downloadPercentage;
    private String questionUrl;
    private String planName;
    private int itemType;
    private String name;
    private int reachTheStandard;
    private int isMustDo;
    private int type;
    /**
     * Same type as the enclosing class; null until set, and each child may hold its own myData
     * list in turn.
     */
    private List<ModuleItem> myData;
    private int donePercent;
    /**
     * estimateTime is text, unlike the numeric time fields, so no arithmetic is done on it here.
     */
    private String estimateTime;
    private int skipType;

    public long getEndTime() {
        return endTime;
    }

    /**
     * Accepts any long; no unit or range check is made.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDayOfYear() {
        return dayOfYear;
    }

    public void setDayOfYear(int dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPassage() {
        return passage;
    }

    public void setPassage(int passage) {
        this.passage = passage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getIsDone() {
        return isDone;
    }

    public void setIsDone(Integer isDone) {
        this.isDone = isDone;
    }

    public int getLevelThree() {
        return levelThree;
    }

    public void setLevelThree(int levelThree) {
        this.levelThree = levelThree;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public int getDownloadPercentage() {
        return downloadPercentage;
    }

    public void setDownloadPercentage(int downloadPercentage) {
        this.downloadPercentage = downloadPercentage;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReachTheStandard() {
        return reachTheStandard;
    }

    public void setReachTheStandard(int reachTheStandard) {
        this.reachTheStandard = reachTheStandard;
    }

    public int getIsMustDo() {
        return isMustDo;
    }

    public void setIsMustDo(int isMustDo) {
        this.isMustDo = isMustDo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this item's children.
     */
    public List<ModuleItem> getMyData() {
        return myData;
    }

    /**
     * Keeps the passed reference without copying it.
     */
    public void setMyData(List<ModuleItem> myData) {
        this.myData = myData;
    }

    public int getDonePercent() {
        return donePercent;
    }

    public void setDonePercent(int donePercent) {
        this.donePercent = donePercent;
    }

    public String getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(String estimateTime) {
        this.estimateTime = estimateTime;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }
}
