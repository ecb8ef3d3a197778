/*
 * Connects DictateReportActivity's views to its fields by id and sends their events back to it.
 * The constructor finds each required view under the root and casts it to the field's type. The
 * grid gets a plain item-click listener that forwards to onItemClick, and the three buttons get
 * debouncing click listeners that forward to the shared onClick. unbind nulls the activity's view
 * fields, then removes the listeners through the references kept here, and it throws if called a
 * second time.
 */
package com.alnoria.toefl.module.exercise.dictate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class DictateReportActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this; a null value marks the bindings as already released.
   */
  private DictateReportActivity target;

  /**
   * The views that hold listeners are kept so unbind can still reach them after the activity's
   * fields are nulled.
   */
  private View dictationReportItemView;

  private View tvRedoAllView;

  private View tvRedoWrongView;

  private View tvFinishView;

  @UiThread
  public DictateReportActivity_ViewBinding(DictateReportActivity target) {
    // Searching from the window's decor view covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictateReportActivity_ViewBinding(final DictateReportActivity target, View source) {
    this.target = target;

    View view;
    target.dictationReportResult = Utils.findRequiredViewAsType(source, R.id.dictation_report_result, "field 'dictationReportResult'", ImageView.class);
    target.tom = Utils.findRequiredViewAsType(source, R.id.tom, "field 'tom'", ImageView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
    target.llIvs = Utils.findRequiredViewAsType(source, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    target.tvStyle = Utils.findRequiredViewAsType(source, R.id.tv_style, "field 'tvStyle'", TextView.class);
    target.showExample = Utils.findRequiredViewAsType(source, R.id.show_example, "field 'showExample'", LinearLayout.class);
    target.promote = Utils.findRequiredViewAsType(source, R.id.promote, "field 'promote'", TextView.class);
    // findRequiredView throws if the id is not in the layout; the description names both the field
    // and the method for that error message.
    view = Utils.findRequiredView(source, R.id.dictation_report, "field 'dictationReport' and method 'onItemClick'");
    target.dictationReport = Utils.castView(view, R.id.dictation_report, "field 'dictationReport'", GridView.class);
    dictationReportItemView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_redo_all, "field 'tvRedoAll' and method 'onClick'");
    target.tvRedoAll = Utils.castView(view, R.id.tv_redo_all, "field 'tvRedoAll'", TextView.class);
    tvRedoAllView = view;
    // All three buttons share target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_redo_wrong, "field 'tvRedoWrong' and method 'onClick'");
    target.tvRedoWrong = Utils.castView(view, R.id.tv_redo_wrong, "field 'tvRedoWrong'", TextView.class);
    tvRedoWrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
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
    DictateReportActivity target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dictationReportResult = null;
    target.tom = null;
    target.flag = null;
    target.llIvs = null;
    target.tvStyle = null;
    target.showExample = null;
    target.promote = null;
    target.dictationReport = null;
    target.tvRedoAll = null;
    target.tvRedoWrong = null;
    target.tvFinish = null;
    target.vocaExerLl = null;

    ((AdapterView<?>) dictationReportItemView).setOnItemClickListener(null);
    dictationReportItemView = null;
    tvRedoAllView.setOnClickListener(null);
    tvRedoAllView = null;
    tvRedoWrongView.setOnClickListener(null);
    tvRedoWrongView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
