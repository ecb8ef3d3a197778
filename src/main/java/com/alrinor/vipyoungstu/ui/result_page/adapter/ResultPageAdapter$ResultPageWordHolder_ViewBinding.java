/*
 * Finds the title, topic voice, user voice and interpretation views of a word result row in a root
 * view and writes them into a ResultPageWordHolder's fields; unbind sets them back to null.
 * ButterKnife.bind in that holder's constructor creates it, so the field names here must match the
 * holder's.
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

public class ResultPageAdapter$ResultPageWordHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder only until unbind, which nulls it first so that a repeat call throws.
   */
  private ResultPageAdapter.ResultPageWordHolder target;

  @UiThread
  public ResultPageAdapter$ResultPageWordHolder_ViewBinding(ResultPageAdapter.ResultPageWordHolder target,
      View source) {
    this.target = target;

    // Each call throws if source lacks the id or holds a view that cannot be assigned to the given
    // class.
    target.itemResultPageWordTopicTitle = Utils.findRequiredViewAsType(source, R.id.item_result_page_word_topic_title, "field 'itemResultPageWordTopicTitle'", TextView.class);
    target.itemResultPageWordTopicVoice = Utils.findRequiredViewAsType(source, R.id.item_result_page_word_topic_voice, "field 'itemResultPageWordTopicVoice'", ImageView.class);
    target.itemResultPageWordUserVoice = Utils.findRequiredViewAsType(source, R.id.item_result_page_word_user_voice, "field 'itemResultPageWordUserVoice'", ImageView.class);
    target.itemResultPageWordInterpretation = Utils.findRequiredViewAsType(source, R.id.item_result_page_word_interpretation, "field 'itemResultPageWordInterpretation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultPageAdapter.ResultPageWordHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemResultPageWordTopicTitle = null;
    target.itemResultPageWordTopicVoice = null;
    target.itemResultPageWordUserVoice = null;
    target.itemResultPageWordInterpretation = null;
  }
}
