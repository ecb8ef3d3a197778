/*
 * Models a listening exercise as a tree: one audio address at the top, a list of paragraphs, and
 * under each paragraph a list of sentences with their own start and end marks.
 * ListeningExercisesView.bindListenData takes this object together with a flat sentence list. The
 * sentence class also has fields for display as well as the ones that describe the audio. Every
 * member is a plain getter or setter, so any list may be null and nothing checks that the times
 * are in order.
 */
package com.alnoria.toefl.module.exercise.listen;

import java.util.List;

/**
 * 精听练习内容（NetService.getLiseningData）：整篇音频地址和按段落、句子切分的时间点（秒）。
 */
public class ListenExercisesResult {
    private String audioUrl;
    private List<ParagraphListBean> paragraphList;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public List<ParagraphListBean> getParagraphList() {
        return paragraphList;
    }

    public void setParagraphList(List<ParagraphListBean> paragraphList) {
        this.paragraphList = paragraphList;
    }

    public static class ParagraphListBean {
        /**
         * paragraphNumber appears both here and on each sentence; they are separate fields and
         * nothing keeps the two in step.
         */
        private int paragraphNumber;
        /**
         * The marks are doubles, so a fractional mark such as 12.5 keeps its half second. Nothing
         * checks that audioStart is below audioEnd, or that a paragraph's range covers the ranges
         * of its sentences.
         */
        private double audioStart;
        private double audioEnd;
        private List<SentenceListBean> sentenceList;

        public int getParagraphNumber() {
            return paragraphNumber;
        }

        public void setParagraphNumber(int paragraphNumber) {
            this.paragraphNumber = paragraphNumber;
        }

        public double getAudioStart() {
            return audioStart;
        }

        public void setAudioStart(double audioStart) {
            this.audioStart = audioStart;
        }

        public double getAudioEnd() {
            return audioEnd;
        }

        public void setAudioEnd(double audioEnd) {
            this.audioEnd = audioEnd;
        }

        public List<SentenceListBean> getSentenceList() {
            return sentenceList;
        }

        public void setSentenceList(List<SentenceListBean> sentenceList) {
            this.sentenceList = sentenceList;
        }

        public static class SentenceListBean {
            /**
             * sentenceId, paragraphNumber and sentenceNumber are independent ints; no code in this
             * class derives one from another.
             */
            private int sentenceId;
            private int paragraphNumber;
            private int sentenceNumber;
            private double audioStart;
            private double audioEnd;
            /**
             * The English and Chinese texts are held side by side; either is null if it was never
             * set.
             */
            private String contentEn;
            private String contentCn;
            /**
             * isListened is an int rather than a boolean, and nothing inside this class ever
             * changes it.
             */
            private int isListened;
            /** 以下三项由 ListeningExercisesPresenterImpl 填写：type 为 true 表示段落标题行，position 为在列表中的位置 */
            private boolean type;
            private String paragraphName;
            private int position;

            public int getSentenceId() {
                return sentenceId;
            }

            public void setSentenceId(int sentenceId) {
                this.sentenceId = sentenceId;
            }

            public int getParagraphNumber() {
                return paragraphNumber;
            }

            public void setParagraphNumber(int paragraphNumber) {
                this.paragraphNumber = paragraphNumber;
            }

            public int getSentenceNumber() {
                return sentenceNumber;
            }

            public void setSentenceNumber(int sentenceNumber) {
                this.sentenceNumber = sentenceNumber;
            }

            public double getAudioStart() {
                return audioStart;
            }

            public void setAudioStart(double audioStart) {
                this.audioStart = audioStart;
            }

            public double getAudioEnd() {
                return audioEnd;
            }

            public void setAudioEnd(double audioEnd) {
                this.audioEnd = audioEnd;
            }

            public String getContentEn() {
                return contentEn;
            }

            public void setContentEn(String contentEn) {
                this.contentEn = contentEn;
            }

            public String getContentCn() {
                return contentCn;
            }

            public void setContentCn(String contentCn) {
                this.contentCn = contentCn;
            }

            public int getIsListened() {
                return isListened;
            }

            public void setIsListened(int isListened) {
                this.isListened = isListened;
            }

            /**
             * The boolean field type has the accessor pair isType and setType, following the
             * is-prefix convention for booleans.
             */
            public boolean isType() {
                return type;
            }

            public void setType(boolean type) {
                this.type = type;
            }

            public String getParagraphName() {
                return paragraphName;
            }

            public void setParagraphName(String paragraphName) {
                this.paragraphName = paragraphName;
            }

            /**
             * position is stored as a number with no link to the list it refers to; if that list
             * is reordered or trimmed, the stored values go stale until they are written again.
             */
            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }
    }
}
