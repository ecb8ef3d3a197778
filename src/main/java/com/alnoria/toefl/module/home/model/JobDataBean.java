/*
 * Wraps a response with an int code, a message and a body that carries a done value, a total
 * learning time and a list of topics, each with a name, a question count and a learning time. All
 * nested types are Serializable holders with plain accessors and no logic.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;
import java.util.List;

public class JobDataBean implements Serializable {

    private int code;
    private String message;
    private BodyEntity body;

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

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public static class BodyEntity implements Serializable {

        /**
         * An int rather than a boolean, so any number is stored as given.
         */
        private int isDone;
        /**
         * Kept as a String, so summing or comparing times needs parsing by the caller.
         */
        private String totelLearnTime;
        private List<TopicsListsEntity> topicsLists;

        public int getIsDone() {
            return isDone;
        }

        public void setIsDone(int isDone) {
            this.isDone = isDone;
        }

        public String getTotelLearnTime() {
            return totelLearnTime;
        }

        public void setTotelLearnTime(String totelLearnTime) {
            this.totelLearnTime = totelLearnTime;
        }

        public List<TopicsListsEntity> getTopicsLists() {
            return topicsLists;
        }

        public void setTopicsLists(List<TopicsListsEntity> topicsLists) {
            this.topicsLists = topicsLists;
        }

        public static class TopicsListsEntity implements Serializable {

            private String name;
            /**
             * questionNum is a String here but an int in JobListsBean.TopicsListsBean, so values
             * cannot move between the two classes without conversion.
             */
            private String questionNum;
            private String learnTime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getQuestionNum() {
                return questionNum;
            }

            public void setQuestionNum(String questionNum) {
                this.questionNum = questionNum;
            }

            public String getLearnTime() {
                return learnTime;
            }

            public void setLearnTime(String learnTime) {
                this.learnTime = learnTime;
            }

        }

    }

}
