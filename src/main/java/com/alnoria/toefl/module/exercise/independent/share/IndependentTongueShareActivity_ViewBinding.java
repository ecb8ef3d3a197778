/*
 * Connects the activity's view fields to their layout ids and routes enter-button clicks to
 * onClicks, then clears both in unbind. The one-argument constructor searches the window's decor
 * view, so the activity's layout must already be set. Each lookup throws, naming the field, if its
 * id is missing or has the wrong type.
 */
package com.alnoria.toefl.module.exercise.independent.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class IndependentTongueShareActivity_ViewBinding implements Unbinder {
  private IndependentTongueShareActivity target;

  /**
   * The enter button, kept so unbind can remove its click listener.
   */
  private View view2131296402;

  @UiThread
  public IndependentTongueShareActivity_ViewBinding(IndependentTongueShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndependentTongueShareActivity_ViewBinding(final IndependentTongueShareActivity target,
      View source) {
    this.target = target;

    View view;
    target.rlPb = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'rlPb'", RelativeLayout.class);
    target.haveNoWifi = Utils.findRequiredViewAsType(source, R.id.have_no_wifi, "field 'haveNoWifi'", LinearLayout.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_ptr_frame, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_enter, "method 'onClicks'");
    view2131296402 = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap calls onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndependentTongueShareActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPb = null;
    target.haveNoWifi = null;
    target.tvQuestion = null;
    target.mPtrFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.lvRecord = null;

    // Removing the listener drops the button's reference to this binding and, through it, to the
    // activity.
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
  }
}
