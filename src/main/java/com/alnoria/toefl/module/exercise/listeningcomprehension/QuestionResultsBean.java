/*
 * Parcelable holder for one question's result: its section number, an int correctness flag and the
 * answer text. writeToParcel writes the fields as int, int, then string, and the Parcel
 * constructor reads them back in that order.
 */
package com.alnoria.toefl.module.exercise.listeningcomprehension;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionResultsBean implements Parcelable{
    private int section_number;
    private int is_correct;

    private String answer;
    public QuestionResultsBean() {

    }

    /**
     * The reads must match writeToParcel field for field. Reordering one side without the other
     * shifts every value.
     */
    protected QuestionResultsBean(Parcel in) {
        section_number = in.readInt();
        is_correct=in.readInt();
        answer = in.readString();
    }

    public int getSection_number() {
        return section_number;
    }

    public void setSection_number(int section_number) {
        this.section_number = section_number;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(section_number);
        dest.writeInt(is_correct);
        dest.writeString(answer);
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<QuestionResultsBean> CREATOR = new Creator<QuestionResultsBean>() {
        @Override
        public QuestionResultsBean createFromParcel(Parcel source) {
            return new QuestionResultsBean(source);
        }

        @Override
        public QuestionResultsBean[] newArray(int size) {
            return new QuestionResultsBean[size];
        }
    };
}
