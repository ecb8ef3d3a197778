/*
 * Binds the report screen's views and click handlers. The constructor looks up each required view
 * in the source (the window's decor view by default), stores it into the activity's
 * package-private fields, and attaches listeners. These forward grid item clicks to onItemClick
 * and clicks on do_again, review_wrong and finish to onClick. unbind reverses the work by nulling
 * the fields and detaching the listeners, and can succeed only once.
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

public class TypeReadReportActivity_ViewBinding implements Unbinder {
  private TypeReadReportActivity target;

  /**
   * Held so that unbind can detach the listeners; the finish view is kept only here, because the
   * activity has no field for it.
   */
  private View viewreportResult;
  private View viewdoAgain;
  private View viewreviewWrong;
  private View viewfinish;
  @UiThread
  public TypeReadReportActivity_ViewBinding(TypeReadReportActivity target) {
    // Uses the decor view as the search root, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeReadReportActivity_ViewBinding(final TypeReadReportActivity target, View source) {
    this.target = target;
    // Fails with the given description if the id is missing or the view is not an ImageView.
    target.fullScoreImage = Utils.findRequiredViewAsType(source, R.id.full_score_image, "field 'fullScoreImage'", ImageView.class);
    target.scoreImage = Utils.findRequiredViewAsType(source, R.id.score_image, "field 'scoreImage'", ImageView.class);
    target.rightInfo = Utils.findRequiredViewAsType(source, R.id.right_info, "field 'rightInfo'", TextView.class);
    target.wrongInfo = Utils.findRequiredViewAsType(source, R.id.wrong_info, "field 'wrongInfo'", TextView.class);
    View view;
    // Looked up untyped first, so the same view can be cast for the field and also used as an
    // AdapterView for the item listener.
    view = Utils.findRequiredView(source, R.id.report_result, "field 'reportResult' and method 'onItemClick'");
    target.reportResult = Utils.castView(view, R.id.report_result, "field 'reportResult'", GridView.class);
    viewreportResult = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.do_again, "field 'doAgain' and method 'onClick'");
    target.doAgain = Utils.castView(view, R.id.do_again, "field 'doAgain'", TextView.class);
    viewdoAgain = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a double
    // tap on redo starts one new exercise, not two.
    viewdoAgain.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.review_wrong, "field 'reviewWrong' and method 'onClick'");
    target.reviewWrong = Utils.castView(view, R.id.review_wrong, "field 'reviewWrong'", TextView.class);
    viewreviewWrong = view;
    viewreviewWrong.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Bound only for its click, since no field in the activity receives it.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    viewfinish = view;
    viewfinish.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeReadReportActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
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

    ((AdapterView<?>) viewreportResult).setOnItemClickListener(null);
    // Nulling the held views after removing their listeners means the binding keeps no reference
    // to the layout.
    viewreportResult = null;
    viewdoAgain.setOnClickListener(null);
    viewdoAgain = null;
    viewreviewWrong.setOnClickListener(null);
    viewreviewWrong = null;
    viewfinish.setOnClickListener(null);
    viewfinish = null;
  }
}
