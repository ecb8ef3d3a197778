/*
 * Fills one list row per saved answer to a comprehensive-writing question, showing the answer text
 * and its formatted creation time; ComprehensiveWritingResultActivity creates it empty and gives
 * it the reply's answer list once the request returns.
 */
package com.alnoria.toefl.module.exercise.comprehensive.writing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingResp;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class ComprehensiveResultAdapter extends CommonAdapter<ComprehensiveWritingResp.QuestionAnswersBean> {
    /**
     *
     * @param context  上下文参数
     * @param data     list的数据
     */
    public ComprehensiveResultAdapter(
            @NonNull Context context,
            @NonNull List<ComprehensiveWritingResp.QuestionAnswersBean> data) {
        super(context, data);
        // Every row uses this single layout, so convert needs no view-type branching.
        addDelegate(new AbsAdapterDelegate<>(R.layout.item_comprehensive_composition_result));
    }

    @Override
    protected void convert(ViewHolder vh, ComprehensiveWritingResp.QuestionAnswersBean data, int position) {
        vh.setText(R.id.tv_content, data.getAnswer_content());
        // The creation time arrives as a string and TimeUtil reformats it, the same call the
        // detail screen uses for its timestamp.
        vh.setText(R.id.tv_time_left, TimeUtil.getTimeMdhm2(data.getAnswer_created_at()));
    }
}
