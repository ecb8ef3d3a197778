/*
 * Holds one speaking-practice question: its identifiers, its text and written analysis, a single
 * sample, the user's earlier results, and three lists of SampleBean entries for video, text and
 * audio analysis. The outer class and ResultsBean only store values through getters and setters
 * and have no logic. Of the three classes, only SampleBean implements Parcelable, so it alone can
 * be written into an Android Parcel or Bundle. Nothing is copied or validated: getters return the
 * stored references, so a caller that edits a returned list also edits this object's list. Any
 * field left unset stays null or zero.
 */
package com.alnoria.toefl.module.exercise.independent.tongue.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 口语训练数据
 */

public class TongueResp {

    private int group_id;
    private String group_name;
    private int question_id;
    private int sequence_number;
    private String content;
    private String analysis;
    private int category;
    private int share_count;
    /**
     * A single SampleBean kept apart from the analysis lists; it stays null until it is set.
     */
    private SampleBean sample;
    private List<ResultsBean> results;
    /**
     * The three analysis lists reuse SampleBean and are typed as ArrayList, the type that
     * Bundle.putParcelableArrayList and Intent.putParcelableArrayListExtra accept, so they can be
     * passed between screens as they are.
     */
    private ArrayList<SampleBean> analysisVideo;
    private ArrayList<SampleBean> analysisText;
    private ArrayList<SampleBean> analysisAudio;

    public ArrayList<SampleBean> getAnalysisAudio() {
        return analysisAudio;
    }

    public void setAnalysisAudio(ArrayList<SampleBean> analysisAudio) {
        this.analysisAudio = analysisAudio;
    }

    public ArrayList<SampleBean> getAnalysisText() {
        return analysisText;
    }

    public void setAnalysisText(ArrayList<SampleBean> analysisText) {
        this.analysisText = analysisText;
    }

    public ArrayList<SampleBean> getAnalysisVideo() {
        return analysisVideo;
    }

    public void setAnalysisVideo(ArrayList<SampleBean> analysisVideo) {
        this.analysisVideo = analysisVideo;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(int sequence_number) {
        this.sequence_number = sequence_number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public SampleBean getSample() {
        return sample;
    }

    public void setSample(SampleBean sample) {
        this.sample = sample;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One sample or analysis entry that can travel in a Parcel; isSelected travels with it, so a
     * selection made before parcelling is still there after unparcelling.
     */
    public static class SampleBean implements Parcelable {

        private String content;
        private String teacherNickname;
        private String teacherAvatar;
        private String audioLength;
        /**
         * Selection flag; unlike the other fields it is a boolean, and it is written to the Parcel
         * as a single byte.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getAudioLength() {
            return audioLength;
        }

        public void setAudioLength(String audioLength) {
            this.audioLength = audioLength;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTeacherNickname() {
            return teacherNickname;
        }

        public void setTeacherNickname(String teacherNickname) {
            this.teacherNickname = teacherNickname;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        @Override
        public int describeContents() {
            // Returning 0 means no special objects, such as file descriptors, are flattened into
            // the Parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This field order is the Parcel format: content, teacherNickname, teacherAvatar,
            // audioLength, then the selection byte. The Parcel constructor reads in exactly this
            // order, so any field added, removed or reordered must be changed in both places, or
            // every later value shifts into the wrong field.
            dest.writeString(this.content);
            dest.writeString(this.teacherNickname);
            dest.writeString(this.teacherAvatar);
            dest.writeString(this.audioLength);
            // true is written as 1 and false as 0; on reading, any nonzero byte counts as true.
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        }

        public SampleBean() {
        }

        /**
         * Reads back what writeToParcel wrote, in the same order; a null string written with
         * writeString reads back as null.
         */
        protected SampleBean(Parcel in) {
            this.content = in.readString();
            this.teacherNickname = in.readString();
            this.teacherAvatar = in.readString();
            this.audioLength = in.readString();
            this.isSelected = in.readByte() != 0;
        }

        /**
         * Android requires a Parcelable to have a public static final field named CREATOR.
         * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
         * nulls of the given size.
         */
        public static final Creator<SampleBean> CREATOR = new Creator<SampleBean>() {
            @Override
            public SampleBean createFromParcel(Parcel source) {
                return new SampleBean(source);
            }

            @Override
            public SampleBean[] newArray(int size) {
                return new SampleBean[size];
            }
        };
    }

    /**
     * One earlier attempt at the question. It is not Parcelable, so it cannot go into a Bundle as
     * it is. Its audio_length is an int, while SampleBean keeps audioLength as a String.
     */
    public static class ResultsBean {

        private int result_id;
        private long created_at;
        private String content;
        private int audio_length;
        private int is_share;
        private int praise_amount;

        public int getResult_id() {
            return result_id;
        }

        public void setResult_id(int result_id) {
            this.result_id = result_id;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getAudio_length() {
            return audio_length;
        }

        public void setAudio_length(int audio_length) {
            this.audio_length = audio_length;
        }

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public int getPraise_amount() {
            return praise_amount;
        }

        public void setPraise_amount(int praise_amount) {
            this.praise_amount = praise_amount;
        }
    }
}
