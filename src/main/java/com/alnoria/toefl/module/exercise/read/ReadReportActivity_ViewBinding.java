/*
 * Binds the report activity's image, text, grid and layout views by id and wires their listeners.
 * Item taps on the result grid go to onItemClick. Taps on do_again, review_wrong and finish all go
 * to the single onClick, which tells them apart by view id. Each view that has a listener is kept
 * in its own field so unbind can remove that listener. unbind clears every bound field and may run
 * only once.
 */
package com.alnoria.toefl.module.exercise.read;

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

public class ReadReportActivity_ViewBinding implements Unbinder {
  private ReadReportActivity target;

  /**
   * These four fields hold, in declaration order, the grid, do_again, review_wrong and finish
   * views, which are the ones that get listeners.
   */
  private View view2131297772;

  private View view2131296625;

  private View view2131297782;

  private View view2131296713;

  @UiThread
  public ReadReportActivity_ViewBinding(ReadReportActivity target) {
    // With only an activity given, every lookup starts from the decor view of its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadReportActivity_ViewBinding(final ReadReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type. The description text names the field so that error points to it.
    target.fullScoreImage = Utils.findRequiredViewAsType(source, R.id.full_score_image, "field 'fullScoreImage'", ImageView.class);
    target.scoreImage = Utils.findRequiredViewAsType(source, R.id.score_image, "field 'scoreImage'", ImageView.class);
    target.rightInfo = Utils.findRequiredViewAsType(source, R.id.right_info, "field 'rightInfo'", TextView.class);
    target.wrongInfo = Utils.findRequiredViewAsType(source, R.id.wrong_info, "field 'wrongInfo'", TextView.class);
    // The grid is found once and used both for the reportResult field and for the item listener;
    // the description names both, since either needs the view to exist.
    view = Utils.findRequiredView(source, R.id.report_result, "field 'reportResult' and method 'onItemClick'");
    target.reportResult = Utils.castView(view, R.id.report_result, "field 'reportResult'", GridView.class);
    // The grid gets a plain item-click listener rather than a debouncing one, so every tap
    // forwards its parent, view, position and id unchanged.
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
    // The three buttons each get their own debouncing listener instance, all calling the same
    // onClick with the tapped view.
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
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", TextView.class);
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
    ReadReportActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its views. The listeners are removed afterwards
    // so the views no longer reach the activity that each listener captured.
    target.fullScoreImage = null;
    target.scoreImage = null;
    target.rightInfo = null;
    target.wrongInfo = null;
    target.reportResult = null;
    target.scoreView = null;
    target.doAgain = null;
    target.reviewWrong = null;
    target.finish = null;

    ((AdapterView<?>) view2131297772).setOnItemClickListener(null);
    view2131297772 = null;
    view2131296625.setOnClickListener(null);
    view2131296625 = null;
    view2131297782.setOnClickListener(null);
    view2131297782 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
  }
}
