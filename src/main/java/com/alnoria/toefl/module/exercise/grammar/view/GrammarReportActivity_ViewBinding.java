/*
 * Connects the report screen's layout to GrammarReportActivity. It finds each annotated view
 * inside a given root, stores it in the activity's field, and routes grid item taps to onItemClick
 * and taps on the three bottom buttons to onClick. The clickable views are also kept here so
 * unbind can remove their listeners, after which every bound field of the activity is null. Every
 * view is required, so binding must happen after the content view is set, or the missing id
 * throws.
 */
package com.alnoria.toefl.module.exercise.grammar.view;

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

public class GrammarReportActivity_ViewBinding implements Unbinder {
  private GrammarReportActivity target;

  private View gridReportView;
  private View tvRedoAllView;
  private View tvRedoWrongView;
  private View tvFinishView;

  @UiThread
  public GrammarReportActivity_ViewBinding(GrammarReportActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrammarReportActivity_ViewBinding(final GrammarReportActivity target, View source) {
    this.target = target;

    target.grammarReportResult = Utils.findRequiredViewAsType(source, R.id.grammar_report_result, "field 'grammarReportResult'", ImageView.class);
    target.tom = Utils.findRequiredViewAsType(source, R.id.tom, "field 'tom'", ImageView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
    target.llIvs = Utils.findRequiredViewAsType(source, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    target.tvStyle = Utils.findRequiredViewAsType(source, R.id.tv_style, "field 'tvStyle'", TextView.class);
    View view;
    // The message names both the field and the handler, so a missing id reports everything that
    // depended on it.
    target.grammarReport = Utils.castView(view = Utils.findRequiredView(source, R.id.grammar_report, "field 'grammarReport' and method 'onItemClick'"), R.id.grammar_report, "field 'grammarReport'", GridView.class);
    gridReportView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.tvRedoAll = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_redo_all, "field 'tvRedoAll' and method 'onClick'"), R.id.tv_redo_all, "field 'tvRedoAll'", TextView.class);
    tvRedoAllView = view;
    // DebouncingOnClickListener lets one click through and drops taps that arrive before it
    // re-enables on the main thread, so a double tap cannot finish the screen or start the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRedoWrong = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_redo_wrong, "field 'tvRedoWrong' and method 'onClick'"), R.id.tv_redo_wrong, "field 'tvRedoWrong'", TextView.class);
    tvRedoWrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFinish = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'"), R.id.tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GrammarReportActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammarReportResult = null;
    target.tom = null;
    target.flag = null;
    target.llIvs = null;
    target.tvStyle = null;
    target.grammarReport = null;
    target.tvRedoAll = null;
    target.tvRedoWrong = null;
    target.tvFinish = null;

    ((AdapterView<?>) gridReportView).setOnItemClickListener(null);
    gridReportView = null;
    tvRedoAllView.setOnClickListener(null);
    tvRedoAllView = null;
    tvRedoWrongView.setOnClickListener(null);
    tvRedoWrongView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
