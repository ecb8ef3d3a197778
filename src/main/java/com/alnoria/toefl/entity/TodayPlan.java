/*
 * Response for today's study plan, built on ApiResponse, with its payload in result. Result holds
 * a description, module entries, course entries, a membership flag and a questionContent string,
 * and getSummaryInfo splits that string into name and count pairs. DirectSeeding describes one
 * course with ids, times, a status string and completion flags. ModuleInfoList names one study
 * module and its url. DirectSeeding and Result are inner classes, so each instance belongs to an
 * enclosing TodayPlan; ModuleInfoList is static.
 */
package com.alnoria.toefl.entity;

import android.text.TextUtils;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.viewmodel.TodayExercisePlanSummaryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日计划
 */
public class TodayPlan extends ApiResponse {
    /**
     * Plain bean for one course entry; its getters and setters only read and write fields, with no
     * conversion or checks.
     */
    public class DirectSeeding {
        private int id;
        private String name;
        private String coursesDescribe;
        private String tearchDescribe;
        private int tearchId;
        private int productId;
        private long startTime;
        private long endTime;
        /**
         * Held as a String even though its documented codes are numbers, so it must be compared
         * with the texts "1" to "4", not with ints.
         */
        private String status;
        private String coursesUrl;
        private int fromType;
        private int dayType;
        private int productTypeId;
        private int typeId;
        private int systemId;

        /**
         * 课程总时间
         */
        public String getCoursesDescribe() {
            return coursesDescribe;
        }

        /**
         * 课程总时间
         */
        public void setCoursesDescribe(String coursesDescribe) {
            this.coursesDescribe = coursesDescribe;
        }

        /**
         * 1-雅思直播2-托福直播3-托福录播4-托福论坛5-托福周周过
         */
        public int getFromType() {
            return fromType;
        }

        /**
         * 1-雅思直播2-托福直播3-托福录播4-托福论坛5-托福周周过
         */
        public void setFromType(int fromType) {
            this.fromType = fromType;
        }

        /**
         * 状态：1：未开始；2：进行中；3：已完成；4：禁止学习；
         */
        public String getStatus() {
            return status;
        }

        /**
         * 状态：1：未开始；2：进行中；3：已完成；4：禁止学习；
         */
        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * 托福录播课系统id
         */
        public int getSystemId() {
            return systemId;
        }

        /**
         * 托福录播课系统id
         */
        public void setSystemId(int systemId) {
            this.systemId = systemId;
        }

        /**
         * 完成状态：1：未完成；2：完成
         */
        public int getTypeId() {
            return typeId;
        }

        /**
         * 完成状态：1：未完成；2：完成
         */
        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        /**
         * 课程包地址
         */
        public String getCoursesUrl() {
            return coursesUrl;
        }

        /**
         * 课程包地址
         */
        public void setCoursesUrl(String coursesUrl) {
            this.coursesUrl = coursesUrl;
        }

        /**
         * (保分计划)1:已完成,2:未完成
         */
        public int getDayType() {
            return dayType;
        }

        /**
         * (保分计划)1:已完成,2:未完成
         */
        public void setDayType(int dayType) {
            this.dayType = dayType;
        }

        /**
         * 截课时间
         */
        public long getEndTime() {
            return endTime;
        }

        /**
         * 截课时间
         */
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * 录播课产品名称
         */
        public String getName() {
            return name;
        }

        /**
         * 录播课产品名称
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * 录播课产品系统id
         */
        public int getProductId() {
            return productId;
        }

        /**
         * 录播课产品系统id
         */
        public void setProductId(int productId) {
            this.productId = productId;
        }

        /**
         * 产品类型（1：录播，2：直播，3：周周过）
         */
        public int getProductTypeId() {
            return productTypeId;
        }

        /**
         * 产品类型（1：录播，2：直播，3：周周过）
         */
        public void setProductTypeId(int productTypeId) {
            this.productTypeId = productTypeId;
        }

        /**
         * 开课时间
         */
        public long getStartTime() {
            return startTime;
        }

        /**
         * 开课时间
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * 老师教授信息
         */
        public String getTearchDescribe() {
            return tearchDescribe;
        }

        /**
         * 老师教授信息
         */
        public void setTearchDescribe(String tearchDescribe) {
            this.tearchDescribe = tearchDescribe;
        }

        /**
         * 老师id
         */
        public int getTearchId() {
            return tearchId;
        }

        /**
         * 老师id
         */
        public void setTearchId(int tearchId) {
            this.tearchId = tearchId;
        }
    }

    /**
     * Payload of the response; its fields are public and are read directly.
     */
    public class Result {
        public String description;
        public List<ModuleInfoList> moduleInfoList;
        public String questionContent;// 形如 "名称:数量,名称:数量"
        public List<DirectSeeding> directSeeding;
        public int isMember;

        /**
         * Parses questionContent into one summary item per name:count pair. For "A:3,B:2" it
         * returns two items, ("A","3") and ("B","2").
         */
        public List<TodayExercisePlanSummaryInfo> getSummaryInfo() {
            List<TodayExercisePlanSummaryInfo> summaryInfoList = new ArrayList<>();

            // Null, empty or the literal text "null" all yield an empty list rather than null, so
            // callers can loop over the result without a check.
            if (TextUtils.isEmpty(questionContent) || "null".equals(questionContent)) return summaryInfoList;

            // trim strips only the two ends of the whole string; spaces around each comma or colon
            // stay inside the names and counts.
            String[] summaryInfos = questionContent.trim().split(",");
            for (String info : summaryInfos) {
                // Skips empty pieces, such as the one between the commas in "A:3,,B:2".
                if (TextUtils.isEmpty(info)) continue;

                String[] entity = info.split(":");
                // A piece with no colon, such as "A", is dropped, and so is "A:", because split
                // discards the trailing empty part; with extra colons, as in "A:3:x", only the
                // first two parts are used.
                if (entity.length < 2) continue;

                // Both parts are passed as strings; the count is not parsed as a number here.
                summaryInfoList.add(new TodayExercisePlanSummaryInfo(entity[0], entity[1]));
            }

            return summaryInfoList;
        }
    }

    public Result result;

    public static class ModuleInfoList {
        public int moduleType;// 1: 听力 2: 阅读 3: 口语 4:写作
        public String moduleName;// 名称
        public String url;// url
    }
}
