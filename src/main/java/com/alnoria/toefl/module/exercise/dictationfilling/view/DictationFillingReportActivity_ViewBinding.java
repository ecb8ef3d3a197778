/*
 * Looks up the report activity's views by id, stores them in its fields, and forwards taps on the
 * grid and the three buttons to the activity's onItemClick and onClick. unbind reverses this by
 * nulling the fields and removing the listeners. The first constructor uses the window's decor
 * view as the root for every lookup.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.view;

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

public class DictationFillingReportActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value means the bindings are already released.
   */
  private DictationFillingReportActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach those listeners after the
   * activity's fields are nulled.
   */
  private View dictationReportView;
  private View tvRedoAllView;
  private View tvRedoWrongView;
  private View tvFinishView;

  @UiThread
  public DictationFillingReportActivity_ViewBinding(DictationFillingReportActivity target) {
    // The decor view is the window's top-level view, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictationFillingReportActivity_ViewBinding(final DictationFillingReportActivity target, View source) {
    this.target = target;

    // Each lookup throws, using the quoted description, if the id is absent or the view is not of
    // the given type.
    target.dictationReportResult = Utils.findRequiredViewAsType(source, R.id.dictation_report_result, "field 'dictationReportResult'", ImageView.class);
    target.tom = Utils.findRequiredViewAsType(source, R.id.tom, "field 'tom'", ImageView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
    target.llIvs = Utils.findRequiredViewAsType(source, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    target.tvStyle = Utils.findRequiredViewAsType(source, R.id.tv_style, "field 'tvStyle'", TextView.class);
    target.showExample = Utils.findRequiredViewAsType(source, R.id.show_example, "field 'showExample'", LinearLayout.class);
    target.promote = Utils.findRequiredViewAsType(source, R.id.promote, "field 'promote'", TextView.class);
    View view;
    // The grid is both a field and the source of item taps, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.dictation_report, "field 'dictationReport' and method 'onItemClick'");
    target.dictationReport = Utils.castView(view, R.id.dictation_report, "field 'dictationReport'", GridView.class);
    dictationReportView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes parent, row view, position and id on unchanged; the activity sends position to
        // the analysis screen.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_redo_all, "field 'tvRedoAll' and method 'onClick'");
    target.tvRedoAll = Utils.castView(view, R.id.tv_redo_all, "field 'tvRedoAll'", TextView.class);
    tvRedoAllView = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset, posted to the main
    // thread, has run. A fast double tap on any of the three buttons therefore calls onClick once.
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
    // The finish button shares the same handler; the activity tells the buttons apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a field only, with no listener.
    target.vocaExerLl = Utils.findRequiredViewAsType(source, R.id.voca_exer_ll, "field 'vocaExerLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictationFillingReportActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views from its layout.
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

    ((AdapterView<?>) dictationReportView).setOnItemClickListener(null);
    dictationReportView = null;
    // Removing the listeners stops these views from calling back into the activity.
    tvRedoAllView.setOnClickListener(null);
    tvRedoAllView = null;
    tvRedoWrongView.setOnClickListener(null);
    tvRedoWrongView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
