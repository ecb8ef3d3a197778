/*
 * Serializable record of a retell exercise's result: recording file data, rates, per-category
 * sentence lists, result messages and related items. Apart from setTotalSize, every accessor just
 * stores or returns a field. setTotalSize derives the sentence total from errorNum, rightNum and
 * halfNum, so those three must be set before it is called.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

public class RetellEntity implements Serializable {

    private String filePath;
    private String fileName;// 录音保存文件名
    private int type;
    // "date":[12,67,91]
    private List<Long> date;
    private String zip_url;
    private int group_id;
    private String group_sequence_number;
    private String rate;
    /**
     * errorNum, rightNum and halfNum feed setTotalSize, which counts their elements; the element
     * values themselves are not read here.
     */
    private List<Integer> errorNum;
    private List<Integer> rightNum;
    private List<Integer> halfNum;
    private int group_level;
    private boolean is_today_task;
    public List<ResultMessages> resultMessages;

    private List<String> url;
    /**
     * Kept as a string like rate; callers parse it if they need a number.
     */
    private String avg_speed;
    private List<TpoWrite> tpoWrite;

    // 获取当前这道题总共包含几句
    private int totalSize;

    public String getFilePath() {
        return filePath;
    }

    public List<Long> getDate() {
        return date;
    }

    public void setDate(List<Long> date) {
        this.date = date;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_sequence_number() {
        return group_sequence_number;
    }

    public void setGroup_sequence_number(String group_sequence_number) {
        this.group_sequence_number = group_sequence_number;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * The synchronized accessors lock on this instance and only guard reading and replacing the
     * reference. The returned list itself is neither copied nor locked, so changes to its contents
     * get no protection from this lock.
     */
    public synchronized List<Integer> getErrorNum() {
        return errorNum;
    }

    public synchronized void setErrorNum(List<Integer> errorNum) {
        this.errorNum = errorNum;
    }

    public synchronized List<Integer> getRightNum() {
        return rightNum;
    }

    public synchronized void setRightNum(List<Integer> rightNum) {
        this.rightNum = rightNum;
    }

    public synchronized List<Integer> getHalfNum() {
        return halfNum;
    }

    public synchronized void setHalfNum(List<Integer> halfNum) {
        this.halfNum = halfNum;
    }

    public synchronized int getGroup_level() {
        return group_level;
    }

    public synchronized void setGroup_level(int group_level) {
        this.group_level = group_level;
    }

    public synchronized String getAvg_speed() {
        return avg_speed;
    }

    public synchronized void setAvg_speed(String avg_speed) {
        this.avg_speed = avg_speed;
    }

    public List<TpoWrite> getTpoWrite() {
        return tpoWrite;
    }

    public void setTpoWrite(List<TpoWrite> tpoWrite) {
        this.tpoWrite = tpoWrite;
    }

    /**
     * isIs_today_task and is_today_task return the same field.
     */
    public boolean isIs_today_task() {
        return is_today_task;
    }

    public void setIs_today_task(boolean isTodayTask) {
        this.is_today_task = isTodayTask;
    }

    public boolean is_today_task() {
        return is_today_task;
    }

    public List<ResultMessages> getResultMessages() {
        return resultMessages;
    }

    public void setResultMessages(List<ResultMessages> resultMessages) {
        this.resultMessages = resultMessages;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        // The argument is not stored. The total is the sum of the three list sizes, e.g. 2 errors,
        // 5 right and 1 half give 8, and a null list makes this throw NullPointerException.
        this.totalSize = getErrorNum().size() + getRightNum().size() + getHalfNum().size();
    }


}
