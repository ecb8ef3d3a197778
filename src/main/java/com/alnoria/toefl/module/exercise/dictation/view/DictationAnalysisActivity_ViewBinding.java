/*
 * Connects DictationAnalysisActivity's annotated fields to views in its layout and forwards clicks
 * and page selection to its handlers. The constructor looks up each view by id, assigns it to the
 * matching field, and keeps the five views that get listeners so unbind can detach them later.
 * unbind nulls every field, removes those listeners, and throws if it is called a second time.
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

public class DictationAnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that is how a repeated unbind is detected.
   */
  private DictationAnalysisActivity target;

  /**
   * These View fields hold the widgets that were given listeners, kept only so unbind can remove
   * them.
   */
  private View view2131296410;

  private View view2131296492;

  private View view2131296496;

  private View view2131298810;

  /**
   * Kept so unbind removes this exact listener instance from the pager.
   */
  private ViewPager.OnPageChangeListener view2131298810Callback;

  private View view2131298017;

  @UiThread
  public DictationAnalysisActivity_ViewBinding(DictationAnalysisActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictationAnalysisActivity_ViewBinding(final DictationAnalysisActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type, with the field
    // name in the message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.currentNum = Utils.findRequiredViewAsType(source, R.id.currentNum, "field 'currentNum'", TextView.class);
    // Views that get a handler are found first and cast separately, so an error can name both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.clickanswer, "field 'clickanswer' and method 'onClick'");
    target.clickanswer = Utils.castView(view, R.id.clickanswer, "field 'clickanswer'", ImageView.class);
    view2131296496 = view;
    // Each of the four buttons routes to the activity's single onClick switch through a listener
    // that drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cleanAll, "field 'cleanAll' and method 'onClick'");
    target.cleanAll = Utils.castView(view, R.id.cleanAll, "field 'cleanAll'", ImageView.class);
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flowInfo = Utils.findRequiredViewAsType(source, R.id.flow_info, "field 'flowInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    view2131296410 = view;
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
    view2131298810 = view;
    // Only page selection is forwarded; the scroll callbacks do nothing.
    view2131298810Callback = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131298810Callback);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view2131298017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSubmitLayout = Utils.findRequiredViewAsType(source, R.id.rl_submit_layout, "field 'rlSubmitLayout'", RelativeLayout.class);
    target.rlVp = Utils.findRequiredViewAsType(source, R.id.rl_vp, "field 'rlVp'", RelativeLayout.class);
    target.audiopb = Utils.findRequiredViewAsType(source, R.id.audiopb, "field 'audiopb'", SeekBar.class);
    target.tv_time_audio = Utils.findRequiredViewAsType(source, R.id.tv_time_audio, "field 'tv_time_audio'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.ll_text = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'll_text'", LinearLayout.class);
    target.ll_audio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictationAnalysisActivity target = this.target;
    // A second call fails here instead of touching fields that were already cleared.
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
    target.audiopb = null;
    target.tv_time_audio = null;
    target.tv_text = null;
    target.ll_text = null;
    target.ll_audio = null;

    // Listeners are detached so the views stop holding references back to the activity.
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    ((ViewPager) view2131298810).removeOnPageChangeListener(view2131298810Callback);
    view2131298810Callback = null;
    view2131298810 = null;
    view2131298017.setOnClickListener(null);
    view2131298017 = null;
  }
}
