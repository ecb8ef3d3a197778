package com.alnoria.toefl.view.activities.words;

/**
 * One studied word in a word-list submission: its question id and sequence number.
 */
public class WordSubmitInfo {
	private int questionId;
	private int questionSeq;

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
}
