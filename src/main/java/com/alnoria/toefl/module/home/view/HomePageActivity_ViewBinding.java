/*
 * Wires HomePageActivity's view fields and tap handlers to views in its layout, and later undoes
 * that wiring. The constructor looks up each required view by id under a source view, casts it to
 * the field's type and stores it on the activity. Views that also get a handler are kept in this
 * binder's own fields, so unbind can remove their listeners after clearing the activity's fields.
 * Nine views send taps to target.click, and the two list views send item taps to
 * target.onItemClick. unbind is valid once per binder; a second call throws.
 */
package com.alnoria.toefl.module.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.DragFloatImageView;
import com.alnoria.toefl.widgets.ListViewInScrollView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  private HomePageActivity target;

  /**
   * Views that had a listener attached, held so unbind can detach them. cvMyVip has no matching
   * activity field, so this is the only reference to that view.
   */
  private View dragView;
  private View ivRightVip;
  private View tvMyplanAll;
  private View btnAddplan;
  private View microCourseAll;
  private View liveCastAll;
  private View liveCastList;
  private View moreVideo;
  private View recommendList;
  private View tvSwitch;
  private View cvMyVip;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's hierarchy and the content view must already be set, or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    // Shared holder for views that need both a field and a listener; each one is copied into a
    // binder field before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.drag_view, "field 'drag_view' and method 'click'");
    target.drag_view = Utils.castView(view, R.id.drag_view, "field 'drag_view'", DragFloatImageView.class);
    dragView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before it re-enables itself on a
    // later main-thread pass, so a fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click-bound view shares this one handler, so target.click has to tell them apart
        // by the view it receives.
        target.click(p0);
      }
    });
    target.ll_my_vip = Utils.findRequiredViewAsType(source, R.id.ll_my_vip, "field 'll_my_vip'", LinearLayout.class);
    target.iv_my_vip = Utils.findRequiredViewAsType(source, R.id.iv_my_vip, "field 'iv_my_vip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_right_vip, "field 'iv_right_vip' and method 'click'");
    target.iv_right_vip = Utils.castView(view, R.id.iv_right_vip, "field 'iv_right_vip'", ImageView.class);
    ivRightVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.id_tool_bar, "field 'mToolBar'", Toolbar.class);
    target.insistDay = Utils.findRequiredViewAsType(source, R.id.tv_insist_days, "field 'insistDay'", TextView.class);
    target.insistDayDes = Utils.findRequiredViewAsType(source, R.id.tv_insist_days_des, "field 'insistDayDes'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'count'", TextView.class);
    target.tv_count_des = Utils.findRequiredViewAsType(source, R.id.tv_count_des, "field 'tv_count_des'", TextView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'hour'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_myplan_all, "field 'tvMyplanAll' and method 'click'");
    target.tvMyplanAll = Utils.castView(view, R.id.tv_myplan_all, "field 'tvMyplanAll'", TextView.class);
    tvMyplanAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.layoutPlanView = Utils.findRequiredViewAsType(source, R.id.layout_plan_view, "field 'layoutPlanView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_addplan, "field 'btnAddplan' and method 'click'");
    target.btnAddplan = Utils.castView(view, R.id.btn_addplan, "field 'btnAddplan'", TextView.class);
    btnAddplan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_micro_course_all, "field 'microCourseAll' and method 'click'");
    target.microCourseAll = Utils.castView(view, R.id.tv_micro_course_all, "field 'microCourseAll'", TextView.class);
    microCourseAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.microCourseItem = Utils.findRequiredViewAsType(source, R.id.micro_course_item, "field 'microCourseItem'", RelativeLayout.class);
    target.microCourseList = Utils.findRequiredViewAsType(source, R.id.list_micro_course, "field 'microCourseList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'liveCastAll' and method 'click'");
    target.liveCastAll = Utils.castView(view, R.id.tv_all, "field 'liveCastAll'", TextView.class);
    liveCastAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.layoutLive = Utils.findRequiredViewAsType(source, R.id.layout_live, "field 'layoutLive'", RelativeLayout.class);
    // This list is bound for item taps, not plain clicks; the handler receives the list, the row
    // view, the row position and the row id.
    view = Utils.findRequiredView(source, R.id.live_cast_list, "field 'liveCastList' and method 'onItemClick'");
    target.liveCastList = Utils.castView(view, R.id.live_cast_list, "field 'liveCastList'", ListViewInScrollView.class);
    liveCastList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'moreVideo' and method 'click'");
    target.moreVideo = Utils.castView(view, R.id.more, "field 'moreVideo'", TextView.class);
    moreVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.playBackList = Utils.findRequiredViewAsType(source, R.id.play_back_list, "field 'playBackList'", RecyclerView.class);
    target.layoutPractice = Utils.findRequiredViewAsType(source, R.id.layout_tv_practice, "field 'layoutPractice'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.recommend_list, "field 'recommendList' and method 'onItemClick'");
    target.recommendList = Utils.castView(view, R.id.recommend_list, "field 'recommendList'", ListViewInScrollView.class);
    recommendList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Same onItemClick as liveCastList, so the activity must check which AdapterView p0 is to
        // know which list was tapped.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.main_pull_refresh_view, "field 'mPullToRefreshView'", PtrClassicFrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'click'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    tvSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Only a tap handler is bound for this card; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.cv_my_vip, "method 'click'");
    cvMyVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageActivity target = this.target;
    // Target is cleared before anything else, so a repeated unbind fails here instead of running
    // the clearing steps a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields read as null, so code that runs after unbind
    // must not use them.
    target.drag_view = null;
    target.ll_my_vip = null;
    target.iv_my_vip = null;
    target.iv_right_vip = null;
    target.mToolBar = null;
    target.insistDay = null;
    target.insistDayDes = null;
    target.count = null;
    target.tv_count_des = null;
    target.hour = null;
    target.tvMyplanAll = null;
    target.layoutPlanView = null;
    target.btnAddplan = null;
    target.microCourseAll = null;
    target.microCourseItem = null;
    target.microCourseList = null;
    target.liveCastAll = null;
    target.layoutLive = null;
    target.liveCastList = null;
    target.moreVideo = null;
    target.playBackList = null;
    target.layoutPractice = null;
    target.recommendList = null;
    target.mPullToRefreshView = null;
    target.mDrawerLayout = null;
    target.videoTitle = null;
    target.tvSwitch = null;

    // Detaching the listeners means these views no longer hold the anonymous handlers that point
    // back at the activity; views bound only as fields need no such step.
    dragView.setOnClickListener(null);
    dragView = null;
    ivRightVip.setOnClickListener(null);
    ivRightVip = null;
    tvMyplanAll.setOnClickListener(null);
    tvMyplanAll = null;
    btnAddplan.setOnClickListener(null);
    btnAddplan = null;
    microCourseAll.setOnClickListener(null);
    microCourseAll = null;
    liveCastAll.setOnClickListener(null);
    liveCastAll = null;
    ((AdapterView<?>) liveCastList).setOnItemClickListener(null);
    liveCastList = null;
    moreVideo.setOnClickListener(null);
    moreVideo = null;
    ((AdapterView<?>) recommendList).setOnItemClickListener(null);
    recommendList = null;
    tvSwitch.setOnClickListener(null);
    tvSwitch = null;
    cvMyVip.setOnClickListener(null);
    cvMyVip = null;
  }
}
