/*
 * Describes one vocabulary exercise group: its title and id, the list of questions, and a results
 * block with level, rate, average speed and the wrong answers. The nested beans are plain holders,
 * and no method here computes, filters or copies between them. Lists returned by getters are the
 * same objects that were set.
 */
package com.alnoria.toefl.module.exercise.vocabulary.model;

import java.util.List;

public class VocabularyExerciseResp {
    private List<VocabularyExerciseResp.QuestionsBean> questions;
    /**
     * Nothing here copies this id into each QuestionsBean.groupId, so a caller that needs it per
     * question must set it there.
     */
    private int group_id;
    /**
     * Stays null until setResults is called, so callers reading the level or the wrong answers
     * must check for null first.
     */
    private ResultsBean results;
    private String title;

    public List<VocabularyExerciseResp.QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<VocabularyExerciseResp.QuestionsBean> questions) {
        this.questions = questions;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class QuestionsBean {
        private String content;
        private int id;
        /**
         * Public and separate from id above; it can be written directly or through setGroupId.
         */
        public int groupId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }
    }

    public static class ResultsBean {
        /**
         * Wrong answers in name only: the class does not check is_correct on the entries it holds.
         */
        private List<VocabularyExerciseResp.WrongBean> wrong_results;
        private int group_level;
        /**
         * An int, whereas avg_speed beside it is kept as a String.
         */
        private int rate;
        private String avg_speed;

        public List<VocabularyExerciseResp.WrongBean> getWrong_results() {
            return wrong_results;
        }

        public void setWrong_results(List<VocabularyExerciseResp.WrongBean> wrong_results) {
            this.wrong_results = wrong_results;
        }

        public int getGroup_level() {
            return group_level;
        }

        public void setGroup_level(int group_level) {
            this.group_level = group_level;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public String getAvg_speed() {
            return avg_speed;
        }

        public void setAvg_speed(String avg_speed) {
            this.avg_speed = avg_speed;
        }
    }

    public static class WrongBean {
        private String answer;
        private int question_id;
        private int is_correct;
        /**
         * These public camelCase fields are separate from question_id and is_correct above, and
         * writing one field of a pair leaves the other unchanged.
         */
        public int questionId;
        public int isCorrect;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public int getIs_correct() {
            return is_correct;
        }

        public void setIs_correct(int is_correct) {
            this.is_correct = is_correct;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }
    }
}
