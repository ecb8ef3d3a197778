/*
 * Carries the grammar data for one group: a group id, its questions, a ResultBean and a sequence
 * number, and it can be parcelled. Both the exercise presenter and the report presenter cast event
 * data to this type and read its questions. The report presenter also reads its results.
 */
package com.alnoria.toefl.module.exercise.grammar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GrammarResp implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as group_id, questions, results, sequence_number. The Parcel constructor reads
        // them back in this order, so any new field must go at the same position in both.
        dest.writeInt(this.group_id);
        dest.writeTypedList(this.questions);
        dest.writeParcelable(this.results, flags);
        dest.writeInt(this.sequence_number);
    }

    private ResultBean results;

    public void setResults(ResultBean results) {
        this.results = results;
    }

    public ResultBean getResults() {
        return results;
    }

    protected GrammarResp(Parcel in) {
        this.group_id = in.readInt();
        this.questions = in.createTypedArrayList(QuestionsBeans.CREATOR);
        // writeParcelable stores the class name, so reading needs a class loader that can find
        // ResultBean; ResultBean's own loader is passed for that.
        this.results = in.readParcelable(ResultBean.class.getClassLoader());
        this.sequence_number = in.readInt();
    }

    public static final Creator<GrammarResp> CREATOR = new Creator<GrammarResp>() {
        @Override
        public GrammarResp createFromParcel(Parcel source) {
            return new GrammarResp(source);
        }

        @Override
        public GrammarResp[] newArray(int size) {
            return new GrammarResp[size];
        }
    };

    private int group_id;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    private List<QuestionsBeans> questions;

    private int sequence_number;

    public List<QuestionsBeans> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBeans> questions) {
        this.questions = questions;
    }


    public int getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(int sequence_number) {
        this.sequence_number = sequence_number;
    }

}
