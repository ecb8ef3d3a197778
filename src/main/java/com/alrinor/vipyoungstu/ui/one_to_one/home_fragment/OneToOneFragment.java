/*
 * Shows the list screen. It builds its presenter, then sizes its views and asks for the list,
 * showing the refresh spinner meanwhile. Pull-to-refresh and taps on the empty view ask again.
 * Each result stops the spinner, sets the list background, and either builds the adapter once per
 * view or replaces its data. A tapped row opens another activity, passing the item's name and code
 * in a Bundle.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.home_fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneResonse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.one_to_one.topic_group.OneToOneGroupActivity;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;

import java.util.List;

public class OneToOneFragment extends BaseFragment implements OneToOneAdapter.AdapterListen, SwipeRefreshLayout.OnRefreshListener, OneToOneContract.View, BaseRVListAdapter.BaseRVListAdapterEmptyClickListen {


    @BindView(R.id.one_to_one_study_bg)
    ImageView oneToOneStudyBg;
    @BindView(R.id.one_to_one_study_rv)
    RecyclerView oneToOneStudyRv;
    @BindView(R.id.one_to_one_study_refresh)
    CustomSwipeRefreshLayout oneToOneStudyRefresh;
    Unbinder unbinder;

    private OneToOneAdapter mOneToOneAdapter;

    private OneToOnePresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one_to_one;
    }

    @Override
    protected void onMyCreateView(android.view.View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // the presenter registers itself through setPresenter
        new OneToOnePresenter(this);
        // start calls back into initView, which reads the bound views and sends the first request,
        // so the binding and the presenter must both be set before this line.
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // With the adapter dropped, the next view built for this fragment creates a fresh adapter
        // on its first result instead of reusing one tied to the old list.
        mOneToOneAdapter = null;
    }

    @Override
    public void itemClick(OneToOneResonse oneToOneResonse) {
        Bundle mBundle = new Bundle();
        // The next screen gets the item's name as its title and the item's code as its id.
        mBundle.putString(Constans.Key_Title_Name, oneToOneResonse.getName());
        mBundle.putString(Constans.Key_Id,oneToOneResonse.getCode());
        redirectActivity(OneToOneGroupActivity.class, mBundle);
    }

    @Override
    public void onRefresh() {
        mPresenter.getData();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void getData(boolean success, List<OneToOneResonse> oneToOneResonses) {

        // The spinner is stopped before the view check below, so it is turned off even when the
        // result is then ignored.
        if (oneToOneStudyRefresh != null && oneToOneStudyRefresh.isRefreshing()) {
            oneToOneStudyRefresh.setRefreshing(false);
        }
        // A result that arrives after onDestroyView finds the views cleared by unbind, and it is
        // dropped here.
        if (oneToOneStudyRv == null) {
            return;
        }

        // A null or empty result gives a white background and any other result a transparent one.
        // For example, an error result, which is an empty list, turns the background white.
        if (oneToOneResonses == null || oneToOneResonses.size() == 0) {
            oneToOneStudyRv.setBackgroundResource(R.color.white);
        } else {
            oneToOneStudyRv.setBackgroundResource(R.color.transparent);
        }

        // The adapter is built once per view, on its first result, so the empty message follows that
        // first success flag. Later results only replace the data.
        if (mOneToOneAdapter == null) {
            mOneToOneAdapter = new OneToOneAdapter(oneToOneResonses, this);
            mOneToOneAdapter.setEmptyClickListen(this);
            if (success)
                mOneToOneAdapter.setEmptyMsg("暂无训练");
            else
                mOneToOneAdapter.setEmptyMsg("获取失败，点击重新获取");
            oneToOneStudyRv.setAdapter(mOneToOneAdapter);
        }
        else{
            mOneToOneAdapter.refreshData(oneToOneResonses);
        }
    }

    @Override
    public void initView() {
        // The banner is 0.86 of the screen width, and its height is 0.201 of that width. For
        // example, a 1080 px screen gives a width of 928 and a height of 186 after truncation.
        oneToOneStudyBg.getLayoutParams().width = (int) (Constans.Screen_Width * 0.86);
        oneToOneStudyBg.getLayoutParams().height = (int) (oneToOneStudyBg.getLayoutParams().width * 0.201);
        oneToOneStudyBg.requestLayout();

        oneToOneStudyRefresh.setColorSchemeResources(R.color.colorPrimary);
        oneToOneStudyRefresh.setOnRefreshListener(this);

        oneToOneStudyRv.setLayoutManager(new LinearLayoutManager(context));

        // The spinner is turned on before the first request, so emptyClickListen's isRefreshing
        // check blocks a second request while this one is pending.
        oneToOneStudyRefresh.setRefreshing(true);
        mPresenter.getData();

    }

    @Override
    public void emptyClickListen() {
        // A tap on the empty view only starts a request when none is in progress.
        if (!oneToOneStudyRefresh.isRefreshing()) {
            oneToOneStudyRefresh.setRefreshing(true);
            mPresenter.getData();
        }
    }

    @Override
    public void setPresenter(OneToOneContract.Presenter presenter) {
        // The cast means any presenter other than OneToOnePresenter throws ClassCastException
        // here.
        this.mPresenter = (OneToOnePresenter) presenter;
    }
}
