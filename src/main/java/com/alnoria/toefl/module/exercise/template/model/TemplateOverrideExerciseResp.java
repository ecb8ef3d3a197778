/*
 * Scored result of a submitted exercise, nested three levels: the result holds a list of
 * paragraphs, and each paragraph holds a list of answers with an is_correct flag. All three
 * classes implement Parcelable so the exercise screen can put the whole tree into a Bundle under
 * "result" and hand it to the report screen. Each class writes its fields in a fixed order in
 * writeToParcel, and its Parcel constructor reads them back in exactly that order. Nested lists
 * travel with writeList/readList, which rebuild each element through that element class's CREATOR.
 */
package com.alnoria.toefl.module.exercise.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 套写练习提交结果相应结果
 */

public class TemplateOverrideExerciseResp implements Parcelable {

    /**
     * 结果相应数据
     *      "avg_speed" : 	//平均速度
     "avg_speed_format" : //平均速度文本
     "group_level" : 	//等级
     "paragraph" : 	// 段落
     [
     {
     "id" : 1,
     "answers" : [{"content" : "The duty of police is to protect people rather than pursue a criminal after crime has been committed.","is_correct" : 1}]

     }
     ],
     "rate" : 78 // 得分
     */

    private double avg_speed;
    private String avg_speed_format;
    private int group_level;
    /**
     * Score of the attempt, for example 78 as in the sample above.
     */
    private double rate;
    private List<ParagraphBean> paragraph;

    public double getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(double avg_speed) {
        this.avg_speed = avg_speed;
    }

    public String getAvg_speed_format() {
        return avg_speed_format;
    }

    public void setAvg_speed_format(String avg_speed_format) {
        this.avg_speed_format = avg_speed_format;
    }

    public int getGroup_level() {
        return group_level;
    }

    public void setGroup_level(int group_level) {
        this.group_level = group_level;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public List<ParagraphBean> getParagraph() {
        return paragraph;
    }

    public void setParagraph(List<ParagraphBean> paragraph) {
        this.paragraph = paragraph;
    }

    //----------------------------------------------------序列化----------------------------------------
    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (double, String, int, double, list) must stay identical to the read
        // order in the Parcel constructor, because a Parcel has no field names and a mismatch
        // would misread every later value.
        dest.writeDouble(this.avg_speed);
        dest.writeString(this.avg_speed_format);
        dest.writeInt(this.group_level);
        dest.writeDouble(this.rate);
        // Each ParagraphBean is written as a Parcelable value tagged with its class name, and a
        // null list is written as length -1.
        dest.writeList(this.paragraph);
    }

    public TemplateOverrideExerciseResp() {
    }

    /**
     * Rebuilds the object from a Parcel written by writeToParcel, reading fields in the same
     * order.
     */
    protected TemplateOverrideExerciseResp(Parcel in) {
        this.avg_speed = in.readDouble();
        this.avg_speed_format = in.readString();
        this.group_level = in.readInt();
        this.rate = in.readDouble();
        // readList fills an existing list instead of returning one, so the list is created first.
        // A null list written on the other side therefore comes back as this empty list.
        this.paragraph = new ArrayList<ParagraphBean>();
        // The element class loader lets the framework resolve the ParagraphBean class name stored
        // in the parcel.
        in.readList(this.paragraph, ParagraphBean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * and uses newArray when it needs an array of this type.
     */
    public static final Parcelable.Creator<TemplateOverrideExerciseResp> CREATOR = new Parcelable.Creator<TemplateOverrideExerciseResp>() {
        @Override
        public TemplateOverrideExerciseResp createFromParcel(Parcel source) {
            return new TemplateOverrideExerciseResp(source);
        }

        @Override
        public TemplateOverrideExerciseResp[] newArray(int size) {
            return new TemplateOverrideExerciseResp[size];
        }
    };

    /**
     * One paragraph of the result: an id plus the answers given for it. It follows the same
     * write/read order pattern as the outer class.
     */
    public static class ParagraphBean implements Parcelable {
        /**
         * "id" : 1,
         "answers" : [{"content" : "The duty of police is to protect people rather than pursue a criminal after crime has been committed.","is_correct" : 1}]
         */

        private int id;
        private List<AnswersBean> answers;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswersBean> answers) {
            this.answers = answers;
        }

        //-----------------------------------------序列化--------------------------------------------

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            // The answers list is read back in the Parcel constructor after id, matching this
            // order.
            dest.writeList(this.answers);
        }

        public ParagraphBean() {
        }

        protected ParagraphBean(Parcel in) {
            this.id = in.readInt();
            // As in the outer class, the list must exist before readList fills it.
            this.answers = new ArrayList<AnswersBean>();
            in.readList(this.answers, AnswersBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<ParagraphBean> CREATOR = new Parcelable.Creator<ParagraphBean>() {
            @Override
            public ParagraphBean createFromParcel(Parcel source) {
                return new ParagraphBean(source);
            }

            @Override
            public ParagraphBean[] newArray(int size) {
                return new ParagraphBean[size];
            }
        };

        /**
         * A single answer: its text and is_correct, which is 1 in the sample above.
         */
        public static class AnswersBean implements Parcelable {
            /**
             * content : The duty of police is to protect people rather than pursue a criminal after crime has been committed.
             * is_correct : 1
             */

            private String content;
            private int is_correct;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getIs_correct() {
                return is_correct;
            }

            public void setIs_correct(int is_correct) {
                this.is_correct = is_correct;
            }

            //----------------------------------------------序列化---------------------------------
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // content is written first and is_correct second; the constructor below reads them
                // in the same order.
                dest.writeString(this.content);
                dest.writeInt(this.is_correct);
            }

            public AnswersBean() {
            }

            protected AnswersBean(Parcel in) {
                this.content = in.readString();
                this.is_correct = in.readInt();
            }

            public static final Parcelable.Creator<AnswersBean> CREATOR = new Parcelable.Creator<AnswersBean>() {
                @Override
                public AnswersBean createFromParcel(Parcel source) {
                    return new AnswersBean(source);
                }

                @Override
                public AnswersBean[] newArray(int size) {
                    return new AnswersBean[size];
                }
            };
        }
    }
}
