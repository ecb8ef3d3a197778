/*
 * Connects the fragment's bound fields to views under the root view it is given, and routes clicks
 * on six of those views to onViewClicked. The constructor looks up each view by id and casts it to
 * the field's type. Each clickable view is also kept in one of the view2131296333-style fields.
 * unbind reverses all of this once: it clears the target, sets every fragment field to null, and
 * removes the click listeners through those stored views.
 */
package com.alrinor.vipyoungstu.ui.customizing_study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;

public class CustomizingStudyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the bindings as cleared, which is what
   * unbind checks before starting.
   */
  private CustomizingStudyFragment target;

  /**
   * Each of these fields keeps a clickable view so that unbind can remove its listener after the
   * fragment's own field has been set to null.
   */
  private View view2131296333;

  private View view2131296345;

  private View view2131296341;

  private View view2131296326;

  private View view2131296339;

  private View view2131296324;

  @UiThread
  public CustomizingStudyFragment_ViewBinding(final CustomizingStudyFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is first looked up as a plain View, so the listener can
    // be set, and then cast into the target field.
    View view;
    target.customizingStudyRefresh = Utils.findRequiredViewAsType(source, R.id.customizing_study_refresh, "field 'customizingStudyRefresh'", CustomSwipeRefreshLayout.class);
    target.customizingStudyEverydayPlan = Utils.findRequiredViewAsType(source, R.id.customizing_study_everyday_plan, "field 'customizingStudyEverydayPlan'", TextView.class);
    target.customizingStudyWordsSurplusDays = Utils.findRequiredViewAsType(source, R.id.customizing_study_words_surplus_days, "field 'customizingStudyWordsSurplusDays'", TextView.class);
    target.customizingStudyDoneWordsTxt = Utils.findRequiredViewAsType(source, R.id.customizing_study_done_words_txt, "field 'customizingStudyDoneWordsTxt'", TextView.class);
    // The error text names both the field and onViewClicked, so a missing view reports both uses
    // of the id.
    view = Utils.findRequiredView(source, R.id.customizing_study_preview_btn, "field 'customizingStudyPreviewBtn' and method 'onViewClicked'");
    target.customizingStudyPreviewBtn = Utils.castView(view, R.id.customizing_study_preview_btn, "field 'customizingStudyPreviewBtn'", TextView.class);
    view2131296333 = view;
    // The listener captures target and forwards the clicked view, so onViewClicked can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customizing_study_wrong_words, "field 'customizingStudyWrongWords' and method 'onViewClicked'");
    target.customizingStudyWrongWords = Utils.castView(view, R.id.customizing_study_wrong_words, "field 'customizingStudyWrongWords'", TextView.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in one step, and no copy of them is kept
    // here.
    target.customizingStudyTodayPlanWordsNumProbar = Utils.findRequiredViewAsType(source, R.id.customizing_study_today_plan_words_num_probar, "field 'customizingStudyTodayPlanWordsNumProbar'", ProgressBar.class);
    target.customizingStudyCardView = Utils.findRequiredViewAsType(source, R.id.customizing_study_card_view, "field 'customizingStudyCardView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.customizing_study_change_moudle_btn, "field 'customizingStudyChangeMoudleBtn' and method 'onViewClicked'");
    target.customizingStudyChangeMoudleBtn = Utils.castView(view, R.id.customizing_study_change_moudle_btn, "field 'customizingStudyChangeMoudleBtn'", TextView.class);
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.customizingStudyStudyReviewInofTxt = Utils.findRequiredViewAsType(source, R.id.customizing_study_study_review_inof_txt, "field 'customizingStudyStudyReviewInofTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.customizing_study_star_btn, "field 'customizingStudyStarBtn' and method 'onViewClicked'");
    target.customizingStudyStarBtn = Utils.castView(view, R.id.customizing_study_star_btn, "field 'customizingStudyStarBtn'", TextView.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customizing_study_review_btn, "field 'customizingStudyReviewBtn' and method 'onViewClicked'");
    target.customizingStudyReviewBtn = Utils.castView(view, R.id.customizing_study_review_btn, "field 'customizingStudyReviewBtn'", TextView.class);
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The no-data layout also gets a listener, so clicks on it reach onViewClicked, which passes
    // that id through without action.
    view = Utils.findRequiredView(source, R.id.customizing_not_data_lay, "field 'customizingStudyNotDataLay' and method 'onViewClicked'");
    target.customizingStudyNotDataLay = Utils.castView(view, R.id.customizing_not_data_lay, "field 'customizingStudyNotDataLay'", LinearLayout.class);
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizingStudyFragment target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are set to null, so the binding no longer holds the fragment.
    this.target = null;

    // After these assignments the fragment sees null views. Its setData callbacks check for this
    // before updating anything.
    target.customizingStudyRefresh = null;
    target.customizingStudyEverydayPlan = null;
    target.customizingStudyWordsSurplusDays = null;
    target.customizingStudyDoneWordsTxt = null;
    target.customizingStudyPreviewBtn = null;
    target.customizingStudyWrongWords = null;
    target.customizingStudyTodayPlanWordsNumProbar = null;
    target.customizingStudyCardView = null;
    target.customizingStudyChangeMoudleBtn = null;
    target.customizingStudyStudyReviewInofTxt = null;
    target.customizingStudyStarBtn = null;
    target.customizingStudyReviewBtn = null;
    target.customizingStudyNotDataLay = null;

    // Removing each listener drops the reference to target that the anonymous listener captured,
    // so the views no longer reach the fragment.
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
  }
}
