/*
 * Fragment for the paragraph page. It inflates the same player layout as the full-text page, binds
 * the title, progress bar, speed and playback controls by id with ButterKnife, and sets its own
 * title text once the view exists.
 */
package com.alnoria.toefl.module.exercise.listen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoria.toefl.R;

public class ParagraphFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; each field stays null before that.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.iv_list)
    ImageView ivList;
    @BindView(R.id.tv_previous)
    TextView tvPrevious;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_replay)
    ImageView ivReplay;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Builds the fragment with no arguments bundle.
     */
    public static ParagraphFragment newInstance() {
        return new ParagraphFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The passed inflater and container are not used, and the view is inflated without a
        // parent. Binding before returning is what lets onViewCreated use tvTitle.
        View view = View.inflate(getContext(), R.layout.listening_exercises_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // onViewCreated follows onCreateView, so the bound fields are set by this point.
        resMsg();
        tvTitle.setText("2.段落");
    }

    private void resMsg() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
