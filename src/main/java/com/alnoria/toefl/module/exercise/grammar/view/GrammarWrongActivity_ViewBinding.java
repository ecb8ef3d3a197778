/*
 * Binds a GrammarWrongActivity to its pager, submit text, submit row and hint views. It also
 * attaches a page-change listener whose onPageSelected calls the activity's onPageSelected. unbind
 * clears those fields, then detaches the listener through the pager kept in vpView. It throws
 * IllegalStateException if the bindings were already cleared, so it must be called once for each
 * binding that is constructed.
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

public class GrammarWrongActivity_ViewBinding implements Unbinder {
  private GrammarWrongActivity target;

  private View vpView;

  private ViewPager.OnPageChangeListener vpPageChangeListener;

  @UiThread
  public GrammarWrongActivity_ViewBinding(GrammarWrongActivity target) {
    // Uses the window's decor view as the search root, so the views must already be in the
    // activity's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrammarWrongActivity_ViewBinding(final GrammarWrongActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if vp is missing, and the same view is kept so
    // the listener can be removed later.
    view = Utils.findRequiredView(source, R.id.vp, "field 'vp' and method 'onPageSelected'");
    target.vp = Utils.castView(view, R.id.vp, "field 'vp'", ViewPager.class);
    vpView = view;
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
    GrammarWrongActivity target = this.target;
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
