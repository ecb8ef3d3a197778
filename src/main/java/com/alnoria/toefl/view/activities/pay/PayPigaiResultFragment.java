/*
 * Builds a payment-failure screen from the activity_waitting_pigai layout. It hides the xm_pg_rl
 * and waiting_correct sections and shows rl_success with the payfailed icon and a red title. The
 * "isbf" argument then decides whether the jindu image and the next button appear. initView must
 * run first, because initViewListener and fillData use the view fields it assigns. Both buttons
 * call back into the hosting PayPigaiActivity.
 */
package com.alnoria.toefl.view.activities.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.SmartScale;

/**
 * 描述:支付失败 显示面
 */

public class PayPigaiResultFragment extends PayFragment {

    /**
     * Argument key whose value getTitle returns.
     */
    public static final String TITLE = "TITLE";
    public static final String TYPE = "TYPE";

    private ImageView resultIcon;
    private TextView resultTitle;
    private TextView tv_goto_question;
    private TextView tv_next;
    private RelativeLayout rl_success;
    private TextView tv_tijiao;
    private View diving;
    private RelativeLayout xm_pg_rl;
    private LinearLayout waiting_correct;
    private ImageView iv_jindu;
    /**
     * Copied from the "isbf" argument in initView and read only there; it picks between the two
     * layouts below.
     */
    private boolean isbf = false;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.activity_waitting_pigai, container, false);
        xm_pg_rl = (RelativeLayout) view.findViewById(R.id.xm_pg_rl);
        waiting_correct = (LinearLayout) view.findViewById(R.id.waiting_correct);
        // Both sections start hidden, so only the result block in rl_success is visible.
        xm_pg_rl.setVisibility(View.GONE);
        waiting_correct.setVisibility(View.GONE);
        tv_goto_question = (TextView) view.findViewById(R.id.tv_goto_question);
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        resultTitle = (TextView) view.findViewById(R.id.resultTitle);
        tv_tijiao = (TextView) view.findViewById(R.id.tv_tijiao);
        diving = view.findViewById(R.id.diving);
        resultIcon = (ImageView) view.findViewById(R.id.resultIcon);
        iv_jindu = (ImageView) view.findViewById(R.id.iv_jindu);
        rl_success = (RelativeLayout) view.findViewById(R.id.rl_success);

        resultIcon.setImageResource(R.drawable.payfailed);
        resultTitle.setTextColor(0xFFFF3C1F);
        rl_success.setVisibility(View.VISIBLE);
        resultTitle.setText("支付出现问题");
        // These params replace whatever rl_success had in XML. They fill the parent, always keep a
        // 51dp bottom margin, and add a 75dp top margin only when isbf is false.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = (SmartScale.dipTOPx(getActivity(),51));
        // The arguments bundle must exist here. A missing "isbf" key reads as false and takes the
        // else branch.
        isbf = getArguments().getBoolean("isbf");
        if (isbf) {
            iv_jindu.setVisibility(View.VISIBLE);
            iv_jindu.setImageResource(R.drawable.jindu_1_0);
            tv_next.setVisibility(View.VISIBLE);
        } else {

            layoutParams.topMargin = (SmartScale.dipTOPx(getActivity(),75));
            tv_next.setVisibility(View.GONE);
            iv_jindu.setVisibility(View.GONE);
        }
        rl_success.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void initViewListener() {
        // Both handlers cast the host to PayPigaiActivity, so this fragment only works inside that
        // activity.
        tv_goto_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PayPigaiActivity) getActivity()).gotoPayFragment();

            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PayPigaiActivity) getActivity()).gotoNext();

            }
        });
    }

    @Override
    public void fillData() {
        // Turns the question button into a "pay again" action, which routes back to the payment
        // fragment through the listener above.
        tv_goto_question.setText("重新付款");
        tv_tijiao.setText("支付失败，请重新支付！");
    }

    @Override
    public String getTitle() {
        return getArguments().getString(TITLE);
    }
}
