/*
 * Question entry in the retelling list, exposed as GenericQuestionInfo. Lock state combines the
 * id, the repository-wide latest unlocked id and whether top_score is present. A non-empty
 * top_score both unlocks the item and marks it as having a result. The sequence number arrives as
 * text and is parsed to an int when requested.
 */
package com.alnoria.toefl.entity;

import android.text.TextUtils;

import com.alnoria.toefl.view.activities.memory.MemoryQuestionRepository;

/**
 * 描述：复述练习模块-问题
 */
public class MemoryQuestionInfo implements GenericQuestionInfo {
	//	"id" : 69,
	public int id;
	//	"sequence_number" : "6",
	public String sequence_number;
	//	"top_score" : "",
	public String top_score;
	//	"group_level" : 0
	public int group_level;
	public boolean is_today_task;

	public String content;
	public String content_ch;
	public String avg_speed;


	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getPointLevel() {
		return group_level;
	}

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
		// Null or empty text gives 0. Any other non-numeric text makes parseInt throw
		// NumberFormatException.
		return TextUtils.isEmpty (sequence_number) ? 0 :Integer.parseInt (sequence_number);
	}

	@Override
	public boolean isLocked() {
		// 如果任务题目id为1 则永远解锁；或者如果id小于等于现有可解锁的题目id，也解锁；
		// 否则，如果有成绩，也解锁
		return !(id == 1 || id <= MemoryQuestionRepository.getInstance().getLatestUnlockedQuestionId()
				|| !TextUtils.isEmpty(top_score));
	}

	@Override
	public String getQuestionName() {
		// %s inserts the text as received, so "6" becomes 第6题.
		return String.format("第%s题", sequence_number);
	}

	@Override
	public String getLockViewTitle() {
		return getQuestionName();
	}

	@Override
	public boolean hasExerciseResult() {
		return !TextUtils.isEmpty(top_score);
	}

	@Override
	public String getContent() {
		return null;
	}

	@Override
	public String getDownloadUrl() {
		return null;
	}
}
