/*
 * Builds a fill-in topic screen: after the base fragment inflates fragment_fill_topic and calls
 * onMyCreateView, the views are bound and one underlined text view is added to the flow layout per
 * space-separated token of a fixed sentence. The binding made there is released in onDestroyView,
 * and the button's click handler does nothing.
 */
package com.alrinor.vipyoungstu.ui.topics.fill_in;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.utils.ui.flowlayout.FlowLayout;

import java.util.Arrays;
import java.util.List;

public class FillTopicFragment extends BaseFragment {


    @BindView(R.id.fill_in_flow_layout)
    FlowLayout fillInFlowLayout;
    @BindView(R.id.fill_in_btn)
    Button fillInBtn;
    /**
     * Set in onMyCreateView and released in onDestroyView, so a view must be created before it is
     * destroyed.
     */
    Unbinder unbinder;

    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        String sent = "I am ###";
        String[] split = sent.split(" ");
        fillInFlowLayout.setDefaultDisplayMode(0);
        List<String> strings = Arrays.asList(split);
        for (String s : strings) {
            fillInFlowLayout.addUnderLineTextView("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.fill_in_btn)
    public void onViewClicked() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fill_topic;
    }
}
