/*
 * Shows a payment-success message passed through newInstance and offers one button that moves on
 * to SaveScorePlanSettingsActivity. initView reads the message from the arguments and fillData
 * puts it on screen, so initView must run first to create mViewHolder. On the way out, the button
 * closes the PayActivity and SaveScoresOrderListActivity instances if they are still open.
 */
package com.alnoria.toefl.view.activities.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresOrderListActivity;

public class UnlockPlanPaySuccessFragment extends PayFragment {
    public static final String TAG = "UnlockPlanPaySuccessFragment";

    public static final String ARG_MESSAGE = "arg_message"; //显示的消息

    private ViewHolder mViewHolder;

    /**
     * Stays an empty string only when the fragment has no arguments bundle at all.
     */
    private String mDisplayMessage = "";

    public static UnlockPlanPaySuccessFragment newInstance(String displayMessage) {
        UnlockPlanPaySuccessFragment fragment = new UnlockPlanPaySuccessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, displayMessage);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fm_savescores_unlock_plan_pay_success, container, false);
        mViewHolder = new ViewHolder(view);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mDisplayMessage = arguments.getString(ARG_MESSAGE);
        }
        return view;
    }

    @Override
    public void initViewListener() {
        mViewHolder.textViewStartToExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                next();
            }
        });
    }

    /**
     * Does nothing once the fragment is detached, because the new activity is started from the
     * current host.
     */
    private void next() {
        if (getActivity() == null) {
            return;
        }

        // The static instances are finished only while alive and not already finishing, which
        // avoids finishing either one twice.
        if (PayActivity.instance != null && !PayActivity.instance.isFinishing()) {
            PayActivity.instance.finish();
        }

        SaveScoresOrderListActivity saveScoresOrderListActivity = SaveScoresOrderListActivity.getInstance();
        if (saveScoresOrderListActivity != null && !saveScoresOrderListActivity.isFinishing()) {
            saveScoresOrderListActivity.finish();
        }

        // The settings screen starts after the pay and order-list screens have been asked to
        // close.
        getActivity().startActivity(new Intent(getActivity(), SaveScorePlanSettingsActivity.class));
    }

    @Override
    public void fillData() {
        mViewHolder.textViewMessage.setText(mDisplayMessage);
    }

    private class ViewHolder {

        public TextView textViewMessage;
        public TextView textViewStartToExercise;

        public ViewHolder(View container) {
            textViewMessage = (TextView) container.findViewById(R.id.textViewMessage);
            textViewStartToExercise = (TextView) container.findViewById(R.id.textViewStartToExercise);

        }
    }

    @Override
    public String getTitle() {
        // A fixed title, unlike the argument-driven titles of the other result fragments.
        return "支付结果";
    }
}
