/*
 * Aggregates everything about one plan view in a single object: lists of videos, day locks, module
 * items, audios and per-kind exercise results, a user status bean, a video status bean, a map from
 * Integer to Integer, and many scalar counters and labels. It has no logic; each getter returns
 * exactly the stored value or reference and each setter overwrites it, so lists and the map are
 * shared with whoever passed or fetched them. Three nested static beans group related fields, and
 * PlanDayExerciseKindResultListBean reuses ModuleItem for its exercise entries. Unset references
 * stay null and unset numbers 0.
 */
package com.alnoria.toefl.viewmodel;

import java.util.List;
import java.util.Map;

public class PlanData {
    /**
     * videosVO, dayLock, moduleItemList, audios and planDayExerciseKindResultList are all null
     * until their setters run, so callers must null-check before iterating.
     */
    private List<VideosVO> videosVO;
    private UserStatiticBean userStatitic;
    private VideoUserStatusBean videoUserStatus;
    private String dayName;
    private int planStatus;
    /**
     * Elements are DayLock objects, each with its own optional lockedReason bean.
     */
    private List<DayLock> dayLock;
    /**
     * useStartTime is a long, as are the video start and end times in VideoUserStatusBean, so they
     * can hold values beyond int range.
     */
    private long useStartTime;
    private int goodid;
    private int dayId;
    /**
     * Top-level module items; each may nest further ModuleItem lists through myData.
     */
    private List<ModuleItem> moduleItemList;
    private int isRemind;
    private int showPage;
    private int beyondPercent;
    private int insistDays;
    private int totalExerciseHours;
    private int defaultFollowDayId;
    /**
     * Audio entries for the plan; each keeps its duration as text.
     */
    private List<Audio> audios;
    private List<PlanDayExerciseKindResultListBean> planDayExerciseKindResultList;
    /**
     * Keys and values are boxed Integers; get on a missing key returns null, so unboxing that
     * result into an int throws.
     */
    private Map<Integer,Integer> map;
    private String customPlanName;
    /**
     * process and expect are free text; expectTime holds a separate int.
     */
    private String process;
    private String expect;
    private int expectTime;
    private int hasDone;
    private String planBackgrouPic;
    /**
     * dayPlanIsDone, hasDone and isRemind are ints, not booleans; this class never interprets
     * their values.
     */
    private int dayPlanIsDone;

    public List<VideosVO> getVideosVO() {
        return videosVO;
    }

    public void setVideosVO(List<VideosVO> videosVO) {
        this.videosVO = videosVO;
    }

    public UserStatiticBean getUserStatitic() {
        return userStatitic;
    }

    public void setUserStatitic(UserStatiticBean userStatitic) {
        this.userStatitic = userStatitic;
    }

    public VideoUserStatusBean getVideoUserStatus() {
        return videoUserStatus;
    }

    public void setVideoUserStatus(VideoUserStatusBean videoUserStatus) {
        this.videoUserStatus = videoUserStatus;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }

    public List<DayLock> getDayLock() {
        return dayLock;
    }

    public void setDayLock(List<DayLock> dayLock) {
        this.dayLock = dayLock;
    }

    public long getUseStartTime() {
        return useStartTime;
    }

    public void setUseStartTime(long useStartTime) {
        this.useStartTime = useStartTime;
    }

    public int getGoodid() {
        return goodid;
    }

    public void setGoodid(int goodid) {
        this.goodid = goodid;
    }

