/*
 * Models a micro course, its articles and the user's order status, plus an audio entry type.
 * Course, Article and UserStatus implement Serializable, which is how ArticleActivity and
 * WeiCourseActivity read a Course from an intent extra. Audio is Parcelable instead, with
 * hand-written write and read steps kept in matching order. ArticleActivity picks an article by
 * the first id match in articleList, so later entries with a repeated id are never shown.
 */
package com.alnoria.toefl.module.weicourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A micro course as returned by /weiCourse/getCourseDetail; passed between screens as a Serializable under "course".
 */
public class Course implements Serializable {

    private int courseId;
    private String title;
    private String introductionBase;
    private String imageDetail;
    /**
     * May be null. ArticleActivity checks for that and closes when no article can be found.
     */
    private List<Article> articleList;
    /**
     * Null until set; the getter supplies no default status.
     */
    private UserStatus userStatus;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroductionBase() {
        return introductionBase;
    }

    public void setIntroductionBase(String introductionBase) {
        this.introductionBase = introductionBase;
    }

    public String getImageDetail() {
        return imageDetail;
    }

    public void setImageDetail(String imageDetail) {
        this.imageDetail = imageDetail;
    }

    public List<Article> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<Article> articleList) {
        this.articleList = articleList;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * One article of the course. userlearnCount above 0 means the user has learned it.
     */
    public static class Article implements Serializable {

        /**
         * ArticleActivity compares this with its "articleId" extra, whose default is -1. An
         * article whose id is -1 would therefore also match when the extra is missing.
         */
        private int id;
        private String title;
        private String updateTimeStr;
        /**
         * ArticleActivity renders this value as HTML in a WebView. Course.introductionBase, by
         * contrast, is set as plain text by WeiCourseActivity.
         */
        private String introductionBase;
        /**
         * Passed straight to the image loader as one image address. A null or empty value makes
         * ArticleActivity hide the image view.
         */
        private String imageList;
        /**
         * Shown by ArticleActivity as the number followed by a fixed suffix, for example 25
         * followed by that suffix.
         */
        private int learnPersonCount;
        private int userlearnCount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdateTimeStr() {
            return updateTimeStr;
        }

        public void setUpdateTimeStr(String updateTimeStr) {
            this.updateTimeStr = updateTimeStr;
        }

        public String getIntroductionBase() {
            return introductionBase;
        }

        public void setIntroductionBase(String introductionBase) {
            this.introductionBase = introductionBase;
        }

        public String getImageList() {
            return imageList;
        }

        public void setImageList(String imageList) {
            this.imageList = imageList;
        }

        public int getLearnPersonCount() {
            return learnPersonCount;
        }

        public void setLearnPersonCount(int learnPersonCount) {
            this.learnPersonCount = learnPersonCount;
        }

        public int getUserlearnCount() {
            return userlearnCount;
        }

        public void setUserlearnCount(int userlearnCount) {
            this.userlearnCount = userlearnCount;
        }
    }

    /**
     * The user's order status for the course (compared with MicroCourseAdapter.UserStatus codes).
     */
    public static class UserStatus implements Serializable {

        /**
         * Holds the raw code only; this class gives no meaning or range to the number.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One audio of an article; handed to MediaService and MicroCourseAudioActivity in an ArrayList extra "audios".
     */
    public static class Audio implements Parcelable {

        private int id;
        private String title;
        private String image;
        private String playUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public Audio() {
        }

        /**
         * Reads an int, then three strings, in the order writeToParcel writes them.
         */
        protected Audio(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.image = in.readString();
            this.playUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.image);
            dest.writeString(this.playUrl);
        }

        /**
         * Lets Audio objects, alone or in an ArrayList extra, be rebuilt on the receiving side.
         */
        public static final Creator<Audio> CREATOR = new Creator<Audio>() {
            @Override
            public Audio createFromParcel(Parcel source) {
                return new Audio(source);
            }

            @Override
            public Audio[] newArray(int size) {
                return new Audio[size];
            }
        };
    }
}
