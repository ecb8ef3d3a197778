/*
 * Butter Knife binding for the activity's own views. The constructor finds each required view
 * under the source, casts it to the field's type and assigns it to the activity. Four clickable
 * views forward to the activity's onClick, and the ViewPager forwards page selection to
 * onPageSelected. unbind reverses all of this. It nulls the fields, detaches each listener and
 * drops the stored view references, so the listeners stop reaching the activity.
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

public class DictationFillingWrongActivity_ViewBinding implements Unbinder {
  private DictationFillingWrongActivity target;

  private View clickanswerView;

  private View cleanAllView;

  private View btnPlayView;

  private View vpView;

  private ViewPager.OnPageChangeListener vpOnPageChangeListener;

  private View submitView;

  @UiThread
  public DictationFillingWrongActivity_ViewBinding(DictationFillingWrongActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictationFillingWrongActivity_ViewBinding(final DictationFillingWrongActivity target,
      View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.currentNum = Utils.findRequiredViewAsType(source, R.id.currentNum, "field 'currentNum'", TextView.class);
    // Fetched untyped first so the same view can be cast for the field and also kept for attaching
    // and later removing the click listener.
    view = Utils.findRequiredView(source, R.id.clickanswer, "field 'clickanswer' and method 'onClick'");
    target.clickanswer = Utils.castView(view, R.id.clickanswer, "field 'clickanswer'", ImageView.class);
    clickanswerView = view;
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
    // Only page selection is forwarded; scroll and state callbacks are ignored. The listener is
    // kept so unbind can remove exactly this instance.
    vpOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int p0) {
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageSelected(p0);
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
    DictationFillingWrongActivity target = this.target;
    // Clearing this.target before the fields makes any repeated unbind throw at the guard.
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

    // Detaching each listener breaks the link from the views back to the activity captured in the
    // anonymous callbacks.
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
