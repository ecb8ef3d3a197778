/*
 * Work follows the lifecycle: onCreateView inflates the layout and finds both views, then
 * onViewCreated reads the arguments, chooses the visible view and builds the adapter with this
 * fragment as its click listener. onClick shares the adapter and the list, and reads the tags the
 * adapter sets on each item to move the highlight and open the player.
 */
package com.alnoria.toefl.module.explain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.module.explain.adapter.AnalysisVideoAdapter;
import com.alnoria.toefl.view.activities.CCPlayerActivity;

import java.util.ArrayList;

/**
 * Shows the video explanations passed under the argument key "analysisVideo", or the no-content
 * layout when the list is absent or empty. Tapping one marks it and plays it in CCPlayerActivity
 * (its content is the video id, sent as "mId1").
 */
public class AnalysisVideoFragment extends Fragment implements View.OnClickListener {

    private RecyclerView rvContent;
    private RelativeLayout rlNoContent;
    private AnalysisVideoAdapter mAdapter;
    private ArrayList<TongueResp.SampleBean> analysisVideo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_analysis_video, container, false);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        rlNoContent = (RelativeLayout) view.findViewById(R.id.rl_no_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must run before the adapter is built, because it replaces a null list with an empty one
        // so the adapter gets a list. It also needs rvContent, which onCreateView has already
        // found.
        revMsg();
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AnalysisVideoAdapter(getContext(), this, analysisVideo);
        rvContent.setAdapter(mAdapter);
    }

    private void revMsg() {
        // Requires the fragment to have been given an arguments Bundle; without one, getArguments
        // returns null and this call throws.
        analysisVideo = getArguments().getParcelableArrayList("analysisVideo");
        if (analysisVideo == null || analysisVideo.size() == 0) {
            analysisVideo = new ArrayList<>();
            rvContent.setVisibility(View.GONE);
            rlNoContent.setVisibility(View.VISIBLE);
        } else {
            rvContent.setVisibility(View.VISIBLE);
            rlNoContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_name) {
            // Relies on the adapter tagging tv_name with its SampleBean as the plain tag and its
            // position under the key R.id.tv_name; if either tag is missing, these casts fail.
            TongueResp.SampleBean sampleBean = (TongueResp.SampleBean) v.getTag();
            int position = (int) v.getTag(R.id.tv_name);
            mAdapter.setCurrentItem(position);
            // Redraws all rows so that the change made by setCurrentItem appears.
            mAdapter.notifyDataSetChanged();
            Intent intent = new Intent(getContext(), CCPlayerActivity.class);
            intent.putExtra("mId1", sampleBean.getContent());
            startActivity(intent);
        }
    }
}
