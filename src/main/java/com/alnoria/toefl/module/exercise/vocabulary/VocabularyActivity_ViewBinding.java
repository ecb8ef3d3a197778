/*
 * Connects VocabularyActivity's annotated fields to views in its layout and sends clicks on the
 * submit view to onClicked through a debouncing listener. The one-argument constructor searches
 * the window's decor view, and unbind clears every reference it set.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.view.LazyViewPager;

public class VocabularyActivity_ViewBinding implements Unbinder {
  private VocabularyActivity target;

  private View tvSubmitView;

  @UiThread
  public VocabularyActivity_ViewBinding(VocabularyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VocabularyActivity_ViewBinding(final VocabularyActivity target, View source) {
    this.target = target;

    // Required lookups throw at bind time if a view is missing or has the wrong type, so the
    // layout must contain all four ids.
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.vpQuestion = Utils.findRequiredViewAsType(source, R.id.vp_question, "field 'vpQuestion'", LazyViewPager.class);
    target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VocabularyActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgress = null;
    target.vpQuestion = null;
    target.llSubmit = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
