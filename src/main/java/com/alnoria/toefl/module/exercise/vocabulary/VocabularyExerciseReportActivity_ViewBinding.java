/*
 * Binds the vocabulary exercise report screen's views into the activity's fields and sends clicks
 * on six views to the activity's onClicks method, following ButterKnife's Unbinder contract. The
 * constructor looks up each required view under a root view, which is the window decor view when
 * only the activity is given. It casts each view to its declared type and stores it on the target.
 * Views that take clicks are also kept in this object's own fields, so unbind can detach their
 * listeners. unbind clears the target's fields and those listeners, and calling it a second time
 * throws.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class VocabularyExerciseReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that is how a repeat unbind
   * is detected.
   */
  private VocabularyExerciseReportActivity target;

  /**
   * Views that have a click listener, kept here so unbind can remove each listener; three of them
   * (redo wrong, finish and right finish) have no matching field on the activity.
   */
  private View wifiView;
  private View doItAgainView;
  private View redoAllView;
  private View redoWrongView;
  private View finishView;
  private View rightFinishView;

  @UiThread
  public VocabularyExerciseReportActivity_ViewBinding(VocabularyExerciseReportActivity target) {
    // Searches from the decor view, so any id anywhere in the activity's window layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VocabularyExerciseReportActivity_ViewBinding(final VocabularyExerciseReportActivity target, View source) {
    this.target = target;

    // Holds each clickable view between its lookup and its cast; the description string passed to
    // each lookup is the text used in the error if the id is missing or has the wrong type.
    View view;
    target.ll_have_data = Utils.findRequiredViewAsType(source, R.id.ll_have_data, "field 'll_have_data'", LinearLayout.class);
    target.ll_result_icon = Utils.findRequiredViewAsType(source, R.id.ll_result_icon, "field 'll_result_icon'", LinearLayout.class);
    // Clickable views are first looked up untyped, so the same View object can be cast into the
    // activity field and also get a listener.
    view = Utils.findRequiredView(source, R.id.voca_exer_have_no_wifi, "field 'll_wifi' and method 'onClicks'");
    target.ll_wifi = Utils.castView(view, R.id.voca_exer_have_no_wifi, "field 'll_wifi'", LinearLayout.class);
    wifiView = view;
    // All six listeners forward to the same onClicks, which has to tell the buttons apart by the
    // view passed in; the debouncing base class drops rapid repeat clicks.
    wifiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClicks(p0);
      }
    });
    target.wait = Utils.findRequiredViewAsType(source, R.id.wait, "field 'wait'", LinearLayout.class);
    target.ll_show_speed = Utils.findRequiredViewAsType(source, R.id.ll_show_speed, "field 'll_show_speed'", LinearLayout.class);
    target.ll_show_speed_right = Utils.findRequiredViewAsType(source, R.id.ll_show_speed_right, "field 'll_show_speed_right'", LinearLayout.class);
    target.ll_allright = Utils.findRequiredViewAsType(source, R.id.ll_allright, "field 'll_allright'", RelativeLayout.class);
    target.cv_redo_wrong = Utils.findRequiredViewAsType(source, R.id.cv_redo_wrong, "field 'cv_redo_wrong'", CardView.class);
    target.cv_redo_all = Utils.findRequiredViewAsType(source, R.id.cv_redo_all, "field 'cv_redo_all'", CardView.class);
    target.cv_do_it_again = Utils.findRequiredViewAsType(source, R.id.cv_do_it_again, "field 'cv_do_it_again'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tv_do_it_again, "field 'tv_do_it_again' and method 'onClicks'");
    target.tv_do_it_again = Utils.castView(view, R.id.tv_do_it_again, "field 'tv_do_it_again'", TextView.class);
    doItAgainView = view;
    doItAgainView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_redo_all, "field 'tv_redo_all' and method 'onClicks'");
    target.tv_redo_all = Utils.castView(view, R.id.tv_redo_all, "field 'tv_redo_all'", TextView.class);
    redoAllView = view;
    redoAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClicks(p0);
      }
    });
    // The field name differs from the id here: tv_right is bound to R.id.tv_show_right, and
    // listView below is a ScrollView taken from R.id.lv_list.
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_show_right, "field 'tv_right'", TextView.class);
    target.tv_show_right_all = Utils.findRequiredViewAsType(source, R.id.tv_show_right_all, "field 'tv_show_right_all'", TextView.class);
    target.speed1 = Utils.findRequiredViewAsType(source, R.id.speed1, "field 'speed1'", ImageView.class);
    target.speed1_right = Utils.findRequiredViewAsType(source, R.id.speed1_right, "field 'speed1_right'", ImageView.class);
    target.percentage_icon = Utils.findRequiredViewAsType(source, R.id.percentage_icon, "field 'percentage_icon'", ImageView.class);
    target.percentage_icon_right = Utils.findRequiredViewAsType(source, R.id.percentage_icon_right, "field 'percentage_icon_right'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'listView'", ScrollView.class);
    // Bound only for its click; the activity holds no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_redo_wrong, "method 'onClicks'");
    redoWrongView = view;
    redoWrongView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClicks'");
    finishView = view;
    finishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_finish, "method 'onClicks'");
    rightFinishView = view;
    rightFinishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before this.target is reset, so the activity's fields can still be
    // cleared afterwards.
    VocabularyExerciseReportActivity target = this.target;
    // A second unbind finds target already null and stops here instead of clearing the listener
    // fields, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references lets the views be collected once the binding ends; after
    // this, those fields read as null.
    target.ll_have_data = null;
    target.ll_result_icon = null;
    target.ll_wifi = null;
    target.wait = null;
    target.ll_show_speed = null;
    target.ll_show_speed_right = null;
    target.ll_allright = null;
    target.cv_redo_wrong = null;
    target.cv_redo_all = null;
    target.cv_do_it_again = null;
    target.tv_do_it_again = null;
    target.tv_redo_all = null;
    target.tv_right = null;
    target.tv_show_right_all = null;
    target.speed1 = null;
    target.speed1_right = null;
    target.percentage_icon = null;
    target.percentage_icon_right = null;
    target.listView = null;

    // Each listener captures target, so it is removed before the view is dropped; otherwise a
    // click could still reach the activity after unbind.
    wifiView.setOnClickListener(null);
    wifiView = null;
    doItAgainView.setOnClickListener(null);
    doItAgainView = null;
    redoAllView.setOnClickListener(null);
    redoAllView = null;
    redoWrongView.setOnClickListener(null);
    redoWrongView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    rightFinishView.setOnClickListener(null);
    rightFinishView = null;
  }
}
