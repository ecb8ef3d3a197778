/*
 * Holds one page of videos: a next string beside a list of results. Each result has an id, a name,
 * a cover photo string, a purchase flag held as an int, and a teacher that carries only nameCn.
 * Every field is a plain accessor pair with Java defaults until set.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;
import java.util.List;

public class VideoListReq implements Serializable {

    /**
     * Kept as text and never parsed here. Nothing in this class marks the last page.
     */
    private String next;
    private List<ResultsBean> results;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {

        private int id;
        private String name;
        private String coverPhoto;
        /**
         * An int rather than a boolean, so the check for bought or not is left to the code that
         * reads it.
         */
        private int hasBuy;
        private TeacherBean teacher;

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

        public int getHasBuy() {
            return hasBuy;
        }

        public void setHasBuy(int hasBuy) {
            this.hasBuy = hasBuy;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        /**
         * Carries only nameCn. A null teacher and a teacher with a null nameCn are both possible,
         * because nothing here sets defaults.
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

    }

}
