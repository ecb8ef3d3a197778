/*
 * Lists audio samples passed in the fragment arguments under analysisAudio, or shows an
 * empty-state panel when there are none. The view is bound first; onViewCreated then reads the
 * arguments and sets visibility before building the adapter, so the adapter always gets a non-null
 * list. Playback held by the adapter is stopped whenever the fragment pauses or is hidden.
 */
package com.alnoria.toefl.module.explain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.module.explain.adapter.AnalysisAudioAdapter;

import java.util.ArrayList;

public class AnalysisAudioFragment extends Fragment {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.rl_no_content)
    RelativeLayout rlNoContent;
    private AnalysisAudioAdapter mAdapter;
    private ArrayList<TongueResp.SampleBean> analysisAudio;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_analysis_audio, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //判断是否有数据内容
        revMsg();
        //设置recycleView布局
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built after revMsg so that a missing or empty argument has already been replaced by an
        // empty list.
        mAdapter = new AnalysisAudioAdapter(this,getContext(), analysisAudio);
        rvContent.setAdapter(mAdapter);
    }
    private void revMsg(){
        // The fragment must have arguments set before its view is created; a missing list and an
        // empty list lead to the same empty state.
        analysisAudio = getArguments().getParcelableArrayList("analysisAudio");
        if (analysisAudio==null ||analysisAudio.size() == 0){
            analysisAudio = new ArrayList<>();
            rvContent.setVisibility(View.GONE);
            rlNoContent.setVisibility(View.VISIBLE);
        }else {
            rvContent.setVisibility(View.VISIBLE);
            rlNoContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the view was never created, so a pause before that does nothing.
        if(mAdapter!= null){
            mAdapter.stopAudio();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops the audio; showing the fragment again does not restart it.
        if (hidden) {
            if(mAdapter!= null){
                mAdapter.stopAudio();
            }
        }
    }

}
