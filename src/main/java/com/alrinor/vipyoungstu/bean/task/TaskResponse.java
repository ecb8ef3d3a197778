/*
 * Holds a task-list reply. On top of what BaseResponse carries, it keeps a time string, a job id
 * and a list of TaskItem entries. Each entry has its own ids, a done value, a lock flag, a star
 * count, a score and two ioc strings. Everything is plain getter and setter state with no checks,
 * so strings and the list stay null and numbers stay zero until set.
 */
package com.alrinor.vipyoungstu.bean.task;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TaskResponse extends BaseResponse {

    private String dataTime;
    private String jobId;
    /**
     * The setter stores the caller's list itself and the getter hands that same list back, so
     * changes made through either reference are shared; it is null until set.
     */
    private List<TaskItem> jobList;

    /**
     * Item type of jobList. Implementing Serializable lets it go through Java object
     * serialization, which works here because its fields are all String, int, boolean or double.
     */
    public static class TaskItem implements Serializable {
        private String dataBaseId;
        private String jobId;
        /**
         * Kept as an int, unlike the boolean lock below, so whatever int is set is held as is with
         * no mapping to true or false.
         */
        private int isDone;
        private String moduleName;
        private String lockIoc;
        private String moduleId;
        private boolean lock;
        private int starNum;
        private double score;
        private String ioc;

        public String getDataBaseId() {
            return dataBaseId;
        }

        public void setDataBaseId(String dataBaseId) {
            this.dataBaseId = dataBaseId;
        }

        public String getJobId() {
            return jobId;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public int getIsDone() {
            return isDone;
        }

        public void setIsDone(int isDone) {
            this.isDone = isDone;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getLockIoc() {
            return lockIoc;
        }

        public void setLockIoc(String lockIoc) {
            this.lockIoc = lockIoc;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public boolean isLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public int getStarNum() {
            return starNum;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getIoc() {
            return ioc;
        }

        public void setIoc(String ioc) {
            this.ioc = ioc;
        }
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public List<TaskItem> getJobList() {
        return jobList;
    }

    public void setJobList(List<TaskItem> jobList) {
        this.jobList = jobList;
    }
}
