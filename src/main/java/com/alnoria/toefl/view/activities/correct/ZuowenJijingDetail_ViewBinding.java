/*
 * Binds ZuowenJijingDetail's views. The constructor finds each annotated view by id in the given
 * root, casts it to its field type and assigns it, and connects tv_try_again to the activity's
 * onClick through a debouncing listener. unbind clears those fields and that listener, and may run
 * only once per binding.
 */
package com.alnoria.toefl.view.activities.correct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ZuowenJijingDetail_ViewBinding implements Unbinder {
  private ZuowenJijingDetail target;

  private View tvTryAgainView;

  @UiThread
  public ZuowenJijingDetail_ViewBinding(ZuowenJijingDetail target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZuowenJijingDetail_ViewBinding(final ZuowenJijingDetail target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another type, so a layout that drops
    // or changes one of these views fails here at bind time.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.deiving = Utils.findRequiredView(source, R.id.deiving, "field 'deiving'");
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'onClick'");
    target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
    // Kept so unbind can remove the listener after the target's field is cleared.
    tvTryAgainView = view;
    // Ignores further clicks until the main thread runs the re-enable it posts, so taps within
    // that window start Composition once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTryAgain = Utils.findRequiredViewAsType(source, R.id.rl_try_again, "field 'rlTryAgain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZuowenJijingDetail target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Leaves the activity holding no references to bound views.
    target.tvQuestion = null;
    target.tvTopic = null;
    target.deiving = null;
    target.tvNum = null;
    target.llTitle = null;
    target.tvTime = null;
    target.tvContent = null;
    target.rlContent = null;
    target.tvTryAgain = null;
    target.rlTryAgain = null;

    tvTryAgainView.setOnClickListener(null);
    tvTryAgainView = null;
  }
}
