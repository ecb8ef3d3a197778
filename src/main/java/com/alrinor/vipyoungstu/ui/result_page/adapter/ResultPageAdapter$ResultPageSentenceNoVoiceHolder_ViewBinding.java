/*
 * Finds the voice icon, title and answer views of a text result row in a root view and writes them
 * into a ResultPageSentenceNoVoiceHolder's fields; unbind clears them again. ButterKnife.bind in
 * that holder's constructor builds one of these per holder.
 */
package com.alrinor.vipyoungstu.ui.result_page.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class ResultPageAdapter$ResultPageSentenceNoVoiceHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind sees null and throws instead of clearing twice.
   */
  private ResultPageAdapter.ResultPageSentenceNoVoiceHolder target;

  @UiThread
  public ResultPageAdapter$ResultPageSentenceNoVoiceHolder_ViewBinding(
      ResultPageAdapter.ResultPageSentenceNoVoiceHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw with the quoted field named
    // in the error.
    target.itemResultPageTxtTopicVoice = Utils.findRequiredViewAsType(source, R.id.item_result_page_txt_topic_voice, "field 'itemResultPageTxtTopicVoice'", ImageView.class);
    target.itemResultPageTxtTopicTitle = Utils.findRequiredViewAsType(source, R.id.item_result_page_txt_topic_title, "field 'itemResultPageTxtTopicTitle'", TextView.class);
    target.itemResultPageTxtTopicAnser = Utils.findRequiredViewAsType(source, R.id.item_result_page_txt_topic_anser, "field 'itemResultPageTxtTopicAnser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultPageAdapter.ResultPageSentenceNoVoiceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemResultPageTxtTopicVoice = null;
    target.itemResultPageTxtTopicTitle = null;
    target.itemResultPageTxtTopicAnser = null;
  }
}
