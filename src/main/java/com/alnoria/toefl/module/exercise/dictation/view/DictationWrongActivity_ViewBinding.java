/*
 * Connects DictationWrongActivity's annotated fields and handlers to its layout. The constructor
 * looks up each view by id in the given root and fails with an error naming the field when a
 * required view is absent or of the wrong type; the one-argument form uses the window's decor view
 * as root. Clicks on the answer, reset, play and submit views all go to the activity's single
 * onClick through a debouncing listener, and page selection on the pager goes to onPageSelected.
 * unbind clears the fields and detaches those listeners, and can run only once.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

/**
 * Holds the target plus the views that got listeners, so that unbind can detach exactly those.
 */
public class DictationWrongActivity_ViewBinding implements Unbinder {
  private DictationWrongActivity target;

  /**
   * These references exist only so unbind can remove the listeners set on them.
   */
  private View clickanswerView;
  private View cleanAllView;
  private View btnPlayView;
  private View vpView;
  private ViewPager.OnPageChangeListener vpOnPageChangeListener;
  private View submitView;

  @UiThread
  public DictationWrongActivity_ViewBinding(DictationWrongActivity target) {
    // Uses the decor view as root, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictationWrongActivity_ViewBinding(final DictationWrongActivity target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.currentNum = Utils.findRequiredViewAsType(source, R.id.currentNum, "field 'currentNum'", TextView.class);
    // Lookup and the type check are separate steps so the error message names both the field and
    // the handler method; the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.clickanswer, "field 'clickanswer' and method 'onClick'");
    target.clickanswer = Utils.castView(view, R.id.clickanswer, "field 'clickanswer'", ImageView.class);
    clickanswerView = view;
    // Forwards to target.onClick; ButterKnife's debouncing listener ignores further clicks on any
    // view using it until the main thread has handled the first.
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
    target.audiopb = Utils.findRequiredViewAsType(source, R.id.audiopb, "field 'audiopb'", SeekBar.class);
    target.playControl = Utils.findRequiredViewAsType(source, R.id.play_control, "field 'playControl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.vp, "field 'vp' and method 'onPageSelected'");
    target.vp = Utils.castView(view, R.id.vp, "field 'vp'", ViewPager.class);
    vpView = view;
    // Only onPageSelected is forwarded; both scroll callbacks are left empty.
    vpOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(vpOnPageChangeListener);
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
    target.tv_time_audio = Utils.findRequiredViewAsType(source, R.id.tv_time_audio, "field 'tv_time_audio'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.ll_text = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'll_text'", LinearLayout.class);
    target.ll_audio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictationWrongActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer refers to its views after unbinding.
    target.icon = null;
    target.currentNum = null;
    target.clickanswer = null;
    target.cleanAll = null;
    target.flowInfo = null;
    target.btnPlay = null;
    target.pb = null;
    target.audiopb = null;
    target.playControl = null;
    target.vp = null;
    target.tvHint = null;
    target.submit = null;
    target.rlSubmitLayout = null;
    target.rlVp = null;
    target.tv_time_audio = null;
    target.tv_text = null;
    target.ll_text = null;
    target.ll_audio = null;

    // Removes every listener that was attached, including the pager's page listener, so these
    // views stop calling into the activity.
    clickanswerView.setOnClickListener(null);
    clickanswerView = null;
    cleanAllView.setOnClickListener(null);
    cleanAllView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    ((ViewPager) vpView).removeOnPageChangeListener(vpOnPageChangeListener);
    vpOnPageChangeListener = null;
    vpView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
