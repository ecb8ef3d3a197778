/*
 * Shows homework rankings for a selected calendar entry, with a horizontal date strip on top and
 * one vertical list per ranking group below it. Startup binds the views, creates the presenter
 * (which registers itself through setPresenter) and calls start(), which runs initView and
 * requests the calendar. When the calendar first arrives, the newest entry is selected and its
 * rankings are requested. The field starTime holds the selected date, and every rankings request
 * uses it: a date tap, pull-to-refresh, a retry tap or a reshow. A null list from the presenter
 * means failure, and the placeholder then becomes a tap-to-retry button.
 */
package com.alrinor.vipyoungstu.ui.learning_situation.rank;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.home_work.GetHomeWorkCalendarResponse;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankResponse;
import com.alrinor.vipyoungstu.ui.learning_situation.rank.item.RankDataAdapter;
import com.alrinor.vipyoungstu.ui.learning_situation.rank.item.RankDateAdapter;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;

import java.util.Calendar;
import java.util.List;

/**
 * 排名fragment
 */

public class RankFragment extends BaseFragment implements RankContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RankDateAdapter.AdapterListen, RankDataAdapter.AdapterListen {

    @BindView(R.id.fragment_rank_date_rv)
    RecyclerView fragmentRankDateRv;
    @BindView(R.id.item_learning_situation_date_week)
    TextView itemRankDateWeek;
    @BindView(R.id.item_learning_situation_date)
    TextView itemRankDate;
    @BindView(R.id.item_learning_situation_date_lay)
    LinearLayout itemRankDateLay;
    @BindView(R.id.fragment_rank_date_layout)
    LinearLayout fragmentRankDateLayout;
    @BindView(R.id.fragment_rank_data_Lay)
    LinearLayout fragmentRankDataLay;
    @BindView(R.id.fragment_rank_refresh)
    CustomSwipeRefreshLayout fragmentRankRefresh;
    @BindView(R.id.fragment_rank_nodata_tv)
    TextView fragmentRankNodataTv;
    @BindView(R.id.fragment_rank_nodata_Lay)
    RelativeLayout fragmentRankNodataLay;
    Unbinder unbinder;
    /**
     * Filled by setPresenter while the RankPresenter constructor runs, so it is set before start()
     * is called.
     */
    private RankPresenter mPresenter;
    /**
     * Stays null until the first non-empty calendar arrives. getDate uses this to tell the first
     * load, which selects the newest entry and requests rankings, from a refresh.
     */
    private RankDateAdapter dateHomeWorkAdapter;
    private RankDataAdapter homeWorkAdapter;

    //请求作业日期参数
    private String starTime;

