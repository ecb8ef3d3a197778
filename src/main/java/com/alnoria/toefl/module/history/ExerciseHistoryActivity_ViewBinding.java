/*
 * Looks up the activity's history list and pull-to-refresh views by id, stores them in its fields,
 * and clears them again on unbind.
 */
package com.alnoria.toefl.module.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.PinnedSectionListView;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;

public class ExerciseHistoryActivity_ViewBinding implements Unbinder {
  private ExerciseHistoryActivity target;

  @UiThread
  public ExerciseHistoryActivity_ViewBinding(ExerciseHistoryActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseHistoryActivity_ViewBinding(ExerciseHistoryActivity target, View source) {
    this.target = target;

    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lvHistory'", PinnedSectionListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseHistoryActivity target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvHistory = null;
    target.refresh = null;
  }
}
