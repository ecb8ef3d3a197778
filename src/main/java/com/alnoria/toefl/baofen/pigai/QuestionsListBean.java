/*
 * Holds the reply that lists a correction question with every answer the user has submitted to it:
 * a message and status around a ResultEntity. The ResultEntity adds the question text, a sample
 * answer, the next plan step and a list of answer entries. Each nested class is Serializable with
 * serialVersionUID 1, so the tree can pass through Java serialization as long as the list instance
 * it holds is serializable too. Accessors only read or write their field, so unset ints read 0 and
 * unset references read null.
 */
package com.alnoria.toefl.baofen.pigai;

import java.io.Serializable;
import java.util.List;

/**
 * A correction question with all the user's answers to it (save-score plan): status 0 is
 * success. Travels in an Intent, so it is Serializable.
 */
public class QuestionsListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message;
    /**
     * The status of the reply itself, apart from the status each answer entry carries.
     */
    private int status;
    private ResultEntity result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * A question and the user's answers to it.
     */
    public static class ResultEntity implements Serializable {
        /**
         * Shares its question fields with QuestionsBean.ResultEntity, but instead of one answer it
         * holds nextMessage and a list of answers.
         */
        private static final long serialVersionUID = 1L;

        private int questionId;
        private int questionSeq;
        private String questionName;
        private String questionTitle;
        private int questionType;
        private String content;
        private String analysis;
        /**
         * Borrows SampleAnalysisBean's SampleEntity, so that class's fields decide the shape here
         * too. It is Serializable, as this chain needs.
         */
        private SampleAnalysisBean.ResultEntity.SampleEntity sample;
        /**
         * Null until set, so callers that read the next plan step must check it before
         * dereferencing.
         */
        private NextMessageEntity nextMessage;
        /**
         * Entries keep the order of the list that was set, and nothing here sorts them or removes
         * duplicates. An empty list and null are different states.
         */
        private List<DetailListEntity> detailList;

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getQuestionSeq() {
            return questionSeq;
        }

        public void setQuestionSeq(int questionSeq) {
            this.questionSeq = questionSeq;
        }

        public String getQuestionName() {
            return questionName;
        }

        public void setQuestionName(String questionName) {
            this.questionName = questionName;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public SampleAnalysisBean.ResultEntity.SampleEntity getSample() {
            return sample;
        }

        public void setSample(SampleAnalysisBean.ResultEntity.SampleEntity sample) {
            this.sample = sample;
        }

        public NextMessageEntity getNextMessage() {
            return nextMessage;
        }

        public void setNextMessage(NextMessageEntity nextMessage) {
            this.nextMessage = nextMessage;
        }

        public List<DetailListEntity> getDetailList() {
            return detailList;
        }

        /**
         * Stores the given reference, not a copy, so later changes to that list show through
         * getDetailList.
         */
        public void setDetailList(List<DetailListEntity> detailList) {
            this.detailList = detailList;
        }

        /**
         * One submitted answer: status 0 and 6 wait for teachers, 3 for choosing one, 1 is corrected.
         */
        public static class DetailListEntity implements Serializable {
            /**
             * An entry's fields match the answer fields of QuestionsBean.ResultEntity except
             * spendTime, which this entry lacks.
             */
            private static final long serialVersionUID = 1L;

            private String answer;
            private int answerId;
            private int answerLength;
            /**
             * A plain int, so an absent value reads 0, the same as an explicit 0.
             */
            private int status;
            /**
             * The score as an int with no range check here; 0 is also what an absent score reads
             * as.
             */
            private int score;
            /**
             * A count with no bound enforced here; it reads 0 when absent.
             */
            private int grabCount;
            /**
             * The teacher fields are all Strings and null until set, so display code must allow
             * for null in each.
             */
            private String teacherId;
            private String teacherAvatar;
            private String teacherName;
            /**
             * A long, so values past the int range fit without overflow.
             */
            private long updateTime;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getAnswerId() {
                return answerId;
            }

            public void setAnswerId(int answerId) {
                this.answerId = answerId;
            }

            public int getAnswerLength() {
                return answerLength;
            }

            public void setAnswerLength(int answerLength) {
                this.answerLength = answerLength;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getGrabCount() {
                return grabCount;
            }

            public void setGrabCount(int grabCount) {
                this.grabCount = grabCount;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public String getTeacherAvatar() {
                return teacherAvatar;
            }

            public void setTeacherAvatar(String teacherAvatar) {
                this.teacherAvatar = teacherAvatar;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }
        }

        /**
         * What comes next in the save-score plan.
         */
        public static class NextMessageEntity implements Serializable {
            /**
             * Overlaps the next-step fields of DictationBaoResult.ResultEntity, without
             * nextUnitSeq and with planTitle and userPlanId added.
             */
            private static final long serialVersionUID = 1L;

            /**
             * Every int here reads 0 when absent, so a zero next id cannot be told apart from a
             * missing one.
             */
            private int completeStatus;
            private int nextDateSeq;
            private int nextModuleType;
            private int nextUnitId;
            /**
             * planTitle is the only String in this entity and reads null when absent.
             */
            private String planTitle;
            /**
             * An int here, unlike the long updateTime of the answer entries.
             */
            private int startDate;
            private int userPlanId;

            public int getCompleteStatus() {
                return completeStatus;
            }

            public void setCompleteStatus(int completeStatus) {
                this.completeStatus = completeStatus;
            }

            public int getNextDateSeq() {
                return nextDateSeq;
            }

            public void setNextDateSeq(int nextDateSeq) {
                this.nextDateSeq = nextDateSeq;
            }

            public int getNextModuleType() {
                return nextModuleType;
            }

            public void setNextModuleType(int nextModuleType) {
                this.nextModuleType = nextModuleType;
            }

            public int getNextUnitId() {
                return nextUnitId;
            }

            public void setNextUnitId(int nextUnitId) {
                this.nextUnitId = nextUnitId;
            }

            public String getPlanTitle() {
                return planTitle;
            }

            public void setPlanTitle(String planTitle) {
                this.planTitle = planTitle;
            }

            public int getStartDate() {
                return startDate;
            }

            public void setStartDate(int startDate) {
                this.startDate = startDate;
            }

            public int getUserPlanId() {
                return userPlanId;
            }

            public void setUserPlanId(int userPlanId) {
                this.userPlanId = userPlanId;
            }
        }
    }
}
