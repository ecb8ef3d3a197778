/*
 * Connects CustomizingStudyPreviewOldActivity to its layout by finding the preview_rv RecyclerView
 * under the given root and storing it in previewRv, and unbind clears that field again. The
 * one-argument constructor uses the window's decor view as the root, so the content view must
 * already be set.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class CustomizingStudyPreviewOldActivity_ViewBinding implements Unbinder {
  private CustomizingStudyPreviewOldActivity target;

  @UiThread
  public CustomizingStudyPreviewOldActivity_ViewBinding(CustomizingStudyPreviewOldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomizingStudyPreviewOldActivity_ViewBinding(CustomizingStudyPreviewOldActivity target,
      View source) {
    this.target = target;

    target.previewRv = Utils.findRequiredViewAsType(source, R.id.preview_rv, "field 'previewRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizingStudyPreviewOldActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewRv = null;
  }
}
