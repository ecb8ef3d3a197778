package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.module.explain.ExplainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Job: see model answers and explanations. The speaking and writing screens open the explanation
 * page from their menu with their question's samples (their part's server answer); here it is
 * started with such samples: the text explanations show, and the audio tab opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplainTest {

    @Test
    public void explanationPageShowsTheSamples() {
        ArrayList<TongueResp.SampleBean> text = new ArrayList<>();
        text.add(new Gson().fromJson("{\"content\":\"先亮观点，再给两个理由。\",\"teacherNickname\":\"王老师\"}", TongueResp.SampleBean.class));
        ExplainActivity page = ToeflApp.launch(ExplainActivity.class, new Intent()
                .putParcelableArrayListExtra("analysisText", text)
                .putParcelableArrayListExtra("analysisAudio", new ArrayList<TongueResp.SampleBean>())
                .putParcelableArrayListExtra("analysisVideo", new ArrayList<TongueResp.SampleBean>()));
        final RecyclerView samples = page.findViewById(R.id.rv_content);
        ToeflApp.waitUntil("the text explanations", 5000, () -> samples.getAdapter() != null && samples.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = samples.getAdapter().createViewHolder(samples, samples.getAdapter().getItemViewType(0));
        samples.getAdapter().bindViewHolder(row, 0);
        assertTrue(ToeflApp.texts(row.itemView).contains("先亮观点，再给两个理由。"));
        ToeflApp.tap(page.findViewById(R.id.tv_analysis_audio));
    }
}
