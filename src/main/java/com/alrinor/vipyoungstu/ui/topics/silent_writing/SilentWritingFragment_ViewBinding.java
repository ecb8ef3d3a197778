/*
 * Binds SilentWritingFragment's nine view fields to views in its inflated layout by id, and
 * forwards clicks on the button to onViewClicked through a debouncing listener. Each lookup throws
 * an exception naming the field if the id is absent or the view has the wrong type, so the layout
 * must contain all nine views. unbind nulls those fields and the listener, so fragment code that
 * touches views, such as getUserSilentWrit or onViewClicked, must not run after onDestroyView.
 */
package com.alrinor.vipyoungstu.ui.topics.silent_writing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class SilentWritingFragment_ViewBinding implements Unbinder {
  private SilentWritingFragment target;

  /**
   * Kept so unbind can remove the click listener from the button after the fragment's own field is
   * cleared.
   */
  private View view7f0900b0;

  @UiThread
  public SilentWritingFragment_ViewBinding(final SilentWritingFragment target, View source) {
    this.target = target;

    View view;
    // Each typed lookup checks both that the id exists and that the view has the expected class
    // before assigning the field.
    target.fragmentSlientWritTopicPrompt = Utils.findRequiredViewAsType(source, R.id.fragment_slient_writ_topic_prompt, "field 'fragmentSlientWritTopicPrompt'", TextView.class);
    target.fragmentSlientWritTopic = Utils.findRequiredViewAsType(source, R.id.fragment_slient_writ_topic, "field 'fragmentSlientWritTopic'", TextView.class);
    target.fragmentSlientWritEd = Utils.findRequiredViewAsType(source, R.id.fragment_slient_writ_ed, "field 'fragmentSlientWritEd'", EditText.class);
    target.fragmentSlientWritEdLay = Utils.findRequiredViewAsType(source, R.id.fragment_slient_writ_ed_lay, "field 'fragmentSlientWritEdLay'", LinearLayout.class);
    target.fragmentSlientWritYouAnswer = Utils.findRequiredViewAsType(source, R.id.fragment_slient_writ_you_answer, "field 'fragmentSlientWritYouAnswer'", TextView.class);
    target.fragmentSlientWritAnswer = Utils.findRequiredViewAsType(source, R.id.fragment_slient_writ_answer, "field 'fragmentSlientWritAnswer'", TextView.class);
    target.fragmentSlientWritAnsweLay = Utils.findRequiredViewAsType(source, R.id.fragment_slient_writ_answe_lay, "field 'fragmentSlientWritAnsweLay'", LinearLayout.class);
    target.fragmentSlientWritMustRightPromnt = Utils.findRequiredViewAsType(source, R.id.fragment_slient_writ_must_right_promnt, "field 'fragmentSlientWritMustRightPromnt'", TextView.class);
    // The description names both the field and the click method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.fragment_slient_writ_btn, "field 'fragmentSlientWritBtn' and method 'onViewClicked'");
    target.fragmentSlientWritBtn = Utils.castView(view, R.id.fragment_slient_writ_btn, "field 'fragmentSlientWritBtn'", Button.class);
    view7f0900b0 = view;
    // The debouncing listener ignores clicks in rapid succession, which keeps a double tap from
    // advancing the button-driven flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SilentWritingFragment target = this.target;
    // A second call finds the target already cleared and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentSlientWritTopicPrompt = null;
    target.fragmentSlientWritTopic = null;
    target.fragmentSlientWritEd = null;
    target.fragmentSlientWritEdLay = null;
    target.fragmentSlientWritYouAnswer = null;
    target.fragmentSlientWritAnswer = null;
    target.fragmentSlientWritAnsweLay = null;
    target.fragmentSlientWritMustRightPromnt = null;
    target.fragmentSlientWritBtn = null;

    // The listener is removed through the saved view because the fragment's button field was
    // nulled just above.
    view7f0900b0.setOnClickListener(null);
    view7f0900b0 = null;
  }
}
