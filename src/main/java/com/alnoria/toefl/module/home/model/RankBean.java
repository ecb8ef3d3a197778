/*
 * Nests a ranking response as a code and a message, then a body with two blocks of one shared
 * type. Each block holds the user's own standing and a list of ranked rows.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作业排行榜：当天与七天内的排名
 */
public class RankBean implements Serializable {

    public int code;
    public String message;
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        public InTheDayBean inTheDay;
        /**
         * Reuses InTheDayBean, so the seven-day block carries exactly the same fields as the
         * one-day block.
         */
        public InTheDayBean sevenDay;

        public static class InTheDayBean implements Serializable {

            /** 我是否完成了作业，1 为完成 */
            public int jobIsDone;
            /** 我的名次 */
            public int nowNumber;
            /** 我的学习时长 */
            public String time;
            public List<RankDay> rankDay;

            public static class RankDay implements Serializable {

                /**
                 * The rank is held here as text, while the user's own nowNumber is an int. No
                 * parsing or sorting takes place in these beans.
                 */
                public String sortNumber;
                public String avatar;
                public String userName;
                public String learnTime;
            }
        }
    }
}
