/*
 * Binds the task fragment's views by id from the inflated layout and clears them again. The
 * constructor looks up each required view, failing if an id is missing or has the wrong type. It
 * also attaches a debouncing click listener to the no-data text that forwards to onViewClicked.
 * unbind can run only once: it nulls the target, every bound field and the click listener, and a
 * second call throws IllegalStateException.
 */
package com.alrinor.vipyoungstu.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class TaskFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TaskFragment target;

  /**
   * Holds the no-data text view so that unbind can detach its click listener after the fragment's
   * field has been cleared.
   */
  private View view2131296445;

  @UiThread
  public TaskFragment_ViewBinding(final TaskFragment target, View source) {
    this.target = target;

    View view;
    target.fragmentTaskVp = Utils.findRequiredViewAsType(source, R.id.fragment_task_vp, "field 'fragmentTaskVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fragment_task_nodata, "field 'fragmentTaskNodata' and method 'onViewClicked'");
    target.fragmentTaskNodata = Utils.castView(view, R.id.fragment_task_nodata, "field 'fragmentTaskNodata'", TextView.class);
    view2131296445 = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession; the fragment
    // adds its own 1500 ms check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.fragmentTaskRb1 = Utils.findRequiredViewAsType(source, R.id.fragment_task_rb1, "field 'fragmentTaskRb1'", RadioButton.class);
    target.fragmentTaskRb2 = Utils.findRequiredViewAsType(source, R.id.fragment_task_rb2, "field 'fragmentTaskRb2'", RadioButton.class);
    target.fragmentTaskRadioGroup = Utils.findRequiredViewAsType(source, R.id.fragment_task_radio_group, "field 'fragmentTaskRadioGroup'", RadioGroup.class);
    target.fragmentTaskEvaluationViewStub = Utils.findRequiredViewAsType(source, R.id.fragment_task_evaluation_view_stub, "field 'fragmentTaskEvaluationViewStub'", ViewStub.class);
    target.fragmentTaskNotEvaluationViewStub = Utils.findRequiredViewAsType(source, R.id.fragment_task_not_evaluation_view_stub, "field 'fragmentTaskNotEvaluationViewStub'", ViewStub.class);
    target.fragmentTaskNoDataLay = Utils.findRequiredViewAsType(source, R.id.fragment_task_no_data_Lay, "field 'fragmentTaskNoDataLay'", LinearLayout.class);
    // The status background is bound as a plain View, so no type check or cast is made.
    target.fragmentTaskStatusBg = Utils.findRequiredView(source, R.id.fragment_task_status_bg, "field 'fragmentTaskStatusBg'");
    target.fragmentTaskCustomizingStudentContent = Utils.findRequiredViewAsType(source, R.id.fragment_task_customizing_study_content, "field 'fragmentTaskCustomizingStudentContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment target = this.target;
    // The target is captured and cleared first, so a second call fails here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentTaskVp = null;
    target.fragmentTaskNodata = null;
    target.fragmentTaskRb1 = null;
    target.fragmentTaskRb2 = null;
    target.fragmentTaskRadioGroup = null;
    target.fragmentTaskEvaluationViewStub = null;
    target.fragmentTaskNotEvaluationViewStub = null;
    target.fragmentTaskNoDataLay = null;
    target.fragmentTaskStatusBg = null;
    target.fragmentTaskCustomizingStudentContent = null;

    // Detaching the listener releases its reference to the fragment, so the view no longer calls
    // onViewClicked.
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
  }
}
