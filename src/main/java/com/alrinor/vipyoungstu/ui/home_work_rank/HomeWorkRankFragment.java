/*
 * Shows homework rankings as a swipeable row of pages, one HomeWorkRankItemFragment per entry in
 * the list the presenter delivers. onMyCreateView binds the views and starts the presenter, which
 * hands results back through getData. getData rebuilds every page and the adapter, or shows the
 * no-data image when the list is null or empty. The list is requested again from initView and each
 * time the fragment is shown after being hidden.
 */
package com.alrinor.vipyoungstu.ui.home_work_rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.home_work_rank.item.HomeWorkRankItemFragment;
import com.alrinor.vipyoungstu.utils.ui.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业排行榜的页面
 */

public class HomeWorkRankFragment extends BaseFragment implements HomeWorkRankFragmentContract.View {
    @BindView(R.id.fragment_home_work_rank_vp)
    ViewPager fragmentHomeWorkRankVp;
    @BindView(R.id.fragment_home_work_rank_nodata)
    ImageView fragmentHomeWorkRankNodata;
    /**
     * Page count from the last load; a reload with the same count restores the stored page instead
     * of staying on page 0.
     */
    private int oldItemCount;
    private HomeWorkRankFragmentPresenter mPresenter;
    private List<Fragment> homeWorkFragments;
    private HomeWorkRankFragmentAdapter mAdapter;
    private int selectPostion;
    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_work_rank;
    }

    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        new HomeWorkRankFragmentPresenter(this);
        // mPresenter is assigned only in setPresenter, so it must already be set when this line
        // runs, or start() throws a NullPointerException.
        mPresenter.start();//开始加载数据
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the rankings each time the fragment is shown again; the null check covers a
        // change before any presenter was set.
        if (!hidden && mPresenter != null) {
            mPresenter.getData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initView() {
        fragmentHomeWorkRankVp.setPageMargin(10);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt while swiping.
        fragmentHomeWorkRankVp.setOffscreenPageLimit(3);
        fragmentHomeWorkRankVp.setPageTransformer(false, new ZoomOutPageTransformer());
        mPresenter.getData();
    }

    @Override
    public void setPresenter(HomeWorkRankFragmentContract.Presenter presenter) {
        mPresenter = (HomeWorkRankFragmentPresenter) presenter;
    }

    @Override
    public boolean isActive() {
        return isPrepared;
    }

    @Override
    public void getData(List<HomeWorkRankResponse> responseList) {

        if (responseList != null && responseList.size() > 0) {
            int size = responseList.size();

            if (mAdapter != null) {
                // On a reload, removes the old page views and empties the fragment list first, so
                // pages from the previous load are not mixed with the new ones.
                fragmentHomeWorkRankVp.removeAllViewsInLayout();
                homeWorkFragments.clear();
            } else {
                homeWorkFragments = new ArrayList<>();
            }
            for (int i = 0; i < size; i++) {
                HomeWorkRankItemFragment fragment = new HomeWorkRankItemFragment();
                Bundle bundle = new Bundle();
                // Each page gets its own entry in its arguments under Constans.KEY_DATA, where
                // HomeWorkRankItemFragment reads it back.
                bundle.putSerializable(Constans.KEY_DATA, responseList.get(i));
                fragment.setArguments(bundle);
                homeWorkFragments.add(fragment);
            }
            mAdapter = new HomeWorkRankFragmentAdapter(
                    getFragmentManager(), homeWorkFragments);
            fragmentHomeWorkRankVp.setAdapter(mAdapter);//添加的时候 会从新回到第0个
            // Example: a first load of 3 entries finds oldItemCount 0, records 3 and stays on page
            // 0; a later load of 3 jumps to selectPostion, while a load of 4 records 4 and stays
            // on page 0.
            if (oldItemCount == size) {//数量未变时切回记录的位置
                fragmentHomeWorkRankVp.setCurrentItem(selectPostion);
            } else {
                oldItemCount = size;
            }
            fragmentHomeWorkRankNodata.setVisibility(View.GONE);
        } else {
            fragmentHomeWorkRankNodata.setVisibility(View.VISIBLE);
        }
    }

}
