/*
 * Binds the two TextViews of a CustomizingStudyDataAllViewHolder by ID: the constructor looks each
 * one up in the row view and assigns it to the holder, and unbind clears them again; each binding
 * can be unbound once.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class CustomizingStudyDataAllAdapter$CustomizingStudyDataAllViewHolder_ViewBinding implements Unbinder {
  private CustomizingStudyDataAllAdapter.CustomizingStudyDataAllViewHolder target;

  @UiThread
  public CustomizingStudyDataAllAdapter$CustomizingStudyDataAllViewHolder_ViewBinding(
      CustomizingStudyDataAllAdapter.CustomizingStudyDataAllViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the ID is missing or the view has another type, and the
    // quoted field name is used in that error.
    target.itemCustomizingStudyAllDataDays = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_all_data_days, "field 'itemCustomizingStudyAllDataDays'", TextView.class);
    target.itemCustomizingStudyDataAllAllTime = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_data_all_all_time, "field 'itemCustomizingStudyDataAllAllTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizingStudyDataAllAdapter.CustomizingStudyDataAllViewHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCustomizingStudyAllDataDays = null;
    target.itemCustomizingStudyDataAllAllTime = null;
  }
}
