/*
 * Connects one day-item row holder to its layout. The constructor looks up four views by id inside
 * the row's root view and stores them in the holder's fields, and unbind clears those fields
 * again. The binding keeps its own reference to the holder, so unbind works once and a second call
 * throws.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class CustomizingStudyDataDayItemAdapter$CustomizingStudyDataDayItemAdapterHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private CustomizingStudyDataDayItemAdapter.CustomizingStudyDataDayItemAdapterHolder target;

  @UiThread
  public CustomizingStudyDataDayItemAdapter$CustomizingStudyDataDayItemAdapterHolder_ViewBinding(CustomizingStudyDataDayItemAdapter.CustomizingStudyDataDayItemAdapterHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the row view for a required id and casts the view to the given class.
    // If the view is missing or of another class, the call fails and the quoted field name appears
    // in the error, so a broken layout fails when the holder is created rather than at bind time.
    target.itemCustomizingStudyDayItemTitle = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_day_item_title, "field 'itemCustomizingStudyDayItemTitle'", TextView.class);
    target.itemCustomizingStudyDayItemWords = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_day_item_words, "field 'itemCustomizingStudyDayItemWords'", TextView.class);
    target.itemCustomizingStudyDayItemTime = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_day_item_time, "field 'itemCustomizingStudyDayItemTime'", TextView.class);
    target.itemCustomizingStudyDayItemDone = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_day_item_done, "field 'itemCustomizingStudyDayItemDone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizingStudyDataDayItemAdapter.CustomizingStudyDataDayItemAdapterHolder target = this.target;
    // A null target means unbind already ran, so a second call is treated as an error rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the holder's references lets the row views be released from it.
    target.itemCustomizingStudyDayItemTitle = null;
    target.itemCustomizingStudyDayItemWords = null;
    target.itemCustomizingStudyDayItemTime = null;
    target.itemCustomizingStudyDayItemDone = null;
  }
}
