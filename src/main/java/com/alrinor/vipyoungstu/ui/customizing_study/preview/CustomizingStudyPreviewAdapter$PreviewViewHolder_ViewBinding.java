/*
 * Fills the eight @BindView fields of one preview row's view holder from its item view, and clears
 * them on unbind. Each lookup is required: a missing id or a view of another type throws, and the
 * message names the field through the description string. PreviewViewHolder's
 * ButterKnife.bind(this, itemView) reaches this class by its name, so the name must keep the
 * holder's binary class name. unbind works once and throws IllegalStateException after that.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class CustomizingStudyPreviewAdapter$PreviewViewHolder_ViewBinding implements Unbinder {
  private CustomizingStudyPreviewAdapter.PreviewViewHolder target;

  /**
   * source is the row's inflated item view. All ids are resolved inside it, not across the whole
   * screen.
   */
  @UiThread
  public CustomizingStudyPreviewAdapter$PreviewViewHolder_ViewBinding(
      CustomizingStudyPreviewAdapter.PreviewViewHolder target, View source) {
    this.target = target;

    target.itemCustomizingStudyPreviewTxt = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_preview_txt, "field 'itemCustomizingStudyPreviewTxt'", TextView.class);
    target.itemCustomizingStudyPreviewTxt2 = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_preview_txt_2, "field 'itemCustomizingStudyPreviewTxt2'", TextView.class);
    target.itemCustomizingStudyPreviewScore = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_preview_score, "field 'itemCustomizingStudyPreviewScore'", TextView.class);
    target.itemCustomizingStudyPreviewFunctionRecordTxt = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_preview_function_record_txt, "field 'itemCustomizingStudyPreviewFunctionRecordTxt'", TextView.class);
    target.itemCustomizingStudyPreviewFunctionRecord = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_preview_function_record, "field 'itemCustomizingStudyPreviewFunctionRecord'", ImageView.class);
    target.itemCustomizingStudyPreviewFunctionPlayTopic = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_preview_function_play_topic, "field 'itemCustomizingStudyPreviewFunctionPlayTopic'", ImageView.class);
    target.itemCustomizingStudyPreviewFunctionPlayRecord = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_preview_function_play_record, "field 'itemCustomizingStudyPreviewFunctionPlayRecord'", ImageView.class);
    target.itemCustomizingStudyPreviewFunctionLay = Utils.findRequiredViewAsType(source, R.id.item_customizing_study_preview_function_lay, "field 'itemCustomizingStudyPreviewFunctionLay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizingStudyPreviewAdapter.PreviewViewHolder target = this.target;
    // A second unbind throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCustomizingStudyPreviewTxt = null;
    target.itemCustomizingStudyPreviewTxt2 = null;
    target.itemCustomizingStudyPreviewScore = null;
    target.itemCustomizingStudyPreviewFunctionRecordTxt = null;
    target.itemCustomizingStudyPreviewFunctionRecord = null;
    target.itemCustomizingStudyPreviewFunctionPlayTopic = null;
    target.itemCustomizingStudyPreviewFunctionPlayRecord = null;
    target.itemCustomizingStudyPreviewFunctionLay = null;
  }
}
