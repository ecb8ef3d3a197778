/*
 * Attaches the three views of a date row (its layout, weekday text and date text) to a
 * RankDateAdapter.TaskItemHolder, and detaches them once on unbind.
 */
package com.alrinor.vipyoungstu.ui.learning_situation.rank.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class RankDateAdapter$TaskItemHolder_ViewBinding implements Unbinder {
  private RankDateAdapter.TaskItemHolder target;

  @UiThread
  public RankDateAdapter$TaskItemHolder_ViewBinding(RankDateAdapter.TaskItemHolder target,
      View source) {
    this.target = target;

    // Lookups by id inside source throw if a view is absent or has another class, naming the
    // field, so the row layout must keep all three ids.
    target.itemLearningSituationDateLay = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_date_lay, "field 'itemLearningSituationDateLay'", LinearLayout.class);
    target.itemLearningSituationDateWeek = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_date_week, "field 'itemLearningSituationDateWeek'", TextView.class);
    target.itemLearningSituationDate = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_date, "field 'itemLearningSituationDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDateAdapter.TaskItemHolder target = this.target;
    // Target is cleared before the fields, so a second unbind throws here rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLearningSituationDateLay = null;
    target.itemLearningSituationDateWeek = null;
    target.itemLearningSituationDate = null;
  }
}
