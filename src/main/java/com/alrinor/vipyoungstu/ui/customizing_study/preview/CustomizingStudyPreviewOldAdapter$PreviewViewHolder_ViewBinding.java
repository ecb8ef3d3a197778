/*
 * Fills the three view fields of a PreviewViewHolder from its row view and clears them on unbind.
 * Each lookup is required, so a row layout that lacks item_customizing_study_voice,
 * item_customizing_study_preview_txt or item_customizing_study_preview_txt_2, or that holds a view
 * of another type under one of those ids, fails while binding instead of leaving a null field.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class CustomizingStudyPreviewOldAdapter$PreviewViewHolder_ViewBinding implements Unbinder {
  private CustomizingStudyPreviewOldAdapter.PreviewViewHolder target;

  @UiThread
  public CustomizingStudyPreviewOldAdapter$PreviewViewHolder_ViewBinding(
      CustomizingStudyPreviewOldAdapter.PreviewViewHolder target, View source) {
    this.target = target;

    target.itemCustomizingStudyVoice = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_voice, "field 'itemCustomizingStudyVoice'", ImageView.class);
    target.itemCustomizingStudyPreviewTxt = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_preview_txt, "field 'itemCustomizingStudyPreviewTxt'", TextView.class);
    target.itemCustomizingStudyPreviewTxt2 = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_preview_txt_2, "field 'itemCustomizingStudyPreviewTxt2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizingStudyPreviewOldAdapter.PreviewViewHolder target = this.target;
    // Clearing target before the fields makes a repeat call throw instead of nulling the holder's
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCustomizingStudyVoice = null;
    target.itemCustomizingStudyPreviewTxt = null;
    target.itemCustomizingStudyPreviewTxt2 = null;
  }
}
