/*
 * Binds the share screen's views into IndependentCompositionShareActivity and routes taps on its
 * enter button to the activity's click method. The constructor looks up each required view under a
 * root and stores it in the activity's field, then attaches a debouncing listener to the button.
 * unbind clears those same fields and detaches the listener. The activity's view fields are usable
 * only between construction and unbind, and unbind may run just once.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;

public class IndependentCompositionShareActivity_ViewBinding implements Unbinder {
  private IndependentCompositionShareActivity target;

  /**
   * Holds the enter button after binding so unbind can detach its listener without searching the
   * hierarchy again.
   */
  private View view2131296402;

  @UiThread
  public IndependentCompositionShareActivity_ViewBinding(IndependentCompositionShareActivity target) {
    // With no explicit root, views are searched in the window's decor view, which contains the
    // activity's whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndependentCompositionShareActivity_ViewBinding(final IndependentCompositionShareActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the stated class;
    // the quoted text names the field in that error.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
    target.rlSpeakInfo = Utils.findRequiredViewAsType(source, R.id.rl_speak_info, "field 'rlSpeakInfo'", RelativeLayout.class);
    target.haveNoWifi = Utils.findRequiredViewAsType(source, R.id.have_no_wifi, "field 'haveNoWifi'", LinearLayout.class);
    target.rlPb = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'rlPb'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'click'");
    target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
    view2131296402 = view;
    // A tap that arrives before the previous one has been handled is dropped, so a quick double
    // tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndependentCompositionShareActivity target = this.target;
    // A second unbind finds target already null and fails here, instead of clearing fields that no
    // longer belong to anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.llQuestion = null;
    target.lvRecord = null;
    target.refresh = null;
    target.rlSpeakInfo = null;
    target.haveNoWifi = null;
    target.rlPb = null;
    target.btnEnter = null;

    // Detaching the listener releases the anonymous class's reference to the activity held through
    // the final target parameter.
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
  }
}
