/*
 * Holds a list of result entries, each with a content object describing the question, the given
 * answer, a question number, a section number and an is_correct int. Both nested classes are inner
 * (non-static) classes, so each instance keeps a hidden reference to the object that created it: a
 * TpoResultsEntity needs an enclosing TpoReadExerciseTypeWrongResult, and a ContentEntity needs an
 * enclosing TpoResultsEntity. Because all three types are Serializable, serializing an entry also
 * serializes that enclosing chain. Getters return stored lists and objects directly, without
 * copies.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

public class TpoReadExerciseTypeWrongResult implements Serializable {
    /**
     * tpo_results is public with accessors, and the list is held by reference, so changes through
     * either path act on the same list.
     */
    public List<TpoResultsEntity> tpo_results;

    public List<TpoResultsEntity> getTpo_results() {
        return tpo_results;
    }

    public void setTpo_results(List<TpoResultsEntity> tpo_results) {
        this.tpo_results = tpo_results;
    }

    /**
     * Constructing one outside this class takes the form outer.new TpoResultsEntity(), since an
     * inner class has no instance without an outer object.
     */
    public class TpoResultsEntity implements Serializable {
        public ContentEntity content;
        /**
         * answer is a single String here, while the nested content holds answer, answer1 and
         * answer2 as lists; nothing keeps them consistent.
         */
        public String answer;
        public int question_number;
        /**
         * is_correct is private with accessors, unlike the public fields beside it; it defaults to
         * 0, and this code assigns its values no meaning.
         */
        private int is_correct;
        /**
         * section_number is a String at this level but an int inside ContentEntity, so the two are
         * stored separately and may differ.
         */
        public String section_number;

        public ContentEntity getContent() {
            return content;
        }

        public void setContent(ContentEntity content) {
            this.content = content;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getQuestion_number() {
            return question_number;
        }

        public void setQuestion_number(int question_number) {
            this.question_number = question_number;
        }

        public int getIs_correct() {
            return is_correct;
        }

        public void setIs_correct(int is_correct) {
            this.is_correct = is_correct;
        }

        public String getSection_number() {
            return section_number;
        }

        public void setSection_number(String section_number) {
            this.section_number = section_number;
        }

        /**
         * Constructing a ContentEntity requires a TpoResultsEntity instance, as in entry.new
         * ContentEntity(), and the new object keeps that entry reachable.
         */
        public class ContentEntity implements Serializable {
            /**
             * question_id is a String here, whereas TpoListenRepeatUnitContent keeps its
             * question_id as an int.
             */
            private String question_id;
            private String title;
            public String question_type;
            /**
             * paragraph_index defaults to 0, so an absent index and index 0 are indistinguishable.
             */
            public int paragraph_index;
            public String paragraph_key_word;
            public String question_type_content;
            public String prompt;
            public String analysis;
            public List<String> en;
            public List<String> ch;
            public List<String> option;
            public List<String> answer;
            public List<String> audio;
            /**
             * g1 and g2 are distinct from the public G1 and G2 because Java names are
             * case-sensitive; the getters and setters reach only the lowercase pair.
             */
            private String g1;
            private String g2;
            public List<String> answer1;
            public List<String> answer2;
            /**
             * section_number is private and int-typed, separate from the String section_number of
             * the enclosing entry.
             */
            private int section_number;
            public String G1;
            public String G2;

            public String getQuestion_id() {
                return question_id;
            }

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public void setQuestion_type(String question_type) {
                this.question_type = question_type;
            }

            public int getParagraph_index() {
                return paragraph_index;
            }

            public void setParagraph_index(int paragraph_index) {
                this.paragraph_index = paragraph_index;
            }

            public String getParagraph_key_word() {
                return paragraph_key_word;
            }

            public void setParagraph_key_word(String paragraph_key_word) {
                this.paragraph_key_word = paragraph_key_word;
            }

            public String getQuestion_type_content() {
                return question_type_content;
            }

            public void setQuestion_type_content(String question_type_content) {
                this.question_type_content = question_type_content;
            }

            public String getPrompt() {
                return prompt;
            }

            public void setPrompt(String prompt) {
                this.prompt = prompt;
            }

            public String getAnalysis() {
                return analysis;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            public List<String> getEn() {
                return en;
            }

            public void setEn(List<String> en) {
                this.en = en;
            }

            public List<String> getCh() {
                return ch;
            }

            public void setCh(List<String> ch) {
                this.ch = ch;
            }

            public List<String> getOption() {
                return option;
            }

            public void setOption(List<String> option) {
                this.option = option;
            }

            public List<String> getAnswer() {
                return answer;
            }

            public void setAnswer(List<String> answer) {
                this.answer = answer;
            }

            public List<String> getAudio() {
                return audio;
            }

            public void setAudio(List<String> audio) {
                this.audio = audio;
            }

            public String getG1() {
                return g1;
            }

            public void setG1(String g1) {
                this.g1 = g1;
            }

            public String getG2() {
                return g2;
            }

            public void setG2(String g2) {
                this.g2 = g2;
            }

            public List<String> getAnswer1() {
                return answer1;
            }

            public void setAnswer1(List<String> answer1) {
                this.answer1 = answer1;
            }

            public List<String> getAnswer2() {
                return answer2;
            }

            public void setAnswer2(List<String> answer2) {
                this.answer2 = answer2;
            }

            public int getSection_number() {
                return section_number;
            }

            public void setSection_number(int section_number) {
                this.section_number = section_number;
            }
        }
    }
}
