/*
 * Looks up the pager, submit button, submit bar and hint views of a GrammarActivity and stores
 * them in its fields. Page selections on the pager go to onPageSelected, and debounced taps on the
 * submit button go to onClick. unbind clears those fields, removes both listeners and throws
 * IllegalStateException if called a second time.
 */
package com.alnoria.toefl.module.exercise.grammar.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class GrammarActivity_ViewBinding implements Unbinder {
  private GrammarActivity target;

  private View view2131298810;

  /**
   * Kept so unbind can remove exactly this listener from the pager.
   */
  private ViewPager.OnPageChangeListener view2131298810OnPageChangeListener;

  private View view2131298536;

  @UiThread
  public GrammarActivity_ViewBinding(GrammarActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrammarActivity_ViewBinding(final GrammarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vp, "field 'vp' and method 'onPageSelected'");
    target.vp = Utils.castView(view, R.id.vp, "field 'vp'", ViewPager.class);
    view2131298810 = view;
    // Only page selection is forwarded; the scroll callbacks do nothing.
    view2131298810OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int position) {
      }

      @Override
      public void onPageScrolled(int position, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131298810OnPageChangeListener);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131298536 = view;
    // Debounced taps go to onClick, which grades all pages and submits them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSubmit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'rlSubmit'", RelativeLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrammarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tvSubmit = null;
    target.rlSubmit = null;
    target.tvHint = null;

    ((ViewPager) view2131298810).removeOnPageChangeListener(view2131298810OnPageChangeListener);
    // Cleared after removal so neither the pager nor the listener is kept by this binding.
    view2131298810OnPageChangeListener = null;
    view2131298810 = null;
    view2131298536.setOnClickListener(null);
    view2131298536 = null;
  }
}
