/*
 * Payload for posting a listening exercise result: exercise ids, plan day, start and end times,
 * question id, a rate and per-section QuestionResults. Only custom_exercise_id is renamed for
 * Gson; the other fields use their Java names as JSON keys. The nested QuestionResults is
 * Parcelable, but the outer class is not.
 */
package com.alnoria.toefl.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListenTypePostEntity {

	// 序列化为 exerciseId
	@SerializedName("exerciseId")
	public int custom_exercise_id;

	/**
	 * These two ids have no SerializedName, so Gson uses live_exercise_id and history_exercise_id
	 * as the keys.
	 */
	public int live_exercise_id;
	public int history_exercise_id;


	private int planDayId;
	private String startTime;
	private String endTime;
	private int question_id;
	private List<QuestionResults> question_results;
	private int rate;

	public int getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

	public List<QuestionResults> getQuestion_results() {
		return question_results;
	}

	public void setQuestion_results(List<QuestionResults> question_results) {
		this.question_results = question_results;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}
	public int getPlanDayId() {
		return planDayId;
	}

	public void setPlanDayId(int planDayId) {
		this.planDayId = planDayId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	public static class QuestionResults implements Parcelable {

		private int is_correct;
		private int section_number;
		private String answer;

		public QuestionResults() {
		}

		/**
		 * Reads in the same order writeToParcel writes: section_number, is_correct, then answer.
		 * The order in which the fields are declared plays no part.
		 */
		protected QuestionResults(Parcel in) {
			this.section_number = in.readInt();
			this.is_correct = in.readInt();
			this.answer = in.readString();
		}

		/**
		 * Lets Android rebuild QuestionResults objects, including those inside lists written with
		 * writeList.
		 */
		public static final Creator<QuestionResults> CREATOR = new Creator<QuestionResults>() {
			@Override
			public QuestionResults createFromParcel(Parcel in) {
				return new QuestionResults(in);
			}

			@Override
			public QuestionResults[] newArray(int size) {
				return new QuestionResults[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This order must match the Parcel constructor. Swapping the two ints would silently
			// exchange the section number and the correctness flag.
			dest.writeInt(this.section_number);
			dest.writeInt(this.is_correct);
			dest.writeString(this.answer);
		}


		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		public int getIs_correct() {
			return is_correct;
		}

		public void setIs_correct(int is_correct) {
			this.is_correct = is_correct;
		}

		public int getSection_number() {
			return section_number;
		}

		public void setSection_number(int section_number) {
			this.section_number = section_number;
		}
	}
}
