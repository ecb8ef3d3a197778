/*
 * Binds ButtonTopicFragment's three views from the layout by id, routes taps on the header image
 * to onViewClicked through a debouncing listener, and undoes both in unbind.
 */
package com.alrinor.vipyoungstu.ui.topics.button;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class ButtonTopicFragment_ViewBinding implements Unbinder {
  private ButtonTopicFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View view2131296743;

  @UiThread
  public ButtonTopicFragment_ViewBinding(final ButtonTopicFragment target, View source) {
    this.target = target;

    View view;
    target.topicButtonTopWordTxt = Utils.findRequiredViewAsType(source, R.id.topic_button_top_word_txt, "field 'topicButtonTopWordTxt'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, so a layout without this view
    // fails at bind time.
    view = Utils.findRequiredView(source, R.id.topic_button_top_image, "field 'topicButtonTopImage' and method 'onViewClicked'");
    target.topicButtonTopImage = Utils.castView(view, R.id.topic_button_top_image, "field 'topicButtonTopImage'", ImageView.class);
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.topicButtonRv = Utils.findRequiredViewAsType(source, R.id.topic_button_rv, "field 'topicButtonRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonTopicFragment target = this.target;
    // A second unbind throws. After the first, the fragment's view fields are null, which its
    // delayed callbacks check for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicButtonTopWordTxt = null;
    target.topicButtonTopImage = null;
    target.topicButtonRv = null;

    view2131296743.setOnClickListener(null);
    view2131296743 = null;
  }
}
