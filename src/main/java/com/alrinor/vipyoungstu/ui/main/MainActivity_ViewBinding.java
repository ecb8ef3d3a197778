/*
 * Connects MainActivity's bottom tab bar and its three tab views to the activity's fields, and
 * routes clicks on those tabs to onViewClicked. The constructor finds each view under the given
 * root and keeps the three tab views, so unbind can later clear the fields and detach the
 * listeners. unbind works only once per binding.
 */
package com.alrinor.vipyoungstu.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View taskView;
  private View quizView;
  private View homeWorkView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mainBottomTabLay = Utils.findRequiredViewAsType(source, R.id.main_bottom_tab_lay, "field 'mainBottomTabLay'", LinearLayout.class);
    // One lookup serves both the field and the click listener; the view is kept in taskView so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.main_bottom_option_1, "field 'mainTask' and method 'onViewClicked'");
    target.mainTask = Utils.castView(view, R.id.main_bottom_option_1, "field 'mainTask'", TextView.class);
    taskView = view;
    // The listener passes the clicked view to onViewClicked, which then applies its own fast-click
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_option_2, "field 'mainQuiz' and method 'onViewClicked'");
    target.mainQuiz = Utils.castView(view, R.id.main_bottom_option_2, "field 'mainQuiz'", TextView.class);
    quizView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_option_3, "field 'mainHomeWork' and method 'onViewClicked'");
    target.mainHomeWork = Utils.castView(view, R.id.main_bottom_option_3, "field 'mainHomeWork'", TextView.class);
    homeWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target before anything else makes a second call throw instead of acting on fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainBottomTabLay = null;
    target.mainTask = null;
    target.mainQuiz = null;
    target.mainHomeWork = null;

    // Removing the listeners stops these views from holding anonymous classes that reference the
    // activity.
    taskView.setOnClickListener(null);
    taskView = null;
    quizView.setOnClickListener(null);
    quizView = null;
    homeWorkView.setOnClickListener(null);
    homeWorkView = null;
  }
}
