/*
 * Connects the dictation exercise screen's views to the fields of DictateExerciseActivity and
 * sends their events back to it. The two-argument constructor finds each view by id under the
 * given root and casts it to the field's declared type. Each clickable view gets a debouncing
 * click listener that forwards to target.onClick, and the pager gets a page-change listener that
 * forwards only page selections to target.onPageSelected. unbind reverses this: it nulls every
 * view field on the activity, then detaches the listeners through the views this object keeps, so
 * it can run only once.
 */
package com.alnoria.toefl.module.exercise.dictate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class DictateExerciseActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; unbind sets it to null, which is how a second
   * call is detected.
   */
  private DictateExerciseActivity target;

  /**
   * The views that hold listeners are kept here because unbind nulls the activity's own fields
   * before it removes the listeners.
   */
  private View clickAnswerView;

  private View cleanAllView;

  private View btnPlayView;

  private View vpView;

  /**
   * The same listener instance has to be passed to removeOnPageChangeListener; a new instance
   * would not match and would stay registered.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;

  private View submitView;

  @UiThread
  public DictateExerciseActivity_ViewBinding(DictateExerciseActivity target) {
    // The window's decor view is the search root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictateExerciseActivity_ViewBinding(final DictateExerciseActivity target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.currentNum = Utils.findRequiredViewAsType(source, R.id.currentNum, "field 'currentNum'", TextView.class);
    // One lookup serves both the typed field and the listener. The description string names both
    // uses so the error message is clear if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.clickanswer, "field 'clickanswer' and method 'onClick'");
    target.clickanswer = Utils.castView(view, R.id.clickanswer, "field 'clickanswer'", ImageView.class);
    clickAnswerView = view;
    // The debouncing listener ignores rapid repeated clicks. All four clickable views share the
    // target's single onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cleanAll, "field 'cleanAll' and method 'onClick'");
    target.cleanAll = Utils.castView(view, R.id.cleanAll, "field 'cleanAll'", ImageView.class);
    cleanAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flowInfo = Utils.findRequiredViewAsType(source, R.id.flow_info, "field 'flowInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.playControl = Utils.findRequiredViewAsType(source, R.id.play_control, "field 'playControl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.vp, "field 'vp' and method 'onPageSelected'");
    target.vp = Utils.castView(view, R.id.vp, "field 'vp'", ViewPager.class);
    vpView = view;
    // Only onPageSelected is forwarded; the scroll and scroll-state callbacks are left empty.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSubmitLayout = Utils.findRequiredViewAsType(source, R.id.rl_submit_layout, "field 'rlSubmitLayout'", RelativeLayout.class);
    target.rlVp = Utils.findRequiredViewAsType(source, R.id.rl_vp, "field 'rlVp'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictateExerciseActivity target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first; the listener removal below uses this object's
    // own references, which are still set.
    target.icon = null;
    target.currentNum = null;
    target.clickanswer = null;
    target.cleanAll = null;
    target.flowInfo = null;
    target.btnPlay = null;
    target.pb = null;
    target.playControl = null;
    target.vp = null;
    target.tvHint = null;
    target.submit = null;
    target.rlSubmitLayout = null;
    target.rlVp = null;

    clickAnswerView.setOnClickListener(null);
    clickAnswerView = null;
    cleanAllView.setOnClickListener(null);
    cleanAllView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    ((ViewPager) vpView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    vpView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
