/*
 * Groups the two recommendation lists shown with a micro course article: video courses and study
 * plans. Each list holds nested entries that also implement Serializable, so the whole object
 * graph can go through Java serialization. A nested type without that interface would make
 * serializing a populated list fail with NotSerializableException. The getters return null when a
 * list was never set; no empty default is supplied.
 */
package com.alnoria.toefl.module.weicourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a micro course article, with the videos and plans recommended beside it.
 */
public class ArticleDetail implements Serializable {

    /**
     * Stays null until setRecommendVideo is called; an empty server list and a missing one are
     * told apart only by this.
     */
    private List<RecommendVideo> recommendVideo;
    private List<RecommendPlan> recommendPlan;

    public List<RecommendVideo> getRecommendVideo() {
        return recommendVideo;
    }

    public void setRecommendVideo(List<RecommendVideo> recommendVideo) {
        this.recommendVideo = recommendVideo;
    }

    public List<RecommendPlan> getRecommendPlan() {
        return recommendPlan;
    }

    public void setRecommendPlan(List<RecommendPlan> recommendPlan) {
        this.recommendPlan = recommendPlan;
    }

    /**
     * A recommended video course; id is the course id VideoCourseActivity reads under "courseId".
     */
    public static class RecommendVideo implements Serializable {

        private int id;
        private String name;
        /**
         * coverPhoto is kept as a plain string, and no format is checked here.
         */
        private String coverPhoto;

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

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public void setCoverPhoto(String coverPhoto) {
            this.coverPhoto = coverPhoto;
        }
    }

    /**
     * A recommended plan; planId is what NewPlanActivity reads under "planId".
     */
    public static class RecommendPlan implements Serializable {

        /**
         * planId is the value a caller forwards to open the plan. It is an int, like
         * RecommendVideo.id.
         */
        private int planId;
        private String planName;
        private String imageAppList;

        public int getPlanId() {
            return planId;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getImageAppList() {
            return imageAppList;
        }

        public void setImageAppList(String imageAppList) {
            this.imageAppList = imageAppList;
        }
    }
}
