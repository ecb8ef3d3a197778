/*
 * Binds the result activity's title text, list, retry text and retry container from a root view
 * into the activity's fields. It also wires list item clicks to the activity's onItemClick and
 * retry clicks to its onclicked. The two views that carry listeners are kept in fields so that
 * unbind can detach them later. unbind clears every bound field and listener exactly once. A
 * second call throws instead of silently doing nothing, so the binding's lifetime has to match the
 * activity's.
 */
package com.alnoria.toefl.module.exercise.comprehensive.writing.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ComprehensiveWritingResultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which is also how unbind detects a repeated
   * call.
   */
  private ComprehensiveWritingResultActivity target;

  /**
   * Kept only so unbind can remove the item click listener from the same list view that received
   * it.
   */
  private View view2131298861;

  /**
   * Kept only so unbind can remove the click listener from the retry text view.
   */
  private View view2131298582;

  @UiThread
  public ComprehensiveWritingResultActivity_ViewBinding(ComprehensiveWritingResultActivity target) {
    // Searches the activity's whole window, starting from its decor view, so the activity must
    // already have its content view set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComprehensiveWritingResultActivity_ViewBinding(final ComprehensiveWritingResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.compositionTitle = Utils.findRequiredViewAsType(source, R.id.composition_title, "field 'compositionTitle'", TextView.class);
    // The description string goes into the error that Butter Knife raises when the id is absent
    // from the layout, so a layout missing this list fails here at bind time.
    view = Utils.findRequiredView(source, R.id.xm_pg_lv, "field 'xmPgLv' and method 'onItemClick'");
    target.xmPgLv = Utils.castView(view, R.id.xm_pg_lv, "field 'xmPgLv'", ListView.class);
    view2131298861 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes the adapter view, row view, position and row id through unchanged to the
        // activity.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'onclicked'");
    target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
    view2131298582 = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so quick double taps on retry
    // reach onclicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclicked(p0);
      }
    });
    target.rlTryAgain = Utils.findRequiredViewAsType(source, R.id.rl_try_again, "field 'rlTryAgain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComprehensiveWritingResultActivity target = this.target;
    // A second unbind fails loudly here; callers must unbind once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding already counts as cleared if any later step
    // throws.
    this.target = null;

    target.compositionTitle = null;
    target.xmPgLv = null;
    target.tvTryAgain = null;
    target.rlTryAgain = null;

    ((AdapterView<?>) view2131298861).setOnItemClickListener(null);
    view2131298861 = null;
    view2131298582.setOnClickListener(null);
    view2131298582 = null;
  }
}
