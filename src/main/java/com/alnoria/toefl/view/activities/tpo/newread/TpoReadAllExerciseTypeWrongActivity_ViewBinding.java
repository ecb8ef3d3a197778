/*
 * Connects TpoReadAllExerciseTypeWrongActivity to its layout: the constructor finds each annotated
 * view under a source view, stores it in the activity's field, and routes clicks on the locate
 * button to the activity's onClick. unbind reverses this by clearing every field and the click
 * listener, and it can run only once.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.TouchLayout;

public class TpoReadAllExerciseTypeWrongActivity_ViewBinding implements Unbinder {
  private TpoReadAllExerciseTypeWrongActivity target;

  private View view2131297826;

  @UiThread
  public TpoReadAllExerciseTypeWrongActivity_ViewBinding(
      TpoReadAllExerciseTypeWrongActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TpoReadAllExerciseTypeWrongActivity_ViewBinding(
      final TpoReadAllExerciseTypeWrongActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.rlTitlePromote = Utils.findRequiredViewAsType(source, R.id.rl_title_promote, "field 'rlTitlePromote'", RelativeLayout.class);
    target.lvPassage = Utils.findRequiredViewAsType(source, R.id.lv_passage, "field 'lvPassage'", ListView.class);
    target.ivDingweiIcon = Utils.findRequiredViewAsType(source, R.id.iv_dingwei_icon, "field 'ivDingweiIcon'", ImageView.class);
    target.tvDingwei = Utils.findRequiredViewAsType(source, R.id.tv_dingwei, "field 'tvDingwei'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_dingwei_button, "field 'rlDingweiButton' and method 'onClick'");
    target.rlDingweiButton = Utils.castView(view, R.id.rl_dingwei_button, "field 'rlDingweiButton'", RelativeLayout.class);
    // Kept so unbind can detach the listener from the same view.
    view2131297826 = view;
    // The debouncing wrapper drops repeat clicks that arrive before the first has been handled,
    // then forwards the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rlBottomDingwei = Utils.findRequiredViewAsType(source, R.id.rl_bottom_dingwei, "field 'rlBottomDingwei'", RelativeLayout.class);
    target.tlTpoRead = Utils.findRequiredViewAsType(source, R.id.tl_tpo_read, "field 'tlTpoRead'", TouchLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TpoReadAllExerciseTypeWrongActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitlePromote = null;
    target.lvPassage = null;
    target.ivDingweiIcon = null;
    target.tvDingwei = null;
    target.rlDingweiButton = null;
    target.rlBottomDingwei = null;
    target.tlTpoRead = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131297826.setOnClickListener(null);
    view2131297826 = null;
  }
}
