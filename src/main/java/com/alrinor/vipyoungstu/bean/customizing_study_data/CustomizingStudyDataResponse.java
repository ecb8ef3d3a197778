/*
 * Describes one day of customized study: whether it is open, its day label, its practice groups,
 * and the total training time as a display string. Each Group carries a description, a done flag,
 * a question count, a time description and a numeric type, as in the sample values shown.
 */
package com.alrinor.vipyoungstu.bean.customizing_study_data;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

import java.util.List;

/***
 * 每一天
 */
public class CustomizingStudyDataResponse extends BaseResponse{

    /**
     * Because the field has an is prefix, its accessors are isOpen() and setOpen(). Tools that map
     * bean properties from accessor names therefore see a property named open, not isOpen.
     */
    private boolean isOpen;
    private String day;
    private List<Group> groups;
    /**
     * 总学习时长
     */
    private String totalTrainTimeStr;
    /***
     * 学生学习总时间
     */
    private int totalTrainTime;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }


    public String getTotalTrainTimeStr() {
        return totalTrainTimeStr;
    }

    public void setTotalTrainTimeStr(String totalTrainTimeStr) {
        this.totalTrainTimeStr = totalTrainTimeStr;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public static class Group {
        /**
         * desc : 新词
         * done : false
         * quesCount : 15
         * timeDesc : 约5分钟
         * type : 1
         */

        private String desc;
        private boolean done;
        /**
         * This is a boxed Long, so it is null rather than 0 when absent. Unboxing it without a
         * check throws a NullPointerException.
         */
        private Long quesCount;
        private String timeDesc;
        private int type;


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        public Long getQuesCount() {
            return quesCount;
        }

        public void setQuesCount(Long quesCount) {
            this.quesCount = quesCount;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        public void setTimeDesc(String timeDesc) {
            this.timeDesc = timeDesc;
        }


    }
}
