/*
 * Binds ListenReportActivity's view fields and click handlers. The one-argument constructor uses
 * the window's decor view as the root, then the main constructor looks up each required view,
 * casts it to its field type, assigns it to the activity, and attaches listeners that forward grid
 * item taps to onItemClick and clicks on the three buttons to onClick. The four view fields keep
 * the views that received listeners, so that unbind can detach them. unbind clears the activity's
 * fields and may run only once.
 */
package com.alnoria.toefl.module.exercise.listeningcomprehension;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ListenReportActivity_ViewBinding implements Unbinder {
  private ListenReportActivity target;

  /**
   * Kept only so unbind can remove the item-click listener from the grid.
   */
  private View view2131297772;

  /**
   * Kept so unbind can detach the restart button's click listener.
   */
  private View view2131296625;

  private View view2131297782;

  private View view2131296713;

  @UiThread
  public ListenReportActivity_ViewBinding(ListenReportActivity target) {
    // Must be called after the activity's layout is set, or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListenReportActivity_ViewBinding(final ListenReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or has the wrong type. The quoted
    // text names the field in that error.
    target.fullScoreImage = Utils.findRequiredViewAsType(source, R.id.full_score_image, "field 'fullScoreImage'", ImageView.class);
    target.scoreImage = Utils.findRequiredViewAsType(source, R.id.score_image, "field 'scoreImage'", ImageView.class);
    target.rightInfo = Utils.findRequiredViewAsType(source, R.id.right_info, "field 'rightInfo'", TextView.class);
    target.wrongInfo = Utils.findRequiredViewAsType(source, R.id.wrong_info, "field 'wrongInfo'", TextView.class);
    // Lookup and cast are split so the same view can be stored in a field, kept for unbind, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.report_result, "field 'reportResult' and method 'onItemClick'");
    target.reportResult = Utils.castView(view, R.id.report_result, "field 'reportResult'", GridView.class);
    view2131297772 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.do_again, "field 'doAgain' and method 'onClick'");
    target.doAgain = Utils.castView(view, R.id.do_again, "field 'doAgain'", TextView.class);
    view2131296625 = view;
    // The debouncing listener filters rapid repeated taps before they reach onClick, so a double
    // tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.review_wrong, "field 'reviewWrong' and method 'onClick'");
    target.reviewWrong = Utils.castView(view, R.id.review_wrong, "field 'reviewWrong'", TextView.class);
    view2131297782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "field 'finishView' and method 'onClick'");
    target.finishView = Utils.castView(view, R.id.finish, "field 'finishView'", TextView.class);
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenReportActivity target = this.target;
    // target is the guard against a second unbind, which throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullScoreImage = null;
    target.scoreImage = null;
    target.rightInfo = null;
    target.wrongInfo = null;
    target.reportResult = null;
    target.scoreView = null;
    target.doAgain = null;
    target.reviewWrong = null;
    target.finishView = null;

    ((AdapterView<?>) view2131297772).setOnItemClickListener(null);
    view2131297772 = null;
    // Listeners are removed so the views no longer call into the activity after unbinding.
    view2131296625.setOnClickListener(null);
    view2131296625 = null;
    view2131297782.setOnClickListener(null);
    view2131297782 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
  }
}
