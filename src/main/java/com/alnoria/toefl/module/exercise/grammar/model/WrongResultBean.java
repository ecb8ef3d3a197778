/*
 * Records one answered question: the answer string, a correctness flag and the question id, and it
 * can be parcelled inside a submission. The flag and the id are each held twice, as public
 * camelCase fields and as private snake_case fields. The constructor and the Parcel path fill both
 * copies, while the setters change only the snake_case copy.
 */
package com.alnoria.toefl.module.exercise.grammar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WrongResultBean implements Parcelable {
    public int isCorrect;
    public int questionId;
    //答案
    private String answer;
    private int is_correct;
    private int question_id;

    public WrongResultBean(String answer, int is_correct, int question_id) {
        this.answer = answer;
        this.is_correct = is_correct;
        // Both copies start equal here. They diverge only after a setter call or a direct write to
        // a public field.
        this.isCorrect = is_correct;
        this.questionId = question_id;
        this.question_id = question_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as answer, is_correct, question_id, isCorrect, questionId and read back in that
        // order, so both copies survive parcelling even when they differ.
        dest.writeString(this.answer);
        dest.writeInt(this.is_correct);
        dest.writeInt(this.question_id);
        dest.writeInt(this.isCorrect);
        dest.writeInt(this.questionId);
    }

    protected WrongResultBean(Parcel in) {
        this.answer = in.readString();
        this.is_correct = in.readInt();
        this.question_id = in.readInt();
        this.isCorrect = in.readInt();
        this.questionId = in.readInt();
    }

    public static final Parcelable.Creator<WrongResultBean> CREATOR = new Parcelable.Creator<WrongResultBean>() {
        @Override
        public WrongResultBean createFromParcel(Parcel source) {
            return new WrongResultBean(source);
        }

        @Override
        public WrongResultBean[] newArray(int size) {
            return new WrongResultBean[size];
        }
    };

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

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
