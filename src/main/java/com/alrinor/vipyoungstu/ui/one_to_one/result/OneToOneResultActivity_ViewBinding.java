/*
 * Binds the eight layout views of OneToOneResultActivity to its fields and clears them again. The
 * one-argument constructor searches the activity's decor view, while the two-argument one accepts
 * any root view. findRequiredViewAsType fails when an id is missing or its view has another type,
 * so layout ids and field types must match.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class OneToOneResultActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, so the binding does not keep the activity reachable afterwards.
   */
  private OneToOneResultActivity target;

  @UiThread
  public OneToOneResultActivity_ViewBinding(OneToOneResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneToOneResultActivity_ViewBinding(OneToOneResultActivity target, View source) {
    this.target = target;

    target.resultPassStatus = Utils.findRequiredViewAsType(source, R.id.result_pass_status, "field 'resultPassStatus'", ImageView.class);
    target.resultStarLay = Utils.findRequiredViewAsType(source, R.id.result_star_lay, "field 'resultStarLay'", LinearLayout.class);
    target.resultRightNum = Utils.findRequiredViewAsType(source, R.id.result_right_num, "field 'resultRightNum'", TextView.class);
    target.resultTime = Utils.findRequiredViewAsType(source, R.id.result_time, "field 'resultTime'", TextView.class);
    target.resultWrongTopicLay = Utils.findRequiredViewAsType(source, R.id.result_wrong_topic_lay, "field 'resultWrongTopicLay'", CardView.class);
    target.resultWrongTopicRv = Utils.findRequiredViewAsType(source, R.id.result_wrong_topic_rv, "field 'resultWrongTopicRv'", RecyclerView.class);
    target.resultPageBtnLeft = Utils.findRequiredViewAsType(source, R.id.result_page_btn_left, "field 'resultPageBtnLeft'", Button.class);
    target.resultPageBtnRight = Utils.findRequiredViewAsType(source, R.id.result_page_btn_right, "field 'resultPageBtnRight'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneResultActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultPassStatus = null;
    target.resultStarLay = null;
    target.resultRightNum = null;
    target.resultTime = null;
    target.resultWrongTopicLay = null;
    target.resultWrongTopicRv = null;
    target.resultPageBtnLeft = null;
    target.resultPageBtnRight = null;
  }
}
