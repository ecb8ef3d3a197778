/*
 * Fills the activity's two @BindView fields from its layout and clears them on unbind. The
 * one-argument constructor searches the window's decor view. Each lookup finds its view by id and
 * throws if the view is missing or of the wrong type. unbind nulls target first, so a second call
 * throws IllegalStateException.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseVoiceRecorderView;

public class CustomizingStudyPreviewActivity_ViewBinding implements Unbinder {
  private CustomizingStudyPreviewActivity target;

  @UiThread
  public CustomizingStudyPreviewActivity_ViewBinding(
      CustomizingStudyPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomizingStudyPreviewActivity_ViewBinding(CustomizingStudyPreviewActivity target,
      View source) {
    this.target = target;

    target.previewRv = Utils.findRequiredViewAsType(source, R.id.preview_rv, "field 'previewRv'", RecyclerView.class);
    target.customizingStudyPreviewFunctionRecordView = Utils.findRequiredViewAsType(source, R.id.customizing_study_preview_function_record_view, "field 'customizingStudyPreviewFunctionRecordView'", EaseVoiceRecorderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizingStudyPreviewActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewRv = null;
    target.customizingStudyPreviewFunctionRecordView = null;
  }
}
