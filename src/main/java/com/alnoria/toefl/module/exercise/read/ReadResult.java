/*
 * Parcelable wrapper that moves one ResultBean, and through it a list of QuestionResultsBean,
 * between screens. writeToParcel and the Parcel constructor must stay symmetric: each writes or
 * reads exactly one value in the same order. The CREATOR fields are what Android uses to rebuild
 * each level.
 */
package com.alnoria.toefl.module.exercise.read;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnoria.toefl.module.exercise.listeningcomprehension.QuestionResultsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * TPO 阅读一组题的作答结果，交给报告页（extra "result"），以 Parcelable 传递。
 */
public class ReadResult implements Parcelable {
    private ResultBean result;

    public ReadResult() {
    }

    protected ReadResult(Parcel in) {
        // The ResultBean class loader lets Android find its CREATOR, and a null result written by
        // writeParcelable reads back as null.
        result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(result, flags);
    }

    public static final Creator<ReadResult> CREATOR = new Creator<ReadResult>() {
        @Override
        public ReadResult createFromParcel(Parcel source) {
            return new ReadResult(source);
        }

        @Override
        public ReadResult[] newArray(int size) {
            return new ReadResult[size];
        }
    };

    public static class ResultBean implements Parcelable {
        /**
         * Must hold QuestionResultsBean items, because they are rebuilt with that type's CREATOR.
         */
        private List<QuestionResultsBean> questionResults;

        public ResultBean() {
        }

        protected ResultBean(Parcel in) {
            // readTypedList fills an existing list, so one is created first. A null list written
            // by writeTypedList therefore comes back as an empty list, not null.
            questionResults = new ArrayList<>();
            in.readTypedList(questionResults, QuestionResultsBean.CREATOR);
        }

        public List<QuestionResultsBean> getQuestionResults() {
            return questionResults;
        }

        public void setQuestionResults(List<QuestionResultsBean> questionResults) {
            this.questionResults = questionResults;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(questionResults);
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
