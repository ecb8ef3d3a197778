/*
 * Shows the custom-study record screen as a swipe-to-refresh list fed by one network call.
 * getAllData runs on first view creation when no adapter exists, on each pull-to-refresh, and
 * whenever the fragment is unhidden. Its result goes first to setAllData, which creates the day
 * adapter if needed and hands it the whole body, and then to setDaysData, which opens the first
 * day and replaces the adapter's day list. The adapter is kept across view recreation, so a
 * rebuilt view reattaches it instead of fetching.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyDataAllResponse;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyDataResponse;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.util.List;

//自定义---》学习记录
public class CustomizingStudyDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Returned by ButterKnife.bind in onMyCreateView and used in onDestroyView to null the view
     * fields.
     */
    Unbinder unbinder;
    @BindView(R.id.customizing_study_data_refresh)
    CustomSwipeRefreshLayout customizingStudyDataRefresh;
    @BindView(R.id.customizing_study_data_rv)
    RecyclerView customizingStudyDataRv;
    /**
     * Not cleared in onDestroyView, so it outlives the view and onActivityCreated can reuse it.
     */
    private CustomizingStudyDataDayAdapter dayAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customizing_study_data;
    }

    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        customizingStudyDataRv.setLayoutManager(new LinearLayoutManager(context));
        customizingStudyDataRefresh.setColorSchemeResources(R.color.colorPrimary);
        customizingStudyDataRefresh.setOnRefreshListener(this);
        // With no adapter yet, show the spinner and fetch. Otherwise reattach the kept adapter to
        // the new RecyclerView without a request.
        if (dayAdapter == null) {
            customizingStudyDataRefresh.setRefreshing(true);
            getAllData();
        } else {
            customizingStudyDataRv.setAdapter(dayAdapter);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Data is fetched again each time the fragment becomes visible, without turning on the
            // spinner.
            getAllData();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        getAllData();
    }

    //获取全部
    public void getAllData() {
        ApiImp.getInstance().getCustomizingStudyData(this, new IApiSubscriberCallBack<BaseApiResultData<CustomizingStudyDataAllResponse>>() {
            @Override
            public void onCompleted() {
                // The view field can be null if the call finishes after onDestroyView has unbound
                // the views.
                if (customizingStudyDataRefresh != null && customizingStudyDataRefresh.isRefreshing()) {
                    customizingStudyDataRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onError(ErrorResponse e) {
                ToastUtil.showToastShort(e.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<CustomizingStudyDataAllResponse> o) {
                // setAllData runs first so a first response creates the adapter from the whole
                // body. setDaysData then finds it non-null and only replaces its day list.
                setAllData(o.getBody());

                if (o.getBody() != null) {
                    setDaysData(o.getBody().getDays());
                }

            }
        });
    }

    private void setAllData(CustomizingStudyDataAllResponse body) {

        if (body != null) {
            if (dayAdapter == null) {
                dayAdapter = new CustomizingStudyDataDayAdapter(null);
                // The response may arrive after the view is gone. The adapter is still kept and
                // gets attached later in onActivityCreated.
                if (customizingStudyDataRv != null) {
                    customizingStudyDataRv.setAdapter(dayAdapter);
                }
            }
            dayAdapter.setAllData(body);
        }

    }

    private void setDaysData(List<CustomizingStudyDataResponse> body) {
        if (body != null && body.size() > 0) {
            // Only the first day starts expanded. A null or empty list leaves nothing open.
            body.get(0).setOpen(true);
        }
        if (dayAdapter == null) {
            dayAdapter = new CustomizingStudyDataDayAdapter(body);
            customizingStudyDataRv.setAdapter(dayAdapter);
        } else {
            dayAdapter.refreshData();
            dayAdapter.setDatas(body);
        }
    }
}
