/*
 * Two wrapper levels lead to the question list. Both grammar_group and grammar_questions start
 * null, so a reader must check each level in turn. The snake_case names follow the key path given
 * in the class comment.
 */
package com.alnoria.toefl.baofen.read.grammar;

import java.util.List;

/**
 * Questions of one save-score grammar unit, under grammar_group.grammar_questions; each question's
 * content is its passage XML.
 */
public class GrammarUnitContent {

    private GrammarGroupEntity grammar_group;

    public GrammarGroupEntity getGrammar_group() {
        return grammar_group;
    }

    public void setGrammar_group(GrammarGroupEntity grammar_group) {
        this.grammar_group = grammar_group;
    }

    public static class GrammarGroupEntity {

        private List<GrammarQuestionsEntity> grammar_questions;

        public List<GrammarQuestionsEntity> getGrammar_questions() {
            return grammar_questions;
        }

        public void setGrammar_questions(List<GrammarQuestionsEntity> grammar_questions) {
            this.grammar_questions = grammar_questions;
        }

        public static class GrammarQuestionsEntity {

            /**
             * Only an int id; duplicates are not checked.
             */
            private int id;
            /**
             * Raw passage text; nothing in this class parses it.
             */
            private String content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
