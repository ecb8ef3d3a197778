/*
 * Connects a GrammarResultAnalysisActivity to its views. The constructor looks up the pager,
 * submit text, submit row and hint views, stores them in the activity's fields, and registers a
 * page-change listener that passes only page selections on to the activity. The pager and the
 * listener are kept in fields so that unbind can detach the listener and clear every reference.
 * unbind may run only once, because a second call finds the target already null and throws.
 */
package com.alnoria.toefl.module.exercise.grammar.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class GrammarResultAnalysisActivity_ViewBinding implements Unbinder {
  private GrammarResultAnalysisActivity target;

  private View vpView;

  private ViewPager.OnPageChangeListener vpPageChangeListener;

  @UiThread
  public GrammarResultAnalysisActivity_ViewBinding(GrammarResultAnalysisActivity target) {
    // The one-argument form searches the activity's whole decor view, so the required ids must be
    // present somewhere in its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrammarResultAnalysisActivity_ViewBinding(final GrammarResultAnalysisActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vp, "field 'vp' and method 'onPageSelected'");
    target.vp = Utils.castView(view, R.id.vp, "field 'vp'", ViewPager.class);
    vpView = view;
    // Only onPageSelected is passed on to the activity; scroll and scroll-state events are
    // ignored.
    vpPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int arg0) {
        target.onPageSelected(arg0);
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(vpPageChangeListener);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.rlSubmit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'rlSubmit'", RelativeLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrammarResultAnalysisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tvSubmit = null;
    target.rlSubmit = null;
    target.tvHint = null;

    ((ViewPager) vpView).removeOnPageChangeListener(vpPageChangeListener);
    vpPageChangeListener = null;
    vpView = null;
  }
}