    //刷新请求的时间
    private long refreshTime;
    //设置10分钟请求一次
    private final long refreshGetTime = 10 * 60 * 1000;


    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // The constructor calls setPresenter on this fragment, which fills mPresenter before the
        // next line uses it.
        new RankPresenter(this);
        mPresenter.start();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void getDate(List<GetHomeWorkCalendarResponse> data) {
        if (data == null || data.size() == 0) {
            if (data == null) {
                //以下设置数据错误
                SetTextViewDrawable.setTopView(fragmentRankNodataTv, R.mipmap.bg_error);
                fragmentRankNodataTv.setText("点击我刷新");
                // The tag "date" tells onClick to repeat the calendar request rather than the
                // rankings request.
                fragmentRankNodataTv.setTag("date");
                fragmentRankNodataTv.setOnClickListener(this);
            } else {
                //以下设置空数据
                SetTextViewDrawable.setTopView(fragmentRankNodataTv, R.mipmap.bg_no_data);
                fragmentRankNodataTv.setText("哎呀，你还没有作业信息");
                fragmentRankNodataTv.setOnClickListener(null);
            }
            fragmentRankDataLay.setVisibility(View.GONE);
            fragmentRankNodataLay.setVisibility(View.VISIBLE);
        } else {
            // On a refresh, the first entry whose start date equals starTime is marked as selected
            // so the highlight stays in place. If no entry matches, nothing is selected. No
            // rankings request is sent from this branch.
            if (dateHomeWorkAdapter != null) {
                //刷新重新获取
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    GetHomeWorkCalendarResponse getHomeWorkCalendarResponse = data.get(i);
                    if (getHomeWorkCalendarResponse.getStartDate().equals(starTime)) {
                        getHomeWorkCalendarResponse.setSelect(true);
                        break;
                    }
                }
                dateHomeWorkAdapter.setDatas(data);
            } else {
                // On the first load the last entry becomes current. For example, with three
                // entries the one at index 2 sets starTime and is highlighted.
                starTime = data.get(data.size() - 1).getStartDate();
                data.get(data.size() - 1).setSelect(true);
                dateHomeWorkAdapter = new RankDateAdapter(data, this);
                fragmentRankDateRv.setAdapter(dateHomeWorkAdapter);
                //设置好日期立刻请求作业数据
                mPresenter.getHomeWorkData(starTime);
            }
            fragmentRankDateRv.setAdapter(dateHomeWorkAdapter);
            // Scrolls to the last entry so that the newest date is in view.
            fragmentRankDateRv.scrollToPosition(data.size() - 1);
        }
    }

    @Override
    public void getHomeWorkData(List<HomeWorkRankResponse> data) {
        // Stops any pull-to-refresh spinner, whether the result is data or a failure.
        if (fragmentRankRefresh != null && fragmentRankRefresh.isRefreshing()) {
            fragmentRankRefresh.setRefreshing(false);
        }

        // Old lists are removed first, so each result replaces the previous one instead of adding
        // to it.
        fragmentRankDataLay.removeAllViews();

        if (data != null && data.size() > 0) {
            for (HomeWorkRankResponse item : data) {
                RecyclerView recyclerView = new RecyclerView(getContext());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setNestedScrollingEnabled(false);
                // Marks the current user's entry with "2" and inserts it at index 0, so each list
                // shows that user ahead of the ranking. This changes the response's own list.
                item.getNowUser().setSelf("2");
                item.getRankList().add(0, item.getNowUser());
                recyclerView.setAdapter(new RankDataAdapter(item.getRankList(), this));
                fragmentRankDataLay.addView(recyclerView);
            }
            fragmentRankDataLay.setVisibility(View.VISIBLE);
            fragmentRankRefresh.setVisibility(View.VISIBLE);
            fragmentRankNodataLay.setVisibility(View.GONE);
        } else {
            if (data != null) {
                //以下设置空数据
                SetTextViewDrawable.setTopView(fragmentRankNodataTv, R.mipmap.bg_no_data);
                fragmentRankNodataTv.setText("老师没有布置作业哦...");
                fragmentRankNodataTv.setOnClickListener(null);
            } else {
                //以下设置数据错误
                SetTextViewDrawable.setTopView(fragmentRankNodataTv, R.mipmap.bg_error);
                fragmentRankNodataTv.setText("点击我刷新");
                fragmentRankNodataTv.setTag("data");
                fragmentRankNodataTv.setOnClickListener(this);
            }
            // Hiding the refresh layout also removes pull-to-refresh while the placeholder is
            // shown. After an error, tapping the placeholder is the way to retry.
            fragmentRankRefresh.setVisibility(View.GONE);
            fragmentRankNodataLay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        itemRankDateLay.setVisibility(View.GONE);
        fragmentRankDateRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        fragmentRankRefresh.setColorSchemeColors(MyApplication.getColorByResId(R.color.colorPrimary));
        fragmentRankRefresh.setOnRefreshListener(this);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. For example, March gives 3.
        mPresenter.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    public void setPresenter(RankContract.Presenter presenter) {
        mPresenter = (RankPresenter) presenter;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A null presenter is handled like the hidden case, so no request is sent through it.
        if (hidden || mPresenter == null) {
            //隐藏的时候停止刷新
            if (fragmentRankRefresh != null && fragmentRankRefresh.isRefreshing()) {
                fragmentRankRefresh.setRefreshing(false);
            }
        } else {
            // When the fragment is shown again, rankings are reloaded only if more than ten
            // minutes have passed since the last reload on this path.
            getOrResfreshData();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh requests the calendar and the rankings for the current starTime at the
        // same time, and the two replies arrive independently.
        Calendar calendar = Calendar.getInstance();
        mPresenter.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        mPresenter.getHomeWorkData(starTime);
    }

    /**
     * 获取数据
     */
    private void getOrResfreshData() {
        // Only this method updates refreshTime, so date taps, retries and pull-to-refresh do not
        // reset the ten-minute window.
        if (System.currentTimeMillis() - refreshTime > refreshGetTime) {
            mPresenter.getHomeWorkData(starTime);
            refreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void itemDateClick(GetHomeWorkCalendarResponse date) {
        showLoadingDialog(true);
        // starTime is updated before the request, so later refreshes and retries use the tapped
        // date.
        starTime = date.getStartDate();
        mPresenter.getHomeWorkData(starTime);
    }

    @Override
    public void itemHomeWorkRankClick(HomeWorkRankResponse.RankInfo item) {

    }


    @Override
    public void onClick(View v) {
        // Taps are dropped whenever ClickTooQucik.isFastClick(1000) returns true, so rapid taps do
        // not send repeated retries.
        if (ClickTooQucik.isFastClick(1000)) {
            return;
        }
        if (v.getId() == R.id.fragment_rank_nodata_tv) {
            //重新请求
            if ("date".equals(v.getTag())) {
                Calendar calendar = Calendar.getInstance();
                mPresenter.getDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            } else {
                mPresenter.getHomeWorkData(starTime);
            }
        }
    }
}
