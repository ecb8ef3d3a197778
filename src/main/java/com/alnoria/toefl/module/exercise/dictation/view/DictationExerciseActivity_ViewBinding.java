/*
 * Connects the views of DictationExerciseActivity's layout to the activity's fields and routes
 * their events back to the activity, then undoes all of it on unbind. The constructor looks up
 * each view by id in the given root and casts it to the field's type. For the four clickable views
 * and the ViewPager, it also attaches a listener that calls the activity's onClick or
 * onPageSelected. Those five views and the pager listener are kept here so unbind can detach
 * exactly what was attached. unbind may run once per binding; a second call throws.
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

public class DictationExerciseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private DictationExerciseActivity target;

  /**
   * Held apart from the activity's own field so its listener can still be removed after that field
   * has been cleared.
   */
  private View clickanswerView;

  private View cleanAllView;

  private View btnPlayView;

  /**
   * Kept so that the same listener instance can be passed to removeOnPageChangeListener in unbind.
   */
  private ViewPager.OnPageChangeListener vpOnPageChangeListener;

  private View vpView;

  private View submitView;

  @UiThread
  public DictationExerciseActivity_ViewBinding(DictationExerciseActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictationExerciseActivity_ViewBinding(final DictationExerciseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // text names the field for that error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.currentNum = Utils.findRequiredViewAsType(source, R.id.currentNum, "field 'currentNum'", TextView.class);
    // Looked up as a plain View first, so one reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.clickanswer, "field 'clickanswer' and method 'onClick'");
    target.clickanswer = Utils.castView(view, R.id.clickanswer, "field 'clickanswer'", ImageView.class);
    clickanswerView = view;
    // All four clickable views share the activity's single onClick, which tells them apart by the
    // view passed in. The debouncing base class filters out rapid repeat taps.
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
    target.ll_progress_audio = Utils.findRequiredViewAsType(source, R.id.ll_progress_audio, "field 'll_progress_audio'", LinearLayout.class);
    target.tv_time_audio = Utils.findRequiredViewAsType(source, R.id.tv_time_audio, "field 'tv_time_audio'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_text1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tv_text1'", TextView.class);
    target.ll_text = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'll_text'", LinearLayout.class);
    target.ll_audio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.vp, "field 'vp' and method 'onPageSelected'");
    target.vp = Utils.castView(view, R.id.vp, "field 'vp'", ViewPager.class);
    vpView = view;
    // Only page selection is forwarded; the scroll and scroll-state callbacks are left empty.
    vpOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then clearing target makes the binding single-use: a second unbind finds null
    // and throws.
    DictationExerciseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field so the activity no longer holds views once its layout is gone.
    target.icon = null;
    target.currentNum = null;
    target.clickanswer = null;
    target.cleanAll = null;
    target.flowInfo = null;
    target.btnPlay = null;
    target.pb = null;
    target.audiopb = null;
    target.playControl = null;
    target.ll_progress_audio = null;
    target.tv_time_audio = null;
    target.tv_text = null;
    target.tv_text1 = null;
    target.ll_text = null;
    target.ll_audio = null;
    target.vp = null;
    target.tvHint = null;
    target.submit = null;
    target.rlSubmitLayout = null;
    target.rlVp = null;

    // Listeners are detached through the views stored here, because the activity's fields were
    // already nulled above.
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
