/*
 * Hosts the two order tabs in a ViewPager, with unpaid orders at position 0 and paid orders at
 * position 1, for the product type in the "currentTypeID" argument. fillData asks the OrderHandler
 * that OrderManager maps to that type to load the orders. On success the pager adapter splits them
 * by order status and the pager is shown; on failure a toast appears and a tap-to-retry view is
 * shown instead. The two tab labels switch pages and report the tap to analytics, and the pager
 * restyles them as it scrolls. Each page is a new SaveScoresOrderListFragment that receives its
 * share of the orders through its arguments.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OrderListResponse;
import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表支持“已支付”“未支付”两个Tab
 */
public class SaveScoresPagerFragment extends SaveScoresFragment implements View.OnClickListener {

    /**
     * LISTDATA carries each page's order array; TITLE is read by getTitle.
     */
    public static final String LISTDATA = "LISTDATA";
    public static final String TITLE = "TITLE";

    private TextView noPayIcon;
    private TextView payIcon;
    private View wait;
    private View no_wifi_warning;
    private ViewPager vp;
    private SaveScoresPagerAdapter adapter;

    /**
     * Set in fillData and reused for the retry tap, the analytics label and each page's arguments.
     */
    private int currentTypeID;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fm_savescores_orderpager, container, false);
        wait = rootView.findViewById(R.id.wait);
        no_wifi_warning = rootView.findViewById(R.id.no_wifi_warning);
        vp = (ViewPager) rootView.findViewById(R.id.vp);
        noPayIcon = (TextView) rootView.findViewById(R.id.noPayIcon);
        payIcon = (TextView) rootView.findViewById(R.id.payIcon);
        return rootView;
    }

    @Override
    public void initViewListener() {
        noPayIcon.setOnClickListener(this);
        payIcon.setOnClickListener(this);
        no_wifi_warning.setOnClickListener(this);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With two pages, position is 1 only while the paid page is settled. Any drag away
                // from it reports position 0, so the highlight moves to the unpaid label as soon
                // as scrolling starts.
                if (position == 1) {
                    noPayIcon.setBackgroundResource(R.drawable.btn_laben_1_2);
                    noPayIcon.setTextColor(0xff9e9e9e);
                    payIcon.setBackgroundResource(R.drawable.btn_laben_2_1);
                    payIcon.setTextColor(0xffffffff);
                } else {
                    noPayIcon.setBackgroundResource(R.drawable.btn_laben_1_1);
                    noPayIcon.setTextColor(0xffffffff);
                    payIcon.setBackgroundResource(R.drawable.btn_laben_2_2);
                    payIcon.setTextColor(0xff9e9e9e);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // ======================================================================
    // 切换加载中、无网络提示和数据视图：1 加载中，2 无网络，其它显示数据
    private void loading(int loadState) {
        if (loadState == 1) {
            wait.setVisibility(View.VISIBLE);
            no_wifi_warning.setVisibility(View.GONE);
            vp.setVisibility(View.GONE);
        } else if (loadState == 2) {
            wait.setVisibility(View.GONE);
            no_wifi_warning.setVisibility(View.VISIBLE);
            vp.setVisibility(View.GONE);
        } else {
            wait.setVisibility(View.GONE);
            no_wifi_warning.setVisibility(View.GONE);
            vp.setVisibility(View.VISIBLE);
        }
    }
    // ======================================================================

    @Override
    public void fillData() {
        // A missing argument yields 0, which is passed on unchanged.
        currentTypeID = getArguments().getInt("currentTypeID");
        loadOrderList(currentTypeID);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadOrderList(int productTypeId) {
        // No handler means the type is unsupported. A toast shows the id and nothing is loaded, so
        // the views keep their current state.
        OrderHandler orderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(productTypeId);
        if (orderHandler == null) {
            ToastUtil.show(getActivity(), "不支持的产品类型Id: " + productTypeId);
            return;
        }
        orderHandler.loadOrderList(new OnOperationCompletedListener<OrderHandler, OrderListResponse>() {
            @Override
            public void onOperationCompleted(OrderHandler handler, boolean success, OrderListResponse response, String errorMessage) {
                // Shows no_wifi_warning; tapping it calls loadOrderList again with the same type.
                if (!success) {
                    ToastUtil.show(getActivity(), errorMessage);
                    loading(2);
                    return;
                }
                bindData(response.result);
                // The pager is revealed even when bindData returned early because the fragment was
                // detached.
                loading(-1);
            }
        });
    }

    private void bindData(List<OrderResult> list) {
        // The reply can arrive after the fragment has left its activity, when getChildFragmentManager()
        // can no longer be used.
        if (!isAdded()) return;
        // The first successful reply creates the adapter on the child fragment manager. A later
        // reply, such as after a retry, re-splits the list into the existing adapter and notifies
        // it.
        if (adapter == null) {
            adapter = new SaveScoresPagerAdapter(list, getChildFragmentManager());
            vp.setAdapter(adapter);
        } else {
            adapter.analysisList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getTitle() {
        return getArguments().getString(TITLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noPayIcon:
                MobclickAgent.onEvent(getActivity(), currentTypeID == 1 ? "托福考前班" : "高分计划", "未支付");
                vp.setCurrentItem(0);
                break;
            case R.id.payIcon:
                MobclickAgent.onEvent(getActivity(), currentTypeID == 1 ? "托福考前班" : "高分计划", "已支付");
                vp.setCurrentItem(1);
                break;
            case R.id.no_wifi_warning:
                loadOrderList(currentTypeID);
                break;
        }
    }

    /**
     * Both arrays start empty, so getItem can build pages before any orders arrive.
     */
    private class SaveScoresPagerAdapter extends FragmentStatePagerAdapter {

        private OrderResult[] noPay = new OrderResult[0];
        private OrderResult[] hasPay = new OrderResult[0];

        public SaveScoresPagerAdapter(List<OrderResult> list, FragmentManager fm) {
            super(fm);
            analysisList(list);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putInt("currentTypeID", currentTypeID);
            if (position == 0) {
                bundle.putSerializable(LISTDATA, noPay);
                bundle.putBoolean("hasPay", false);
                fragment = new SaveScoresOrderListFragment();
            } else {
                bundle.putSerializable(LISTDATA, hasPay);
                bundle.putBoolean("hasPay", true);
                fragment = new SaveScoresOrderListFragment();
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        public void analysisList(List<OrderResult> list) {
            // A null or empty list returns early and keeps the previous arrays, so such a refresh
            // leaves the earlier orders in both tabs.
            if (list == null || list.size() == 0) return;
            List<OrderResult> listNoPay = new ArrayList<OrderResult>();
            List<OrderResult> listHasPay = new ArrayList<OrderResult>();
            for (OrderResult orderResult : list) {
                // Status 1, 5 or 6 counts as paid and any other status as unpaid. For example,
                // statuses 1, 2 and 5 give a paid array of 1 and 5 and an unpaid array of 2.
                if (orderResult.orderInfo.orderStatus != 1 && orderResult.orderInfo.orderStatus != 5 && orderResult.orderInfo.orderStatus != 6)
                    listNoPay.add(orderResult);
                else
                    listHasPay.add(orderResult);
            }
            noPay = listNoPay.toArray(new OrderResult[0]);
            hasPay = listHasPay.toArray(new OrderResult[0]);
        }

        @Override
        public int getCount() {
            // Fixed at two pages to match the two tab labels.
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild both pages, so they
            // receive the newly split arrays instead of the old arguments.
            return POSITION_NONE;
        }
    }

}
