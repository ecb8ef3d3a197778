/*
 * Loads the overall study totals and shows them in a pull-to-refresh list. Views are bound in
 * onMyCreateView; onActivityCreated then sets up the list and refresh control, shows the spinner
 * and makes the first request, and later requests come from pull-to-refresh and from the fragment
 * being shown again. Each response is wrapped into a one-item list and placed in a new
 * CustomizingStudyDataAllAdapter, replacing the previous one.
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
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomizingStudyDataAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.customizing_study_data_all_rv)
    RecyclerView customizingStudyDataAllRv;
    @BindView(R.id.customizing_study_data_all_refresh)
    CustomSwipeRefreshLayout customizingStudyDataAllRefresh;
    private CustomizingStudyDataDayAdapter dayAdapter;
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customizing_study_data_all;
    }

    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        // The returned Unbinder is kept so onDestroyView can release these views.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        customizingStudyDataAllRv.setLayoutManager(new LinearLayoutManager(context));
        customizingStudyDataAllRefresh.setColorSchemeResources(R.color.colorPrimary);
        customizingStudyDataAllRefresh.setOnRefreshListener(this);
        // Shows the spinner for the first load; onCompleted hides it.
        customizingStudyDataAllRefresh.setRefreshing(true);
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refetches each time the fragment is shown again after being hidden, so the totals are
        // current.
        if (!hidden){
            getData();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why the request callbacks check
        // them: a response can arrive after the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    public void getData(){
        ApiImp.getInstance().getCustomizingStudyDataAll(this, new IApiSubscriberCallBack<BaseApiResultData<CustomizingStudyDataAllResponse>>() {
            @Override
            public void onCompleted() {
                if (customizingStudyDataAllRefresh != null && customizingStudyDataAllRefresh.isRefreshing())
                    customizingStudyDataAllRefresh.setRefreshing(false);
            }

            @Override
            public void onError(ErrorResponse e) {
                ToastUtil.showToastShort(e.getMessage());
                // Replaces any earlier totals with an adapter holding no entries.
                setData(new ArrayList<>());
            }

            @Override
            public void onNext(BaseApiResultData<CustomizingStudyDataAllResponse> t) {
                // The response carries one totals object, so the list gets exactly one entry,
                // which may be null; the holder skips a null entry.
                List datas = new ArrayList();
                datas.add(t.getBody());
                setData(datas);
            }
        });
    }

    private void setData(List<CustomizingStudyDataAllResponse> data) {
        if (customizingStudyDataAllRv == null) return;
        customizingStudyDataAllRv.setAdapter(new CustomizingStudyDataAllAdapter(data));
    }
}
