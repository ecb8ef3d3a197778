/*
 * Wraps a response whose body is a list of jobs, each with an id, a name and its topics; a topic
 * holds completed and total question counts, a done value and a star value. code and message are
 * public as well as having accessors, and every type is a Serializable holder with no logic.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;
import java.util.List;

public class JobListsBean implements Serializable {

    public int code;
    public String message;
    /**
     * Unlike AppJobBean and JobDataBean, the body here is a list, so an absent job set shows up as
     * an empty or null list rather than a null object.
     */
    private List<BodyBean> body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        private int jobId;
        private String jobname;
        private List<TopicsListsBean> topicsLists;

        public int getJobId() {
            return jobId;
        }

        public void setJobId(int jobId) {
            this.jobId = jobId;
        }

        public String getJobname() {
            return jobname;
        }

        public void setJobname(String jobname) {
            this.jobname = jobname;
        }

        public List<TopicsListsBean> getTopicsLists() {
            return topicsLists;
        }

        public void setTopicsLists(List<TopicsListsBean> topicsLists) {
            this.topicsLists = topicsLists;
        }

        public static class TopicsListsBean implements Serializable {

            private int id;
            private String name;
            /**
             * completeNum and questionNum are separate ints that nothing here bounds against each
             * other; a caller showing progress must mind integer division, since 3 / 10 gives 0
             * while 3 * 100 / 10 gives 30.
             */
            private int completeNum;
            private int questionNum;
            /**
             * jobIsDone is an int, not a boolean, so any value is stored as given.
             */
            private int jobIsDone;
            private int starNuml;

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

            public int getCompleteNum() {
                return completeNum;
            }

            public void setCompleteNum(int completeNum) {
                this.completeNum = completeNum;
            }

            public int getQuestionNum() {
                return questionNum;
            }

            public void setQuestionNum(int questionNum) {
                this.questionNum = questionNum;
            }

            public int getJobIsDone() {
                return jobIsDone;
            }

            public void setJobIsDone(int jobIsDone) {
                this.jobIsDone = jobIsDone;
            }

            public int getStarNuml() {
                return starNuml;
            }

            public void setStarNuml(int starNuml) {
                this.starNuml = starNuml;
            }

        }

    }

}
