/*
 * Binds the four views of an expandable day row, its title, total time, arrow image and inner
 * list, onto a CustomizingStudyDataViewHolder, and unbind clears them again. The holder's
 * constructor relies on this binding having run, since it gives the inner list a layout manager
 * right after ButterKnife.bind returns.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class CustomizingStudyDataDayAdapter$CustomizingStudyDataViewHolder_ViewBinding implements Unbinder {
  private CustomizingStudyDataDayAdapter.CustomizingStudyDataViewHolder target;

  @UiThread
  public CustomizingStudyDataDayAdapter$CustomizingStudyDataViewHolder_ViewBinding(
      CustomizingStudyDataDayAdapter.CustomizingStudyDataViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an ID is missing from the row layout or belongs to a
    // different view type, quoting the field name in the message.
    target.itemCustomizingStudyDayTitle = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_day_title, "field 'itemCustomizingStudyDayTitle'", TextView.class);
    target.itemCustomizingStudyDayAllTime = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_day_all_time, "field 'itemCustomizingStudyDayAllTime'", TextView.class);
    target.itemCustomizingStudyDayArrow = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_day_arrow, "field 'itemCustomizingStudyDayArrow'", ImageView.class);
    target.itemCustomizingStudyDayRv = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_day_rv, "field 'itemCustomizingStudyDayRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizingStudyDataDayAdapter.CustomizingStudyDataViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCustomizingStudyDayTitle = null;
    target.itemCustomizingStudyDayAllTime = null;
    target.itemCustomizingStudyDayArrow = null;
    target.itemCustomizingStudyDayRv = null;
  }
}
