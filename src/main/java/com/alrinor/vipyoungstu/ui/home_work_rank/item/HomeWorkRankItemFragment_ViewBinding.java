/*
 * Connects the ranking page fragment to its layout: it looks up the card, title, calendar text,
 * date text, list and student info views and assigns them to the fragment's fields. The calendar
 * view also gets a click listener that calls onViewClicked. unbind nulls every field, removes that
 * listener and forbids a second call.
 */
package com.alrinor.vipyoungstu.ui.home_work_rank.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class HomeWorkRankItemFragment_ViewBinding implements Unbinder {
  private HomeWorkRankItemFragment target;

  /**
   * Kept only so unbind can remove the click listener from the calendar view.
   */
  private View calendarClickView;

  @UiThread
  public HomeWorkRankItemFragment_ViewBinding(final HomeWorkRankItemFragment target,
      View source) {
    this.target = target;

    target.viewPageCardView = Utils.findRequiredViewAsType(source, R.id.view_page_card_view, "field 'viewPageCardView'", CardView.class);
    target.itemHomeWorkRankTitle = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_title, "field 'itemHomeWorkRankTitle'", LinearLayout.class);
    // Looked up as a plain View first because it serves both a field and a click handler; castView
    // then checks that it is a TextView.
    View view = Utils.findRequiredView(source, R.id.item_home_work_rank_calendar, "field 'itemHomeWorkRankCalender' and method 'onViewClicked'");
    target.itemHomeWorkRankCalender = Utils.castView(view, R.id.item_home_work_rank_calendar, "field 'itemHomeWorkRankCalender'", TextView.class);
    calendarClickView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.itemHomeWorkRankData = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_data, "field 'itemHomeWorkRankData'", TextView.class);
    target.itemHomeWorkRankRv = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_rv, "field 'itemHomeWorkRankRv'", RecyclerView.class);
    target.itemHomeWorkRankInfoIndex = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_info_index, "field 'itemHomeWorkRankInfoIndex'", TextView.class);
    // The info image is bound as a plain ImageView here, unlike the row holder's CircleImageView.
    target.itemHomeWorkRankInfoImage = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_info_image, "field 'itemHomeWorkRankInfoImage'", ImageView.class);
    target.itemHomeWorkRankInfoName = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_info_name, "field 'itemHomeWorkRankInfoName'", TextView.class);
    target.itemHomeWorkRankInfoShowVal = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_info_showVal, "field 'itemHomeWorkRankInfoShowVal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkRankItemFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPageCardView = null;
    target.itemHomeWorkRankTitle = null;
    target.itemHomeWorkRankCalender = null;
    target.itemHomeWorkRankData = null;
    target.itemHomeWorkRankRv = null;
    target.itemHomeWorkRankInfoIndex = null;
    target.itemHomeWorkRankInfoImage = null;
    target.itemHomeWorkRankInfoName = null;
    target.itemHomeWorkRankInfoShowVal = null;

    // Removing the listener drops its reference to the fragment, so the view no longer calls
    // onViewClicked after unbind.
    calendarClickView.setOnClickListener(null);
    calendarClickView = null;
  }
}