    public int getDayId() {
        return dayId;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    /**
     * Returns the live list; adding or removing items through it changes this PlanData.
     */
    public List<ModuleItem> getModuleItemList() {
        return moduleItemList;
    }

    public void setModuleItemList(List<ModuleItem> moduleItemList) {
        this.moduleItemList = moduleItemList;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    /**
     * Returns the int showPage under an is prefix; no getShowPage exists, so this is the only
     * reader.
     */
    public int isShowPage() {
        return showPage;
    }

    public void setShowPage(int showPage) {
        this.showPage = showPage;
    }

    public int getBeyondPercent() {
        return beyondPercent;
    }

    public void setBeyondPercent(int beyondPercent) {
        this.beyondPercent = beyondPercent;
    }

    public int getInsistDays() {
        return insistDays;
    }

    public void setInsistDays(int insistDays) {
        this.insistDays = insistDays;
    }

    public int getTotalExerciseHours() {
        return totalExerciseHours;
    }

    public void setTotalExerciseHours(int totalExerciseHours) {
        this.totalExerciseHours = totalExerciseHours;
    }

    public int getDefaultFollowDayId() {
        return defaultFollowDayId;
    }

    public void setDefaultFollowDayId(int defaultFollowDayId) {
        this.defaultFollowDayId = defaultFollowDayId;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public List<PlanDayExerciseKindResultListBean> getPlanDayExerciseKindResultList() {
        return planDayExerciseKindResultList;
    }

    public void setPlanDayExerciseKindResultList(List<PlanDayExerciseKindResultListBean> planDayExerciseKindResultList) {
        this.planDayExerciseKindResultList = planDayExerciseKindResultList;
    }

    /**
     * Returns the stored map itself; no copy is made.
     */
    public Map<Integer,Integer> getMap() {
        return map;
    }

    /**
     * Stores the caller's map reference, so later changes to that map show through getMap.
     */
    public void setMap(Map<Integer,Integer> map) {
        this.map = map;
    }

    public String getCustomPlanName() {
        return customPlanName;
    }

    public void setCustomPlanName(String customPlanName) {
        this.customPlanName = customPlanName;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public int getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(int expectTime) {
        this.expectTime = expectTime;
    }

    public int getHasDone() {
        return hasDone;
    }

    public void setHasDone(int hasDone) {
        this.hasDone = hasDone;
    }

    public String getPlanBackgrouPic() {
        return planBackgrouPic;
    }

    public void setPlanBackgrouPic(String planBackgrouPic) {
        this.planBackgrouPic = planBackgrouPic;
    }

    public int getDayPlanIsDone() {
        return dayPlanIsDone;
    }

    public void setDayPlanIsDone(int dayPlanIsDone) {
        this.dayPlanIsDone = dayPlanIsDone;
    }

    /**
     * One exercise kind of the day: a name, an int kind code, a completion percent, an estimated
     * time as text and the ModuleItem list of its exercises.
     */
    public static class PlanDayExerciseKindResultListBean {
        private String name;
        private int kind;
        private int donePercent;
        private String estimateTime;
        private List<ModuleItem> exerciseList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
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

        /**
         * Null until setExerciseList runs; returned without copying.
         */
        public List<ModuleItem> getExerciseList() {
            return exerciseList;
        }

        public void setExerciseList(List<ModuleItem> exerciseList) {
            this.exerciseList = exerciseList;
        }
    }

    /**
     * Two int status values of the user, userStatus and isDelete, kept as ints rather than
     * booleans.
     */
    public static class UserStatiticBean {
        private int userStatus;
        private int isDelete;

        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }
    }

    /**
     * Video course status: course name, cover photo address, an int tips value, the default course
     * id and long start and end times.
     */
    public static class VideoUserStatusBean {
        private String courseName;
        private String coverPhoto;
        private int tips;
        private int defaultCourseId;
        /**
         * Stored as given; nothing checks that videoEndTime is after videoStartTime.
         */
        private long videoEndTime;
        private long videoStartTime;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCoverPhoto() {
            return coverPhoto;
        }

        public void setCoverPhoto(String coverPhoto) {
            this.coverPhoto = coverPhoto;
        }

        public int getTips() {
            return tips;
        }

        public void setTips(int tips) {
            this.tips = tips;
        }

        public int getDefaultCourseId() {
            return defaultCourseId;
        }

        public void setDefaultCourseId(int defaultCourseId) {
            this.defaultCourseId = defaultCourseId;
        }

        public long getVideoEndTime() {
            return videoEndTime;
        }

        public void setVideoEndTime(long videoEndTime) {
            this.videoEndTime = videoEndTime;
        }

        public long getVideoStartTime() {
            return videoStartTime;
        }

        public void setVideoStartTime(long videoStartTime) {
            this.videoStartTime = videoStartTime;
        }
    }
}
