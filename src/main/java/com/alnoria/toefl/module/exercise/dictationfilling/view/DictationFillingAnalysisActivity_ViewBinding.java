/*
 * Connects a DictationFillingAnalysisActivity to its layout. Each annotated field is looked up by
 * id under source and stored in the activity. Four clickable views get debounced listeners that
 * call onClick, and the pager gets a listener that calls onPageSelected. The binding keeps the
 * listener-bearing views so that unbind can detach them after nulling the activity's fields.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.view;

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

public class DictationFillingAnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind; a null value here is what makes a second unbind throw.
   */
  private DictationFillingAnalysisActivity target;

  /**
   * Kept for unbind; views without listeners, such as icon or pb, are not stored.
   */
  private View clickanswerView;
  private View cleanAllView;
  private View btnPlayView;
  private ViewPager.OnPageChangeListener vpPageChangeListener;
  private View vpView;
  private View submitView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  @UiThread
  public DictationFillingAnalysisActivity_ViewBinding(DictationFillingAnalysisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictationFillingAnalysisActivity_ViewBinding(final DictationFillingAnalysisActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredViewAsType throw with the given field description, so a
    // layout lacking any of these ids fails during binding instead of leaving a field null.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.currentNum = Utils.findRequiredViewAsType(source, R.id.currentNum, "field 'currentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clickanswer, "field 'clickanswer' and method 'onClick'");
    target.clickanswer = Utils.castView(view, R.id.clickanswer, "field 'clickanswer'", ImageView.class);
    clickanswerView = view;
    // The activity's onClick dispatches on p0's id, so the same forwarding body serves
    // clickanswer, cleanAll, btn_play and submit.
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
    // The pager is found untyped and then cast, and the same object is used below to register the
    // page listener.
    view = Utils.findRequiredView(source, R.id.vp, "field 'vp' and method 'onPageSelected'");
    target.vp = Utils.castView(view, R.id.vp, "field 'vp'", ViewPager.class);
    vpView = view;
    // Forwards selection to onPageSelected, which stops audio and switches the current audio URL;
    // the scrolling callbacks are empty.
    vpPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(vpPageChangeListener);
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
    DictationFillingAnalysisActivity target = this.target;
    // The check is on the saved field, so unbind succeeds once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Clearing each click listener and removing the pager listener instance that was added leaves
    // the views with no reference back to the activity.
    clickanswerView.setOnClickListener(null);
    clickanswerView = null;
    cleanAllView.setOnClickListener(null);
    cleanAllView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    ((ViewPager) vpView).removeOnPageChangeListener(vpPageChangeListener);
    vpPageChangeListener = null;
    vpView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
