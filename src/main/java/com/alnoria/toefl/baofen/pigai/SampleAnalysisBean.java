/*
 * Holds the analysis reply for a correction question: a message and status around a ResultEntity.
 * The ResultEntity holds the question, its material, an audio URL, an analysis text and a
 * teacher's sample answer. SampleEntity is also the sample type used by QuestionsBean and
 * QuestionsListBean, so changing it changes all three replies. Every level implements
 * Serializable, and accessors only read or write their field, so unset ints read 0 and unset
 * references read null.
 */
package com.alnoria.toefl.baofen.pigai;

import java.io.Serializable;

/**
 * Analysis of a correction question (save-score plan): status 0 is success.
 */
public class SampleAnalysisBean implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable after field changes that default serialization
     * tolerates.
     */
    private static final long serialVersionUID = 1L;

    private String message;
    /**
     * A primitive, so an absent status and a real 0 read the same.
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
     * A question with its material, audio, analysis and sample answer.
     */
    public static class ResultEntity implements Serializable {
        /**
         * Unlike the ResultEntity of the two question beans, this one has category, material and
         * audioUrl but no questionTitle or questionType.
         */
        private static final long serialVersionUID = 1L;

        private int questionId;
        private int questionSeq;
        private String questionName;
        /**
         * A plain int that reads 0 when absent; nothing here limits its values.
         */
        private int category;
        private String content;
        private String material;
        /**
         * Kept as a String; nothing here checks that it is a well-formed URL, and it is null when
         * absent.
         */
        private String audioUrl;
        private String analysis;
        /**
         * Null until set, so readers of the sample's content or teacher must check it first.
         */
        private SampleEntity sample;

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

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public SampleEntity getSample() {
            return sample;
        }

        public void setSample(SampleEntity sample) {
            this.sample = sample;
        }

        /**
         * The teacher's sample answer.
         */
        public static class SampleEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            private String content;
            private String teacherAvatar;
            /**
             * Named teacherNickname here, while the answer entries in the other beans use
             * teacherName, so code mapping between them must pair those names by hand.
             */
            private String teacherNickname;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTeacherAvatar() {
                return teacherAvatar;
            }

            public void setTeacherAvatar(String teacherAvatar) {
                this.teacherAvatar = teacherAvatar;
            }

            public String getTeacherNickname() {
                return teacherNickname;
            }

            public void setTeacherNickname(String teacherNickname) {
                this.teacherNickname = teacherNickname;
            }
        }
    }
}
