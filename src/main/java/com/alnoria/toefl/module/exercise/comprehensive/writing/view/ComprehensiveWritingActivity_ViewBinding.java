/*
 * Connects ComprehensiveWritingActivity's view fields to views in its layout and routes three of
 * them to the activity's click method; unbind reverses every assignment. Each lookup is required,
 * so a missing id or a view of the wrong type fails at binding time rather than later as a null
 * field. The three clickable views are also kept in this object's own fields, because unbind needs
 * them to detach their listeners after the activity's fields are cleared.
 */
package com.alnoria.toefl.module.exercise.comprehensive.writing.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.MyViewPager;

public class ComprehensiveWritingActivity_ViewBinding implements Unbinder {
  private ComprehensiveWritingActivity target;

  private View view2131298474;

  private View view2131298551;

  private View view2131297054;

  @UiThread
  public ComprehensiveWritingActivity_ViewBinding(ComprehensiveWritingActivity target) {
    // With no explicit root, lookups search the whole window starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComprehensiveWritingActivity_ViewBinding(ComprehensiveWritingActivity target, View source) {
    this.target = target;

    View view;
    target.ivBottomLine = Utils.findRequiredViewAsType(source, R.id.iv_bottom_line, "field 'ivBottomLine'", ImageView.class);
    // findRequiredView and castView are called separately here, unlike the plain fields, because
    // the raw view is needed again to attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_read, "field 'tvRead' and method 'click'");
    target.tvRead = Utils.castView(view, R.id.tv_read, "field 'tvRead'", TextView.class);
    view2131298474 = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // runs the re-enable it posts after each click, so a quick double tap does not call click
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three views share one handler, so the activity's click method receives the clicked
        // view and must tell the three apart itself.
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tiankong, "field 'tvTiankong' and method 'click'");
    target.tvTiankong = Utils.castView(view, R.id.tv_tiankong, "field 'tvTiankong'", TextView.class);
    view2131298551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.llTitleTwo = Utils.findRequiredViewAsType(source, R.id.ll_title_two, "field 'llTitleTwo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'click'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view2131297054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.videoPbSeekbar = Utils.findRequiredViewAsType(source, R.id.video_pb_seekbar, "field 'videoPbSeekbar'", SeekBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.diving = Utils.findRequiredView(source, R.id.diving, "field 'diving'");
    target.llListening = Utils.findRequiredViewAsType(source, R.id.ll_listening, "field 'llListening'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComprehensiveWritingActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBottomLine = null;
    target.tvRead = null;
    target.tvTiankong = null;
    target.llTitleTwo = null;
    target.ivPlay = null;
    target.videoPbSeekbar = null;
    target.tvTime = null;
    target.diving = null;
    target.llListening = null;
    target.viewPager = null;

    // Each listener captured target, so removing them stops the views from keeping a path back to
    // the activity.
    view2131298474.setOnClickListener(null);
    view2131298474 = null;
    view2131298551.setOnClickListener(null);
    view2131298551 = null;
    view2131297054.setOnClickListener(null);
    view2131297054 = null;
  }
}
