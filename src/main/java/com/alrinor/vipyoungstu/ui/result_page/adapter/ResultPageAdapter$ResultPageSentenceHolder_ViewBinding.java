/*
 * Finds the title, topic voice and user voice views of a sentence result row in a root view and
 * writes them into a ResultPageSentenceHolder's fields; unbind sets them back to null.
 * ButterKnife.bind in that holder's constructor creates one of these per holder.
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

public class ResultPageAdapter$ResultPageSentenceHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind, which nulls it; that is what makes a second unbind throw.
   */
  private ResultPageAdapter.ResultPageSentenceHolder target;

  @UiThread
  public ResultPageAdapter$ResultPageSentenceHolder_ViewBinding(
      ResultPageAdapter.ResultPageSentenceHolder target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, makes the lookup throw; the quoted text only
    // names the field in that error.
    target.itemResultPageSentenceTopicTitle = Utils.findRequiredViewAsType(source, R.id.item_result_page_sentence_topic_title, "field 'itemResultPageSentenceTopicTitle'", TextView.class);
    target.itemResultPageSentenceTopicVoice = Utils.findRequiredViewAsType(source, R.id.item_result_page_sentence_topic_voice, "field 'itemResultPageSentenceTopicVoice'", ImageView.class);
    target.itemResultPageSentenceUserVoice = Utils.findRequiredViewAsType(source, R.id.item_result_page_sentence_user_voice, "field 'itemResultPageSentenceUserVoice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultPageAdapter.ResultPageSentenceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemResultPageSentenceTopicTitle = null;
    target.itemResultPageSentenceTopicVoice = null;
    target.itemResultPageSentenceUserVoice = null;
  }
}
