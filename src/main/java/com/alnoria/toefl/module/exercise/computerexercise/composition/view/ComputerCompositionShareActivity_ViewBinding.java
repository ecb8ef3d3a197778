/*
 * Butter Knife binding: the constructor finds each annotated view under the source root and stores
 * it in the activity's fields, then routes btn_enter clicks to the activity's click method. unbind
 * clears those fields and the listener; a second call throws IllegalStateException because target
 * is already null.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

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

public class ComputerCompositionShareActivity_ViewBinding implements Unbinder {
  private ComputerCompositionShareActivity target;

  /**
   * Kept so that unbind can detach the listener after btnEnter itself has been cleared.
   */
  private View btnEnterView;

  @UiThread
  public ComputerCompositionShareActivity_ViewBinding(ComputerCompositionShareActivity target) {
    // The activity's decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerCompositionShareActivity_ViewBinding(final ComputerCompositionShareActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent or the view
    // has the wrong type.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
    target.rlSpeakInfo = Utils.findRequiredViewAsType(source, R.id.rl_speak_info, "field 'rlSpeakInfo'", RelativeLayout.class);
    target.haveNoWifi = Utils.findRequiredViewAsType(source, R.id.have_no_wifi, "field 'haveNoWifi'", LinearLayout.class);
    target.rlPb = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'rlPb'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'click'");
    target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
    btnEnterView = view;
    // The debouncing listener drops a repeated click that comes before the previous one has been
    // handled.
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
    ComputerCompositionShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail instead of running twice.
    this.target = null;

    target.tvQuestion = null;
    target.llQuestion = null;
    target.lvRecord = null;
    target.refresh = null;
    target.rlSpeakInfo = null;
    target.haveNoWifi = null;
    target.rlPb = null;
    target.btnEnter = null;

    btnEnterView.setOnClickListener(null);
    btnEnterView = null;
  }
}
