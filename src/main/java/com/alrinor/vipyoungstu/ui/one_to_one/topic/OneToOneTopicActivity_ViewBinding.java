/*
 * Looks up the topic activity's views by resource id and assigns them to its fields, then clears
 * those fields again on unbind. The one-argument constructor searches the whole window through its
 * decor view, while the two-argument form takes any root view. A binding can be unbound once; a
 * second call finds the target already cleared and throws.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CustomViewPager;

public class OneToOneTopicActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as cleared.
   */
  private OneToOneTopicActivity target;

  @UiThread
  public OneToOneTopicActivity_ViewBinding(OneToOneTopicActivity target) {
    // Delegates with the activity's decor view as the root, so each id below is searched across
    // the entire window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneToOneTopicActivity_ViewBinding(OneToOneTopicActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent under source or the view is not of
    // the given class; the quoted string names the field in that error.
    target.evaluationTopicsPaus = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_paus, "field 'evaluationTopicsPaus'", ImageView.class);
    target.evaluationOneToOnePassIcon = Utils.findRequiredViewAsType(source, R.id.evaluation_one_to_one_pass_icon, "field 'evaluationOneToOnePassIcon'", ImageView.class);
    target.evaluationTopicsNumberProgress = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_number_progress, "field 'evaluationTopicsNumberProgress'", ProgressBar.class);
    target.evaluationTopicsNumber = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_number, "field 'evaluationTopicsNumber'", TextView.class);
    target.evaluationTopicsTitle = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_title, "field 'evaluationTopicsTitle'", RelativeLayout.class);
    target.evaluationTopicsViewPage = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_view_page, "field 'evaluationTopicsViewPage'", CustomViewPager.class);
    target.evaluationTopicsEmptyLay = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_empty_lay, "field 'evaluationTopicsEmptyLay'", RelativeLayout.class);
    target.evaluationTopicsEmptyClose = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_empty_close, "field 'evaluationTopicsEmptyClose'", ImageView.class);
    target.evaluationEmptyBtn = Utils.findRequiredViewAsType(source, R.id.evaluation_empty_btn, "field 'evaluationEmptyBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind is caught by the check above rather than
    // running again.
    this.target = null;

    // Releases the activity's references to every bound view.
    target.evaluationTopicsPaus = null;
    target.evaluationOneToOnePassIcon = null;
    target.evaluationTopicsNumberProgress = null;
    target.evaluationTopicsNumber = null;
    target.evaluationTopicsTitle = null;
    target.evaluationTopicsViewPage = null;
    target.evaluationTopicsEmptyLay = null;
    target.evaluationTopicsEmptyClose = null;
    target.evaluationEmptyBtn = null;
  }
}
