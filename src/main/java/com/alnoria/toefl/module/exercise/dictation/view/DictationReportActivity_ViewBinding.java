/*
 * Connects the report activity's annotated view fields to views found under a source view, and
 * routes clicks on the redo-all, redo-wrong and finish views to the activity's onClick. The
 * constructor does all lookups and listener wiring at once. unbind reverses this: it clears each
 * field, then removes the three click listeners using the views kept for that purpose. It can
 * succeed only once per binding.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class DictationReportActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a second call finds null and throws IllegalStateException.
   */
  private DictationReportActivity target;

  /**
   * Kept only so unbind can remove the click listener from the redo-all view.
   */
  private View view2131298479;

  /**
   * Kept only so unbind can remove the click listener from the redo-wrong view.
   */
  private View view2131298480;

  /**
   * Kept only so unbind can remove the click listener from the finish view.
   */
  private View view2131298306;

  @UiThread
  public DictationReportActivity_ViewBinding(DictationReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictationReportActivity_ViewBinding(final DictationReportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required. If the id is missing under source, or the view has another type,
    // ButterKnife throws with the quoted field name in its message.
    target.dictationReportResult = Utils.findRequiredViewAsType(source, R.id.dictation_report_result, "field 'dictationReportResult'", ImageView.class);
    target.tv_some_right = Utils.findRequiredViewAsType(source, R.id.tv_some_right, "field 'tv_some_right'", TextView.class);
    target.tv_none_right = Utils.findRequiredViewAsType(source, R.id.tv_none_right, "field 'tv_none_right'", TextView.class);
    target.tom = Utils.findRequiredViewAsType(source, R.id.tom, "field 'tom'", ImageView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
    target.llIvs = Utils.findRequiredViewAsType(source, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    target.tvStyle = Utils.findRequiredViewAsType(source, R.id.tv_style, "field 'tvStyle'", TextView.class);
    target.showExample = Utils.findRequiredViewAsType(source, R.id.show_example, "field 'showExample'", LinearLayout.class);
    target.promote = Utils.findRequiredViewAsType(source, R.id.promote, "field 'promote'", TextView.class);
    target.dictationReport = Utils.findRequiredViewAsType(source, R.id.dictation_report, "field 'dictationReport'", ScrollView.class);
    target.card_100 = Utils.findRequiredViewAsType(source, R.id.card_100, "field 'card_100'", CardView.class);
    // Each click view is found once, cast for its field, stored for unbind, and given a listener
    // that forwards to onClick. DebouncingOnClickListener ignores a rapid repeat click while the
    // previous one is still being handled.
    view = Utils.findRequiredView(source, R.id.tv_redo_all, "field 'tvRedoAll' and method 'onClick'");
    target.tvRedoAll = Utils.castView(view, R.id.tv_redo_all, "field 'tvRedoAll'", TextView.class);
    view2131298479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_redo_wrong, "field 'tvRedoWrong' and method 'onClick'");
    target.tvRedoWrong = Utils.castView(view, R.id.tv_redo_wrong, "field 'tvRedoWrong'", TextView.class);
    view2131298480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    view2131298306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vocaExerLl = Utils.findRequiredViewAsType(source, R.id.voca_exer_ll, "field 'vocaExerLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictationReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dictationReportResult = null;
    target.tv_some_right = null;
    target.tv_none_right = null;
    target.tom = null;
    target.flag = null;
    target.llIvs = null;
    target.tvStyle = null;
    target.showExample = null;
    target.promote = null;
    target.dictationReport = null;
    target.card_100 = null;
    target.tvRedoAll = null;
    target.tvRedoWrong = null;
    target.tvFinish = null;
    target.vocaExerLl = null;

    view2131298479.setOnClickListener(null);
    view2131298479 = null;
    view2131298480.setOnClickListener(null);
    view2131298480 = null;
    view2131298306.setOnClickListener(null);
    view2131298306 = null;
  }
}
