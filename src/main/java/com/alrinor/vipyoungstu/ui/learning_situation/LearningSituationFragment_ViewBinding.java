/*
 * Connects LearningSituationFragment's fields and click handler to its inflated layout and can
 * later undo that. The constructor finds each view by id in source and casts it to the field's
 * type; Utils.findRequired* fails with an exception naming the field if a view is absent. The
 * "all" TextView also gets a DebouncingOnClickListener that calls onViewClicked. unbind() clears
 * the target, nulls every field and removes that listener, so the fragment no longer holds its
 * views.
 */
package com.alrinor.vipyoungstu.ui.learning_situation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class LearningSituationFragment_ViewBinding implements Unbinder {
  private LearningSituationFragment target;

  /**
   * Keeps the clickable view so unbind can detach its listener after the target's field has been
   * cleared.
   */
  private View view2131296417;

  @UiThread
  public LearningSituationFragment_ViewBinding(final LearningSituationFragment target,
      View source) {
    this.target = target;

    View view;
    target.fragmentLearningSituationStatusBg = Utils.findRequiredView(source, R.id.fragment_learning_situation_status_bg, "field 'fragmentLearningSituationStatusBg'");
    target.fragmentLearningSituationRadioBtn1 = Utils.findRequiredViewAsType(source, R.id.fragment_learning_situation_radio_btn_1, "field 'fragmentLearningSituationRadioBtn1'", RadioButton.class);
    target.fragmentLearningSituationRadioBtn2 = Utils.findRequiredViewAsType(source, R.id.fragment_learning_situation_radio_btn_2, "field 'fragmentLearningSituationRadioBtn2'", RadioButton.class);
    target.fragmentLearningSituationRadioGroup = Utils.findRequiredViewAsType(source, R.id.fragment_learning_situation_radio_group, "field 'fragmentLearningSituationRadioGroup'", RadioGroup.class);
    // One lookup serves both the field and the click handler, which is why the description string
    // names both.
    view = Utils.findRequiredView(source, R.id.fragment_learning_situation_customizing_study_data_all, "field 'fragmentLearningSituationCustomStudyDataAll' and method 'onViewClicked'");
    target.fragmentLearningSituationCustomStudyDataAll = Utils.castView(view, R.id.fragment_learning_situation_customizing_study_data_all, "field 'fragmentLearningSituationCustomStudyDataAll'", TextView.class);
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.fragmentLearningSituationContent = Utils.findRequiredViewAsType(source, R.id.fragment_learning_situation_content, "field 'fragmentLearningSituationContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningSituationFragment target = this.target;
    // A null target means unbind already ran, so a second call throws; target is cleared before
    // the fields so that any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentLearningSituationStatusBg = null;
    target.fragmentLearningSituationRadioBtn1 = null;
    target.fragmentLearningSituationRadioBtn2 = null;
    target.fragmentLearningSituationRadioGroup = null;
    target.fragmentLearningSituationCustomStudyDataAll = null;
    target.fragmentLearningSituationContent = null;

    view2131296417.setOnClickListener(null);
    view2131296417 = null;
  }
}
