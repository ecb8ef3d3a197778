/*
 * Holds one page of message-centre data as plain getter/setter beans nested three deep: the page
 * holds ResultsBean items, each item holds a ContentInfoBean, and that holds an ExtraDataBean
 * naming what the message points to. Every class here implements Serializable, so a whole page or
 * a single message can be written out as one object graph. No class checks or converts its values,
 * so any field that is never set keeps its Java default: null for strings and lists, 0 for
 * numbers.
 */
package com.alnoria.toefl.module.message.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's messages; an empty next marks the last page.
 */
public class MessageRespone implements Serializable {

    /**
     * Stays null when never set, so a test for the last page meets both null and the empty string.
     */
    private String next;
    /**
     * The getter hands back this same list rather than a copy, so changes made through it change
     * the page; it is null when never set.
     */
    private List<ResultsBean> results;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One message. originType says where it comes from (originName shows it unless it is 5); isRead 1 means read.
     */
    public static class ResultsBean implements Serializable {

        /**
         * Stored as an int, so a message whose id was never set reads 0.
         */
        private int id;
        /**
         * Kept as an int rather than a boolean; when never set it is 0, which is not the read
         * value 1.
         */
        private int isRead;
        /**
         * Compared as an int code; when never set it is 0, not the 5 that hides originName.
         */
        private int originType;
        private String originName;
        /**
         * Kept as text; nothing in this class parses or formats it.
         */
        private String createTimeStr;
        /**
         * Java serialization writes this nested object together with its message, which works only
         * because ContentInfoBean and its ExtraDataBean implement Serializable too.
         */
        private ContentInfoBean contentInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getOriginType() {
            return originType;
        }

        public void setOriginType(int originType) {
            this.originType = originType;
        }

        public String getOriginName() {
            return originName;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public ContentInfoBean getContentInfo() {
            return contentInfo;
        }

        public void setContentInfo(ContentInfoBean contentInfo) {
            this.contentInfo = contentInfo;
        }

        /**
         * The message text, or a list of titles with the index of the one clicked, and the data of what it points to.
         */
        public static class ContentInfoBean implements Serializable {

            private String text;
            /**
             * Null when never set, like every list in these beans, so readers check it before
             * indexing.
             */
            private List<String> titleList;
            /**
             * An int that reads 0 when never set, which is also the index of the first title, so
             * an unset index and a click on the first title look the same.
             */
            private int clickTitleIndex;
            private ExtraDataBean extraData;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public List<String> getTitleList() {
                return titleList;
            }

            public void setTitleList(List<String> titleList) {
                this.titleList = titleList;
            }

            public int getClickTitleIndex() {
                return clickTitleIndex;
            }

            public void setClickTitleIndex(int clickTitleIndex) {
                this.clickTitleIndex = clickTitleIndex;
            }

            public ExtraDataBean getExtraData() {
                return extraData;
            }

            public void setExtraData(ExtraDataBean extraData) {
                this.extraData = extraData;
            }

            /**
             * What the message points to: a plan (plnaId), a course (courseId), a forum topic (topicId) or a shared answer; type tells which screen opens.
             */
            public static class ExtraDataBean implements Serializable {

                /**
                 * Reads 0 when never set, so a caller must treat 0 as a code in its own right.
                 */
                private int type;
                /**
                 * plnaId, courseId and topicId are strings that stay null when absent, while
                 * shareId, answerId, questionId and userId below are ints that read 0, so the two
                 * groups need different absence checks.
                 */
                private String plnaId;
                private String courseId;
                private String topicId;
                private int shareId;
                private int answerId;
                private int questionId;
                private int userId;
                private String nickname;
                private String content;
                private int audioLength;
                private int isPraise;
                private int praiseAmount;
                /**
                 * The only long field in this bean; it reads 0 when never set.
                 */
                private long spendTime;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getPlnaId() {
                    return plnaId;
                }

                public void setPlnaId(String plnaId) {
                    this.plnaId = plnaId;
                }

                public String getCourseId() {
                    return courseId;
                }

                public void setCourseId(String courseId) {
                    this.courseId = courseId;
                }

                public String getTopicId() {
                    return topicId;
                }

                public void setTopicId(String topicId) {
                    this.topicId = topicId;
                }

                public int getShareId() {
                    return shareId;
                }

                public void setShareId(int shareId) {
                    this.shareId = shareId;
                }

                public int getAnswerId() {
                    return answerId;
                }

                public void setAnswerId(int answerId) {
                    this.answerId = answerId;
                }

                public int getQuestionId() {
                    return questionId;
                }

                public void setQuestionId(int questionId) {
                    this.questionId = questionId;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public int getAudioLength() {
                    return audioLength;
                }

                public void setAudioLength(int audioLength) {
                    this.audioLength = audioLength;
                }

                public int getIsPraise() {
                    return isPraise;
                }

                public void setIsPraise(int isPraise) {
                    this.isPraise = isPraise;
                }

                public int getPraiseAmount() {
                    return praiseAmount;
                }

                public void setPraiseAmount(int praiseAmount) {
                    this.praiseAmount = praiseAmount;
                }

                public long getSpendTime() {
                    return spendTime;
                }

                public void setSpendTime(long spendTime) {
                    this.spendTime = spendTime;
                }
            }
        }
    }
}
