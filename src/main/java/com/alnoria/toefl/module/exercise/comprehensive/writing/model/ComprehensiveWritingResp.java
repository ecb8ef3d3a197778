/*
 * Holds the server's reply for one comprehensive-writing question: analysis, audio link, content,
 * message, ids, the user's past answers and three lists of analysis samples. It is Parcelable so
 * the result screen can hand the whole object to the sample-answer screen in an Intent. The outer
 * class and the nested answer class each write their fields in a fixed order and read them back in
 * that same order through their CREATORs. The answers are written as a typed list, so the nested
 * class's parcel pair must stay consistent as well.
 */
package com.alnoria.toefl.module.exercise.comprehensive.writing.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;

import java.util.ArrayList;
import java.util.List;

public class ComprehensiveWritingResp implements Parcelable {

    /**
     * The result screen treats any non-null value as meaning a teacher explanation exists, and
     * forwards it unchanged to the player screen.
     */
    private String analysis;
    private String audio_url;
    private String content;
    private String message;
    private int question_id;
    private int question_sequence_number;
    /**
     * The result list displays these rows and its item-click position indexes into this same list,
     * so row order here decides which answer a tap opens.
     */
    private List<QuestionAnswersBean> question_answers;
    /**
     * These three lists go through the parcel with writeList/readArrayList, which record each
     * element's type, rather than the typed-list pair used for question_answers.
     */
    private ArrayList<TongueResp.SampleBean> analysisAudio;
    private ArrayList<TongueResp.SampleBean> analysisText;
    private ArrayList<TongueResp.SampleBean> analysisVideo;

    public ArrayList<TongueResp.SampleBean> getAnalysisAudio() {
        return analysisAudio;
    }

    public void setAnalysisAudio(ArrayList<TongueResp.SampleBean> analysisAudio) {
        this.analysisAudio = analysisAudio;
    }

    public ArrayList<TongueResp.SampleBean> getAnalysisText() {
        return analysisText;
    }

    public void setAnalysisText(ArrayList<TongueResp.SampleBean> analysisText) {
        this.analysisText = analysisText;
    }

    public ArrayList<TongueResp.SampleBean> getAnalysisVideo() {
        return analysisVideo;
    }

    public void setAnalysisVideo(ArrayList<TongueResp.SampleBean> analysisVideo) {
        this.analysisVideo = analysisVideo;
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, then question_id, then
     * question_sequence_number, then the answer list and the audio, text and video analysis lists.
     * Change one side and you must change the other, or every later value shifts.
     */
    protected ComprehensiveWritingResp(Parcel in) {
        analysis = in.readString();
        audio_url = in.readString();
        content = in.readString();
        message = in.readString();
        question_id = in.readInt();
        question_sequence_number = in.readInt();
        // createTypedArrayList rebuilds each answer through QuestionAnswersBean.CREATOR; a list
        // written as null comes back as null, not as an empty list.
        question_answers = in.createTypedArrayList(QuestionAnswersBean.CREATOR);
        // The SampleBean class loader is passed so the parcel can load the element classes that
        // writeList recorded for each value.
        analysisAudio = in.readArrayList(TongueResp.SampleBean.class.getClassLoader());
        analysisText = in.readArrayList(TongueResp.SampleBean.class.getClassLoader());
        analysisVideo = in.readArrayList(TongueResp.SampleBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(analysis);
        dest.writeString(audio_url);
        dest.writeString(content);
        dest.writeString(message);
        dest.writeInt(question_id);
        dest.writeInt(question_sequence_number);
        // writeTypedList stores a count and then each element's own fields without a class name,
        // which is why the reader must name the CREATOR explicitly.
        dest.writeTypedList(question_answers);
        // writeList tags each element with its type, so these lists can be read back without a
        // CREATOR, at the cost of extra space.
        dest.writeList(analysisAudio);
        dest.writeList(analysisText);
        dest.writeList(analysisVideo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<ComprehensiveWritingResp> CREATOR = new Creator<ComprehensiveWritingResp>() {
        @Override
        public ComprehensiveWritingResp createFromParcel(Parcel in) {
            return new ComprehensiveWritingResp(in);
        }

        @Override
        public ComprehensiveWritingResp[] newArray(int size) {
            return new ComprehensiveWritingResp[size];
        }
    };

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getQuestion_sequence_number() {
        return question_sequence_number;
    }

    public void setQuestion_sequence_number(int question_sequence_number) {
        this.question_sequence_number = question_sequence_number;
    }

    public List<QuestionAnswersBean> getQuestion_answers() {
        return question_answers;
    }

    public void setQuestion_answers(List<QuestionAnswersBean> question_answers) {
        this.question_answers = question_answers;
    }

    /**
     * One stored answer to the question; it parcels itself so the outer class can write the answer
     * list with writeTypedList.
     */
    public static class QuestionAnswersBean implements Parcelable {

        /**
         * Passed to the detail screen as spendTime, where a value of 0 suppresses the
         * time-and-word-count line.
         */
        private int spend_time;
        private int type;
        private String answer_content;
        /**
         * Kept as the server's string; display code converts it with TimeUtil.getTimeMdhm2 rather
         * than parsing it here.
         */
        private String answer_created_at;

        /**
         * Reads two ints and then two strings, the exact order writeToParcel uses below;
         * reordering either side would, for example, load the type value into spend_time.
         */
        protected QuestionAnswersBean(Parcel in) {
            spend_time = in.readInt();
            type = in.readInt();
            answer_content = in.readString();
            answer_created_at = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(spend_time);
            dest.writeInt(type);
            dest.writeString(answer_content);
            dest.writeString(answer_created_at);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<QuestionAnswersBean> CREATOR = new Creator<QuestionAnswersBean>() {
            @Override
            public QuestionAnswersBean createFromParcel(Parcel in) {
                return new QuestionAnswersBean(in);
            }

            @Override
            public QuestionAnswersBean[] newArray(int size) {
                return new QuestionAnswersBean[size];
            }
        };

        public int getSpend_time() {
            return spend_time;
        }

        public void setSpend_time(int spend_time) {
            this.spend_time = spend_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAnswer_content() {
            return answer_content;
        }

        public void setAnswer_content(String answer_content) {
            this.answer_content = answer_content;
        }

        public String getAnswer_created_at() {
            return answer_created_at;
        }

        public void setAnswer_created_at(String answer_created_at) {
            this.answer_created_at = answer_created_at;
        }
    }
}
