/*
 * Result for one dictation question. It appears as the list items inside DictationResult and
 * DictationSubmitReq, and DictationReportAdapter colors cards by its is_correct code of 1, 2 or 3.
 * It is Parcelable, so a whole list can be written inside a DictationSubmitReq parcel through
 * CREATOR. Both the correctness flag and the sequence number are held twice: as a private
 * snake_case field with accessors and as a public camelCase field.
 */
package com.alnoria.toefl.module.exercise.dictation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WrongResultsBean implements Parcelable{

    private String answer;
    private String audioUrl;
    private String sample;
    private int is_correct;



    /**
     * These public fields have no accessors and are kept apart from is_correct and
     * question_sequence_number. Setting one copy does not change the other.
     */
    public int isCorrect;
    public int questionSequenceNumber;

    private int question_sequence_number;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    /**
     * Ints start at zero, which matches none of the codes the adapter colors, and the strings
     * start null.
     */
    public WrongResultsBean(){

    }


    /**
     * Must mirror writeToParcel: three strings, then four ints, in the same order.
     */
    protected WrongResultsBean(Parcel in) {
        answer=in.readString();
        audioUrl=in.readString();
        sample=in.readString();
        is_correct=in.readInt();
        isCorrect=in.readInt();
        questionSequenceNumber=in.readInt();
        question_sequence_number=in.readInt();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answer);
        dest.writeString(audioUrl);
        dest.writeString(sample);
        dest.writeInt(is_correct);
        dest.writeInt(isCorrect);
        dest.writeInt(questionSequenceNumber);
        dest.writeInt(question_sequence_number);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * DictationSubmitReq passes this CREATOR to createTypedArrayList to rebuild its lists.
     */
    public static final Creator<WrongResultsBean> CREATOR = new Creator<WrongResultsBean>() {
        @Override
        public WrongResultsBean createFromParcel(Parcel in) {
            return new WrongResultsBean(in);
        }

        @Override
        public WrongResultsBean[] newArray(int size) {
            return new WrongResultsBean[size];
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

    public int getQuestion_sequence_number() {
        return question_sequence_number;
    }

    public void setQuestion_sequence_number(int question_sequence_number) {
        this.question_sequence_number = question_sequence_number;
    }
}
