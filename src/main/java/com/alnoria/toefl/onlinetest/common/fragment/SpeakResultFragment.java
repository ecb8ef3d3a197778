/*
 * Shows the speaking results as one summary row per module. Each row has a fixed prefix before the
 * module name and one of two quality texts chosen by pass status. The detail string is ignored, so
 * failed modules get no nested view.
 */
package com.alnoria.toefl.onlinetest.common.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OnlineTestModuleResult;
import com.alnoria.toefl.entity.OnlineTestSubmitResult;
import com.alnoria.toefl.widgets.CpResultView;

public class SpeakResultFragment extends OnlineTestResultBaseFragment {
    private ViewHolder mViewHolder;
    private OnlineTestSubmitResult result;

    public static SpeakResultFragment newInstance(Bundle bundle) {
        SpeakResultFragment pageFragment = new SpeakResultFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_online_test_speak_result;
    }

    @Override
    public void findView(View view) {
        mViewHolder = new ViewHolder(view);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {

    }

    @Override
    public void bindData(OnlineTestSubmitResult result, String resultMessages) {
        // result.moduleResult must be non-null; a row is added for every entry, passed or not.
        for (OnlineTestModuleResult moduleResult : result.moduleResult) {
            CpResultView cpResultView = new CpResultView(getActivity());
            // getIsPass is read twice: once for the row status and once to pick between the two
            // quality texts.
            cpResultView.bindData(moduleResult.getIsPass(), "背诵: " + moduleResult.moduleName, "背诵质量" + (moduleResult.getIsPass() ? "达标" : "未达标"));
            mViewHolder.linearLayoutSpeakOnlineTestResultContainer.addView(cpResultView);
        }
    }

    private class ViewHolder {
        public LinearLayout linearLayoutSpeakOnlineTestResultContainer;

        public ViewHolder(View view) {
            linearLayoutSpeakOnlineTestResultContainer = (LinearLayout) view.findViewById(R.id.linearLayoutSpeakOnlineTestResultContainer);
        }
    }
}
