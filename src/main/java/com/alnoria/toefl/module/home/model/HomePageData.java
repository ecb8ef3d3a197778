/*
 * Models the home page response as nested Serializable data: a status and message, then a results
 * object with exercise-day and finish-time values, the user's default plan id and a list of plan
 * labels. Each label implements MultiItemEntity, so a BaseRecyclerViewAdapterHelper multi-type
 * adapter can take its view type from getItemType, and each label's plans list reuses the same
 * class, giving a label-then-plans tree. No method computes anything; every getter returns the
 * stored field.
 */
package com.alnoria.toefl.module.home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class HomePageData implements Serializable {

    private int status;
    private String message;
    private ResultsBean results;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {

        private int exerciseDays;
        /**
         * A long, so values above Integer.MAX_VALUE (2,147,483,647) fit without overflow; no unit
         * is fixed here.
         */
        private long finishExerciseTime;
        private int userDefaultPlanId;
        private List<PlanLabelsBean> planLabels;

        public int getExerciseDays() {
            return exerciseDays;
        }

        public void setExerciseDays(int exerciseDays) {
            this.exerciseDays = exerciseDays;
        }

        public long getFinishExerciseTime() {
            return finishExerciseTime;
        }

        public void setFinishExerciseTime(long finishExerciseTime) {
            this.finishExerciseTime = finishExerciseTime;
        }

        public int getUserDefaultPlanId() {
            return userDefaultPlanId;
        }

        public void setUserDefaultPlanId(int userDefaultPlanId) {
            this.userDefaultPlanId = userDefaultPlanId;
        }

        public List<PlanLabelsBean> getPlanLabels() {
            return planLabels;
        }

        public void setPlanLabels(List<PlanLabelsBean> planLabels) {
            this.planLabels = planLabels;
        }

        public static class PlanLabelsBean implements Serializable, MultiItemEntity {

            private int id;
            private String name;
            private String imageAppList;
            private String imageWebColor;
            private int sequenceNumber;
            /**
             * Defaults to 0 until set; labels and the plans nested under them share this field, so
             * the two levels are told apart only by the value stored in it.
             */
            private int itemType;
            /**
             * Same class as its owner, so a label holds its plans as children; a child's own plans
             * list stays null when not set, which ends the tree.
             */
            private List<PlanLabelsBean> plans;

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

            public String getImageAppList() {
                return imageAppList;
            }

            public void setImageAppList(String imageAppList) {
                this.imageAppList = imageAppList;
            }

            public String getImageWebColor() {
                return imageWebColor;
            }

            public void setImageWebColor(String imageWebColor) {
                this.imageWebColor = imageWebColor;
            }

            public int getSequenceNumber() {
                return sequenceNumber;
            }

            public void setSequenceNumber(int sequenceNumber) {
                this.sequenceNumber = sequenceNumber;
            }

            /**
             * Returns the stored field with no mapping, so the view type changes only through
             * setItemType or whatever fills the field.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public List<PlanLabelsBean> getPlans() {
                return plans;
            }

            public void setPlans(List<PlanLabelsBean> plans) {
                this.plans = plans;
            }

        }

    }

}
