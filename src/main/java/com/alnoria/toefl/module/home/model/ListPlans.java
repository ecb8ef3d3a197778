/*
 * Describes one plan row for a multi-type RecyclerView list: it implements MultiItemEntity so the
 * adapter takes its view type from getItemType, and it carries the plan's id, name, label id, two
 * image strings and a nested statistics object of star counts and a learning percentage. The view
 * type comes from a field initializer, so it holds that default from construction until
 * setItemType or a later write to the field changes it.
 */
package com.alnoria.toefl.module.home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ListPlans implements Serializable, MultiItemEntity {

    /** 计划条目，与 ListLabels.ITEM_2 相同 */
    private int itemType = ListLabels.ITEM_2;
    private int id;
    private String name;
    /**
     * labelId is a plain int; nothing here checks that a label with this id exists.
     */
    private int labelId;
    private String imageAppList;
    private String imageAppDetail;
    private CustomPlanStatistics customPlanStatistics;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getImageAppList() {
        return imageAppList;
    }

    public void setImageAppList(String imageAppList) {
        this.imageAppList = imageAppList;
    }

    public String getImageAppDetail() {
        return imageAppDetail;
    }

    public void setImageAppDetail(String imageAppDetail) {
        this.imageAppDetail = imageAppDetail;
    }

    public CustomPlanStatistics getCustomPlanStatistics() {
        return customPlanStatistics;
    }

    public void setCustomPlanStatistics(CustomPlanStatistics customPlanStatistics) {
        this.customPlanStatistics = customPlanStatistics;
    }

    public static class CustomPlanStatistics implements Serializable {

        /**
         * The field name getStars gives its getter the name getGetStars; nothing bounds it by
         * totalStars.
         */
        private int getStars;
        private int totalStars;
        /**
         * A String, so callers parse it before doing arithmetic.
         */
        private String learingPercent;

        public int getGetStars() {
            return getStars;
        }

        public void setGetStars(int getStars) {
            this.getStars = getStars;
        }

        public int getTotalStars() {
            return totalStars;
        }

        public void setTotalStars(int totalStars) {
            this.totalStars = totalStars;
        }

        public String getLearingPercent() {
            return learingPercent;
        }

        public void setLearingPercent(String learingPercent) {
            this.learingPercent = learingPercent;
        }

    }

}
