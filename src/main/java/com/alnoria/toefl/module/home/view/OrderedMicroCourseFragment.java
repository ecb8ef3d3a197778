/*
 * Shows the user's ordered micro-courses in a pull-to-refresh list and opens a course screen when
 * an item is tapped. onViewCreated builds the presenter, reads the user id, sets the refresh
 * listeners and puts the adapter over the shared results list. onResume and header refresh ask for
 * page 1, and footer load raises mPageNum and asks for the next page. The presenter answers
 * through bindData or isFailure, and both stop the refresh animation. A tap fetches the course
 * detail, and the returned user status picks which activity opens.
 */
package com.alnoria.toefl.module.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.WeiCourseServiceContract;
import com.alnoria.toefl.base.BaseFragment;
import com.alnoria.toefl.module.home.adapter.AllMicroCourseAdapter;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.presenter.OrderedMicroCoursePresenter;
import com.alnoria.toefl.module.home.presenter.OrderedMicroCoursePresenterImpl;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.module.weicourse.model.Course;
import com.alnoria.toefl.module.weicourse.view.WeiCourseActivity;
import com.alnoria.toefl.module.weicourse.view.WeiCourseDetailActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderedMicroCourseFragment extends BaseFragment implements OrderedMicroCourseView, AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    @BindView(R.id.recyclerView)
    ListView listView;
    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.no_data)
    RelativeLayout noData;

    /**
     * Shared backing list: bindData refills it and onItemClick indexes it by list position, so it
     * must keep the same order as the rows the adapter shows.
     */
    private List<MicroCourseResp.ResultsBean> results = new ArrayList<>();

    private Context mContext;

    private OrderedMicroCoursePresenter mPresenter;

    /**
     * 1-based page sent to requestMyCourse; set to 1 on resume and on header refresh, raised by
     * one on each footer load.
     */
    private int mPageNum = 1;
    /**
     * Every request asks for this many items per page.
     */
    private final int pageSize = 20;
    /**
     * Read from the "id" preference in onViewCreated with 0 passed as the fallback, then sent
     * unchanged with every request.
     */
    private long userId = 0;

    private AllMicroCourseAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_all_micro_course;
    }

    @Nullable
    @Override
    protected String getFragmentPageName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // Every @BindView field stays null until this bind runs, so nothing may touch them earlier
        // in this method.
        ButterKnife.bind(this, inflate);
        // Kept for the presenter, the adapter and the intents started from the click callback.
        mContext = getActivity();
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onResume calls mPresenter, so the presenter must exist first; the fragment lifecycle
        // runs onViewCreated before onResume.
        mPresenter = new OrderedMicroCoursePresenterImpl(mContext);
        mPresenter.attachView(this);
        userId = ToolsPreferences.getPreferences("id", 0);
        refresh.setOnHeaderRefreshListener(this);
        refresh.setOnFooterLoadListener(this);
        mAdapter = new AllMicroCourseAdapter(mContext, results);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        // Ends a pull animation that is still running when the view is torn down; the null check
        // covers views that are already unbound.
        if (refresh != null && refresh.isPullRefreshing())
            stopRefresh();
        // Pairs with attachView in onViewCreated.
        mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes; mPageNum is reset to 1 here.
        mPageNum = 1;
        mPresenter.requestMyCourse(mPageNum, pageSize, userId,0);
    }

    /**
     * Ends both the header and the footer animations, so one call works whichever gesture started
     * the request.
     */
    public void stopRefresh() {
        if (refresh != null) {
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }

    @OnItemClick(R.id.recyclerView)
    void onItemClick(int position) {
        // With no loaded rows there is nothing to look up, so the tap is ignored.
        if (results == null || results.isEmpty()) {
            return;
        }
        //首先判断的当前课程的状态，是否点击跳转
        MicroCourseResp.ResultsBean bean = results.get(position);
        int status = bean.getUserStatus().getStatus();
        int publishFlag = bean.getPublishFlag();
        // Status 3 together with publishFlag 0 makes the tap do nothing; any other pair goes on to
        // fetch details.
        if (status == 3 && publishFlag == 0)
            return;

        // Fetches the course again by id, so the chosen screen depends on the server's current
        // data and not on the list row.
        ServiceApi.getInstance().getServiceContract(WeiCourseServiceContract.class)
                .getCourseDetail(results.get(position).getCourseId(), 0, new Callback<Course>() {
                    @Override
                    public void success(Course course, Response response) {
                        // A null body ends quietly. Otherwise status 1 opens
                        // WeiCourseDetailActivity and any other status opens WeiCourseActivity,
                        // each with the Course under the key "course".
                        if (course == null) {
                            return;
                        }
                        if (1 != course.getUserStatus().getStatus()) {//跳其他界面
                            Intent intent = new Intent();
                            intent.setClass(mContext, WeiCourseActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("course", course);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {// 跳微课详情
                            Intent intent = new Intent();
                            intent.setClass(mContext, WeiCourseDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("course", course);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

    }

    /**
     * Only the animation stops, and the list keeps whatever it last showed.
     */
    @Override
    public void isFailure(int arg0, int arg1, BaseInfo arg2) {
        stopRefresh();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Hides the empty-state panel before the next page is requested.
        noData.setVisibility(View.GONE);
        mPageNum++;
        mPresenter.requestMyCourse(mPageNum, pageSize, userId, 0);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Back to the first page, so the reply to this request stands for the top of the list.
        mPageNum = 1;
        noData.setVisibility(View.GONE);
        mPresenter.requestMyCourse(mPageNum, pageSize, userId, 0);
    }

    @Override
    public void bindData(List<MicroCourseResp.ResultsBean> list) {
        stopRefresh();
        results.clear();
        // results now holds exactly the incoming list, whatever it held before.
        results.addAll(list);
        // Hands the adapter its own copy, so later edits to results do not reach the adapter until
        // the next setData call.
        mAdapter.setData(new ArrayList<>(results));
        mAdapter.notifyDataSetChanged();
    }
}
