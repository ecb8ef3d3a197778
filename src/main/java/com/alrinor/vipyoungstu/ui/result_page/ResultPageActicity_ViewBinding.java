/*
 * Binds the result screen's two ViewStubs and two buttons to the activity's fields and routes
 * clicks on both buttons to onViewClicked. The one-argument constructor searches from the window's
 * decor view. unbind() clears every bound field and listener, and can succeed only once.
 */
package com.alrinor.vipyoungstu.ui.result_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class ResultPageActicity_ViewBinding implements Unbinder {
  private ResultPageActicity target;

  /**
   * Kept so that unbind() can detach the left button's click listener; view2131296651 does the
   * same for the right button.
   */
  private View view2131296650;

  private View view2131296651;

  @UiThread
  public ResultPageActicity_ViewBinding(ResultPageActicity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultPageActicity_ViewBinding(final ResultPageActicity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, and the message names the
    // field.
    target.resultPageNotFullMarks = Utils.findRequiredViewAsType(source, R.id.result_page_not_full_marks, "field 'resultPageNotFullMarks'", ViewStub.class);
    target.resultPageFullMarks = Utils.findRequiredViewAsType(source, R.id.result_page_full_marks, "field 'resultPageFullMarks'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.result_page_btn_left, "field 'resultPageBtnLeft' and method 'onViewClicked'");
    target.resultPageBtnLeft = Utils.castView(view, R.id.result_page_btn_left, "field 'resultPageBtnLeft'", Button.class);
    view2131296650 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double click does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.result_page_btn_right, "field 'resultPageBtnRight' and method 'onViewClicked'");
    target.resultPageBtnRight = Utils.castView(view, R.id.result_page_btn_right, "field 'resultPageBtnRight'", Button.class);
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultPageActicity target = this.target;
    // A second call finds target already null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultPageNotFullMarks = null;
    target.resultPageFullMarks = null;
    target.resultPageBtnLeft = null;
    target.resultPageBtnRight = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity.
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
  }
}
