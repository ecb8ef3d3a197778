/*
 * Lists text samples passed in the arguments under analysisText, or shows the empty-state panel
 * when the list is missing or empty. onViewCreated calls revMsg before setting the adapter, so the
 * adapter receives either the argument list or a fresh empty list, never null.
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
import com.alnoria.toefl.module.explain.adapter.AnalysisTextAdapter;

import java.util.ArrayList;

public class AnalysisTextFragment extends Fragment {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.rl_no_content)
    RelativeLayout rlNoContent;
    private ArrayList<TongueResp.SampleBean> analysisText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_analysis_text, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //判断是否有数据内容
        revMsg();

        //设置recycleView布局
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is not kept in a field; nothing else in the fragment touches it after this.
        rvContent.setAdapter(new AnalysisTextAdapter(analysisText));
    }
    private void revMsg(){
        // Throws if the fragment was added without arguments; null and empty lists both lead to
        // the empty state.
        analysisText = getArguments().getParcelableArrayList("analysisText");
        if (analysisText == null || analysisText.size() == 0){
            analysisText = new ArrayList<>();
            rvContent.setVisibility(View.GONE);
            rlNoContent.setVisibility(View.VISIBLE);
        }else {
            rvContent.setVisibility(View.VISIBLE);
            rlNoContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
