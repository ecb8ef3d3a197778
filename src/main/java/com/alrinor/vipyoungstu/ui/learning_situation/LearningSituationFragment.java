/*
 * Shows one of two child screens inside the content layout, chosen by a two-button radio group
 * whose visible button depends on Constans.userInfo.isOneToOne(). onMyCreateView binds the views,
 * registers the fragment as the group's listener and then calls performClick() on the one visible
 * button. That click runs onCheckedChanged, which restyles the buttons and calls getData. getData
 * adds the matching child fragment on first use and afterwards only shows it while hiding the
 * other. Children live in the child FragmentManager under the tags "fragment1" and "fragment2".
 */
package com.alrinor.vipyoungstu.ui.learning_situation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data.CustomizingStudyDataAllActivity;
import com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data.CustomizingStudyDataFragment;
import com.alrinor.vipyoungstu.ui.learning_situation.rank.RankFragment;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;

public class LearningSituationFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Assigned by ButterKnife.bind in onMyCreateView and set back to null by unbinder.unbind() in
     * onDestroyView, so none of these views may be touched outside that span.
     */
    @BindView(R.id.fragment_learning_situation_status_bg)
    View fragmentLearningSituationStatusBg;
    @BindView(R.id.fragment_learning_situation_radio_btn_1)
    RadioButton fragmentLearningSituationRadioBtn1;
    @BindView(R.id.fragment_learning_situation_radio_btn_2)
    RadioButton fragmentLearningSituationRadioBtn2;
    @BindView(R.id.fragment_learning_situation_radio_group)
    RadioGroup fragmentLearningSituationRadioGroup;
    @BindView(R.id.fragment_learning_situation_customizing_study_data_all)
    TextView fragmentLearningSituationCustomStudyDataAll;
    @BindView(R.id.fragment_learning_situation_content)
    LinearLayout fragmentLearningSituationContent;
    /**
     * rankFragment belongs to radio_btn_1 and studyDataFragment to every other checked id. Each is
     * created on first selection and afterwards only shown or hidden, so its state survives tab switches.
     */
    private Fragment rankFragment, studyDataFragment;
    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_learning_situation;
    }

    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // Registered before either performClick below; otherwise the click would check a button
        // without calling onCheckedChanged, and no child fragment would ever be added.
        fragmentLearningSituationRadioGroup.setOnCheckedChangeListener(this);
        fragmentLearningSituationStatusBg.getLayoutParams().height = Constans.Screen_Status_Height;

        // In this branch button 1 is clicked, so onCheckedChanged takes its first branch, hides
        // the "all" link and getData adds the RankFragment.
        if (!Constans.userInfo.isOneToOne()) {
            fragmentLearningSituationRadioBtn2.setVisibility(View.GONE);
            fragmentLearningSituationRadioBtn1.setText("作业");
            fragmentLearningSituationRadioBtn1.performClick();
            fragmentLearningSituationRadioBtn1.setTextColor(MyApplication.getColorByResId(R.color.black_66));
            fragmentLearningSituationRadioBtn1.getPaint().setFakeBoldText(true);
            // Runs after performClick, so it replaces the underline drawable that onCheckedChanged
            // has just put on button 1.
            SetTextViewDrawable.setBottomView(fragmentLearningSituationRadioBtn1, R.mipmap.icon_radio_button_under_line_white);
        } else {
            // Here button 2 is clicked; onCheckedChanged skips its restyling because isOneToOne()
            // is true, so the colour and bold text set here stay, and getData adds the
            // CustomizingStudyDataFragment.
            fragmentLearningSituationRadioBtn1.setVisibility(View.GONE);
            fragmentLearningSituationRadioBtn2.setText("学情");
            fragmentLearningSituationRadioBtn2.setTextColor(MyApplication.getColorByResId(R.color.black_66));
            fragmentLearningSituationRadioBtn2.getPaint().setFakeBoldText(true);
            fragmentLearningSituationRadioBtn2.performClick();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Looks the children up by tag before creating them: after a recreation the child manager may
     * already hold them while these fields are null, and adding again would put a second copy in
     * the container. Each add, show and hide is a separate commit(), so they run asynchronously,
     * in commit order.
     */
    private void getData() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (rankFragment == null) rankFragment = fragmentManager.findFragmentByTag("fragment1");
        if (studyDataFragment == null) studyDataFragment = fragmentManager.findFragmentByTag("fragment2");
        // Example: with button 1 checked and both children present, RankFragment is shown and
        // CustomizingStudyDataFragment hidden; any other checked id, button 2 included, does the
        // reverse.
        if (fragmentLearningSituationRadioGroup.getCheckedRadioButtonId() == R.id.fragment_learning_situation_radio_btn_1) {
            if (rankFragment == null) {
                rankFragment = new RankFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_learning_situation_content, rankFragment, "fragment1").commit();
            } else {
                fragmentManager.beginTransaction().show(rankFragment).commit();
            }

            if (studyDataFragment != null)
                fragmentManager.beginTransaction().hide(studyDataFragment).commit();

        } else {
            if (studyDataFragment == null) {
                studyDataFragment = new CustomizingStudyDataFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_learning_situation_content, studyDataFragment, "fragment2").commit();
            } else {
                fragmentManager.beginTransaction().show(studyDataFragment).commit();
            }

            if (rankFragment != null)
                fragmentManager.beginTransaction().hide(rankFragment).commit();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.fragment_learning_situation_radio_btn_1) {
            SetTextViewDrawable.setBottomView(fragmentLearningSituationRadioBtn1, R.mipmap.icon_radio_button_under_line);
            fragmentLearningSituationRadioBtn1.getPaint().setFakeBoldText(true);
            SetTextViewDrawable.setBottomView(fragmentLearningSituationRadioBtn2, R.mipmap.icon_radio_button_under_line_white);
            fragmentLearningSituationRadioBtn2.getPaint().setFakeBoldText(false);
            fragmentLearningSituationCustomStudyDataAll.setVisibility(View.GONE);
            getData();
        } else {
            if (!Constans.userInfo.isOneToOne()) {
                SetTextViewDrawable.setBottomView(fragmentLearningSituationRadioBtn2, R.mipmap.icon_radio_button_under_line);
                fragmentLearningSituationRadioBtn2.getPaint().setFakeBoldText(true);
                SetTextViewDrawable.setBottomView(fragmentLearningSituationRadioBtn1, R.mipmap.icon_radio_button_under_line_white);
                fragmentLearningSituationRadioBtn1.getPaint().setFakeBoldText(false);
            }
             getData();
        }
    }

    @OnClick(R.id.fragment_learning_situation_customizing_study_data_all)
    public void onViewClicked() {
        // Returns without navigating when ClickTooQucik.isFastClick() reports true; the click has
        // already passed the DebouncingOnClickListener set in the view binding.
        if (ClickTooQucik.isFastClick())
            return;
        redirectActivity(CustomizingStudyDataAllActivity.class);
    }
}
