/*
 * Binds the fragment's RecyclerView and CustomSwipeRefreshLayout by ID from the fragment's root
 * view, and unbind clears both fields again; the fragment calls unbind in onDestroyView, after
 * which its callbacks see null fields.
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

public class CustomizingStudyDataAllFragment_ViewBinding implements Unbinder {
  private CustomizingStudyDataAllFragment target;

  @UiThread
  public CustomizingStudyDataAllFragment_ViewBinding(CustomizingStudyDataAllFragment target,
      View source) {
    this.target = target;

    // Each lookup fails when the ID is absent or the view has another type, naming the field in
    // the error.
    target.customizingStudyDataAllRv = Utils.findRequiredViewAsType(source, R.id.customizing_study_data_all_rv, "field 'customizingStudyDataAllRv'", RecyclerView.class);
    target.customizingStudyDataAllRefresh = Utils.findRequiredViewAsType(source, R.id.customizing_study_data_all_refresh, "field 'customizingStudyDataAllRefresh'", CustomSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizingStudyDataAllFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customizingStudyDataAllRv = null;
    target.customizingStudyDataAllRefresh = null;
  }
}
