/*
 * Holds the reply for one video course: a results object with the course name, view and class
 * counts, app text, a button flag, a tip code with start and end times, a teacher, and an ordered
 * list of groups, each holding its parts. Every class is a plain getter and setter holder with no
 * logic. Each nested class is Serializable, so the whole tree can travel as one value, as long as
 * the list instances placed in its fields are serializable too. VideoCourseActivity passes the
 * same instance of this object to both of its page fragments.
 */
package com.alnoria.toefl.module.video.model;

import java.io.Serializable;
import java.util.List;

/**
 * A video course with its groups of parts; tips selects the notice shown above the list (-1 none, 0..5 by the video's start and end time).
 */
public class VideoCourseDetailResp implements Serializable {

    /**
     * Null when the reply carries no results. VideoCourseActivity.bindVideoCourseDetail checks for
     * this and returns before touching any view.
     */
    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {

        /**
         * Course name. VideoCourseActivity passes it to setTabTitle when a reply is bound.
         */
        private String name;
        private int totalView;
        private int totalClass;
        private String infoApp;
        private int btnFlag;
        /**
         * This is a primitive int, so if nothing sets it, it reads 0, which is one of the notice
         * values, not the -1 "none" value.
         */
        private int tips;
        /**
         * Kept as a long, like videoEndTime. The unit is not fixed by this class, so compare it
         * only with values from the same reply.
         */
        private long videoStartTime;
        private long videoEndTime;
        private TeacherBean teacher;
        /**
         * Group order, and part order within each group, are kept as received. The field is a
         * reference, so it stays null if nothing sets it, and callers must check before iterating.
         */
        private List<ListVideoGroupsBean> listVideoGroups;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTotalView() {
            return totalView;
        }

        public void setTotalView(int totalView) {
            this.totalView = totalView;
        }

        public int getTotalClass() {
            return totalClass;
        }

        public void setTotalClass(int totalClass) {
            this.totalClass = totalClass;
        }

        public String getInfoApp() {
            return infoApp;
        }

        public void setInfoApp(String infoApp) {
            this.infoApp = infoApp;
        }

        public int getBtnFlag() {
            return btnFlag;
        }

        public void setBtnFlag(int btnFlag) {
            this.btnFlag = btnFlag;
        }

        public int getTips() {
            return tips;
        }

        public void setTips(int tips) {
            this.tips = tips;
        }

        public long getVideoStartTime() {
            return videoStartTime;
        }

        public void setVideoStartTime(long videoStartTime) {
            this.videoStartTime = videoStartTime;
        }

        public long getVideoEndTime() {
            return videoEndTime;
        }

        public void setVideoEndTime(long videoEndTime) {
            this.videoEndTime = videoEndTime;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        public List<ListVideoGroupsBean> getListVideoGroups() {
            return listVideoGroups;
        }

        public void setListVideoGroups(List<ListVideoGroupsBean> listVideoGroups) {
            this.listVideoGroups = listVideoGroups;
        }

        /**
         * Carries only the teacher's name field.
         */
        public static class TeacherBean implements Serializable {

            private String nameCn;

            public String getNameCn() {
                return nameCn;
            }

            public void setNameCn(String nameCn) {
                this.nameCn = nameCn;
            }
        }

        /**
         * One named group, holding its parts in list order. listParts may be null if the reply
         * omits it.
         */
        public static class ListVideoGroupsBean implements Serializable {

            private String name;
            private List<ListPartsBean> listParts;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ListPartsBean> getListParts() {
                return listParts;
            }

            public void setListParts(List<ListPartsBean> listParts) {
                this.listParts = listParts;
            }

            /**
             * One part of a group; isTitle and count are set on the client for the group header rows, isHide for folding.
             */
            public static class ListPartsBean implements Serializable {

                private int id;
                private String name;
                private String imgUrl;
                /**
                 * Stored as a String rather than a boolean, so any visibility check has to compare
                 * text.
                 */
                private String canSee;
                /**
                 * count, isTitle and isHide are ints that start at 0 for every part built from the
                 * reply, until client code sets them.
                 */
                private int count;
                private int isTitle;
                private int isHide;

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

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getCanSee() {
                    return canSee;
                }

                public void setCanSee(String canSee) {
                    this.canSee = canSee;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public int getIsTitle() {
                    return isTitle;
                }

                public void setIsTitle(int isTitle) {
                    this.isTitle = isTitle;
                }

                public int getIsHide() {
                    return isHide;
                }

                public void setIsHide(int isHide) {
                    this.isHide = isHide;
                }
            }
        }
    }
}
