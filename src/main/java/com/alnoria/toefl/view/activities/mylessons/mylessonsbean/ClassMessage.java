/*
 * Holds the scheduled one-to-one courses. For each course it keeps the teacher, the product name,
 * the date range, three lesson counters and a detailList with one entry per lesson. Every field is
 * public, and there are no accessors or checks.
 */
package com.alnoria.toefl.view.activities.mylessons.mylessonsbean;

import java.util.List;

/**
 * 已排好的 1对1 课程：每门课的老师、课时统计和每节课（detailList）。
 * status 0 成功，1 失败（message 为提示）。
 */
public class ClassMessage {
    /**
     * 0 means success. On 1, message holds the text to show.
     */
    public int status;
    public String message;
    public List<ResultEntity> result;

    public static class ResultEntity {
        public int teacherId;
        public String nickName;
        public String phone;
        public String productName;
        public String startDate;
        public String endDate;
        /**
         * The three counters are read as sent; nothing here makes alreadyCount plus notCount equal
         * lessonCount.
         */
        public int lessonCount;
        public int alreadyCount;
        public int notCount;
        /**
         * When a course has no lessons this may be empty or null; nothing here sets a default.
         */
        public List<DetailListEntity> detailList;

        /**
         * 一节课：日期、时段（timeSpotId 从 1 起）、星期、校区（schoolId 从 1 起）和教室，
         * status 为上课状态（6 为已申诉），isFeedback 为是否已评价，comment / commentTwo 为说明。
         */
        public static class DetailListEntity {
            public int lessonId;
            public String lessonDate;
            public int timeSpotId;
            public int dayOfWeek;
            public int schoolId;
            public String classroom;
            /**
             * Lesson state; 6 marks an appealed lesson.
             */
            public int status;
            /**
             * An int flag rather than a boolean: nonzero means the lesson has been rated.
             */
            public int isFeedback;
            public String comment;
            public String commentTwo;
        }
    }
}
