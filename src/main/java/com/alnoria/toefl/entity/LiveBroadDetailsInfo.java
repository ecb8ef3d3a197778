/*
 * Holds the details of one live broadcast as plain fields, each with a getter and a setter.
 * Nothing here validates, parses or derives a value. Identifiers and the room number are strings,
 * except courseId. The two course times are kept as unparsed strings, and videoTime and viewNum
 * are ints. Until a setter runs, string fields read as null and int fields as 0, so callers must
 * treat 0 and null as "not supplied".
 */
package com.alnoria.toefl.entity;

public class LiveBroadDetailsInfo {
    private String broadcastId;
    /**
     * Raw int status code; this class defines and checks no values, so any meaning for a code
     * lives with the caller.
     */
    private int broadcastStatue;
    private int courseId;
    private String courseName;
    /**
     * Start and end times stay strings and are never compared here, so ordering or duration has to
     * be worked out after parsing them elsewhere.
     */
    private String courseStartTime;
    private String courseEndTime;
    private String host;
    private String password;
    private String pic;
    private String roomNum;
    private String serviceType;
    private String teacherId;
    private String teacherName;
    /**
     * Both counters default to 0, so an unset duration or view count looks the same as a real
     * zero.
     */
    private int videoTime;
    private int viewNum;

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public int getBroadcastStatue() {
        return broadcastStatue;
    }

    public void setBroadcastStatue(int broadcastStatue) {
        this.broadcastStatue = broadcastStatue;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
