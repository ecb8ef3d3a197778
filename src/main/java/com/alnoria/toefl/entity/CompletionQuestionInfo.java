/*
 * Maps a completion question's raw fields onto GenericQuestionInfo. group_level drives both
 * states: -1 means locked and 0 or above means a result exists, so the two are never true
 * together.
 */
package com.alnoria.toefl.entity;

public class CompletionQuestionInfo implements GenericQuestionInfo {
	public int question_id;
	public String question_title;
	public int sequence_number;
	public int group_level;
	public String zip_url;


	@Override
	public int getId() {
		return question_id;
	}

	@Override
	public int getPointLevel() {
		return group_level;
	}

	/**
	 * This type tracks no exercise or required counts, so both return 0.
	 */
	@Override
	public int getExerciseAmount() {
		return 0;
	}

	@Override
	public int getNeedAmount() {
		return 0;
	}

	@Override
	public int getUnitSequence() {
		return sequence_number;
	}

	@Override
	public boolean isLocked() {
		return group_level == -1;
	}

	@Override
	public String getQuestionName() {
		return question_title;
	}

	@Override
	public String getLockViewTitle() {
		// The title is built from the sequence number; for example, sequence_number 3 gives 第3题.
		return String.format("第%d题", sequence_number);
	}

	@Override
	public String getDownloadUrl() {
		return zip_url;
	}

	@Override
	public boolean hasExerciseResult() {
		return group_level >= 0;
	}

	@Override
	public String getContent() {
		return null;
	}
}
