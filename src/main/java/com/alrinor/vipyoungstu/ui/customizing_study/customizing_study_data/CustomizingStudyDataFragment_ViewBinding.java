/*
 * Fills the record fragment's refresh layout and list fields from its root view, and clears them
 * on unbind. The fragment keeps this Unbinder and calls unbind in onDestroyView, after which the
 * fields stay null until the next bind. A second unbind on the same instance throws.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;

public class CustomizingStudyDataFragment_ViewBinding implements Unbinder {
  private CustomizingStudyDataFragment target;

  @UiThread
  public CustomizingStudyDataFragment_ViewBinding(CustomizingStudyDataFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of another class fails here with an error naming the field.
    target.customizingStudyDataRefresh = Utils.findRequiredViewAsType(source, R.id.customizing_study_data_refresh, "field 'customizingStudyDataRefresh'", CustomSwipeRefreshLayout.class);
    target.customizingStudyDataRv = Utils.findRequiredViewAsType(source, R.id.customizing_study_data_rv, "field 'customizingStudyDataRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizingStudyDataFragment target = this.target;
    // target doubles as the "still bound" flag; null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customizingStudyDataRefresh = null;
    target.customizingStudyDataRv = null;
  }
}
