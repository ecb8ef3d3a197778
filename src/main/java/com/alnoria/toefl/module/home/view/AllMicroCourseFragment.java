/*
 * Lists all micro courses with paging, loaded through AllMicroCoursePresenter, which reports back
 * through bindData or isFailure. mPageNum is the shared paging state: onResume and header refresh
 * reset it to 1, a footer load increments it, and bindData uses it to decide whether to replace or
 * append. Views are bound in onCreateView, where mContext is also set, so onViewCreated can hand
 * that context to the adapter and presenter. Tapping a row fetches the course detail and opens one
 * of two course screens depending on the user status in that detail.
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
import com.alnoria.toefl.module.home.presenter.AllMicroCoursePresenter;
import com.alnoria.toefl.module.home.presenter.AllMicroCoursePresenterImpl;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.module.weicourse.model.Course;
import com.alnoria.toefl.module.weicourse.view.WeiCourseActivity;
import com.alnoria.toefl.module.weicourse.view.WeiCourseDetailActivity;
import com.alnoria.toefl.net.response.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 所有微课列表
 */

public class AllMicroCourseFragment extends BaseFragment implements AllMicroCourseView, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    @BindView(R.id.recyclerView)
    ListView listView;

    private Context mContext;
    private AllMicroCourseAdapter mAdapter;
    private AllMicroCoursePresenter mPresenter;
    private List<MicroCourseResp.ResultsBean> results = new ArrayList<>();
    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.no_data)
    RelativeLayout noData;
    /**
     * Paging starts at page 1 with 20 rows per request.
     */
    private int mPageNum = 1, pageSize = 20;

    @Override
    protected String getFragmentPageName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_all_micro_course;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh.setOnHeaderRefreshListener(this);
        refresh.setOnFooterLoadListener(this);
        // The adapter is built around the fragment's own list; bindData later passes it a fresh
        // copy through setData.
        mAdapter = new AllMicroCourseAdapter(mContext, results);
        mPresenter = new AllMicroCoursePresenterImpl(mContext);
        // Attaching registers this fragment as the presenter's view before onResume issues the
        // first request.
        mPresenter.attachView(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens before the view is returned, so the annotated fields are set by the time
        // onViewCreated uses them.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onResume() {
        // Every resume reloads from page 1, and the request is made before super.onResume.
        mPageNum = 1;
        mPresenter.requestAllCourse(mPageNum, pageSize, 0);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The spinners are stopped only when a pull refresh is still running as the view goes
        // away.
        if (refresh != null && refresh.isPullRefreshing()) {
            stopRefresh();
        }
        mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void bindData(List<MicroCourseResp.ResultsBean> results) {
        // Stops both header and footer indicators, since a reply may answer either kind of
        // request.
        stopRefresh();
        // Page 1 refills the fragment's list and later pages are appended to it. The adapter is
        // always updated, and the no-data view is shown while the list is empty.
        if (mPageNum == 1) {
            this.results.clear();
        }
        if (results != null) {
            this.results.addAll(results);
        }
        // The adapter receives a new list copied from the fragment's list.
        mAdapter.setData(new ArrayList<>(this.results));
        mAdapter.notifyDataSetChanged();
        noData.setVisibility(this.results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnItemClick(R.id.recyclerView)
    void onItemClick(int position) {
        // Guards clicks while no rows are loaded, since position indexes the fragment's list.
        if (results == null || results.isEmpty()) {
            return;
        }
        MicroCourseResp.ResultsBean result = results.get(position);
        int status = result.getUserStatus().getStatus();
        int publishFlag = result.getPublishFlag();
        // A row whose user status is 3 and publish flag is 0 does nothing; status 3 with flag 1,
        // for example, still fetches details.
        if (status == 3 && publishFlag == 0) {
            return;
        }
        // Details are requested by course id with a second argument of 0.
        ServiceApi.getInstance().getServiceContract(WeiCourseServiceContract.class).getCourseDetail(result.getCourseId(), 0, new Callback<Course>() {
            @Override
            public void success(Course course, Response response) {
                if (course != null) {
                    // User status 1 opens WeiCourseDetailActivity and any other status opens
                    // WeiCourseActivity; both carry the course as the serializable extra "course".
                    if (1 != course.getUserStatus().getStatus()) {
                        Intent courseIntent = new Intent();
                        courseIntent.setClass(mContext, WeiCourseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("course", course);
                        courseIntent.putExtras(bundle);
                        mContext.startActivity(courseIntent);
                    } else {
                        Intent courseIntent = new Intent();
                        courseIntent.setClass(mContext, WeiCourseDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("course", course);
                        courseIntent.putExtras(bundle);
                        mContext.startActivity(courseIntent);
                    }
                }
            }

            // A failed detail request is ignored, so the tap has no visible effect.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public void isFailure(int type, int code, BaseInfo response) {
        // Only the spinners stop; mPageNum keeps any increment from a footer load, so the next
        // footer load asks for the following page.
        stopRefresh();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The no-data view is hidden while loading; bindData shows it again if the list is still
        // empty.
        noData.setVisibility(View.GONE);
        // After page 1, for example, the first footer load requests page 2 and its rows are
        // appended.
        mPageNum++;
        mPresenter.requestAllCourse(mPageNum, pageSize, 0);
    }

    /**
     * 暂停刷新
     */
    public void stopRefresh() {
        // refresh is null before binding and after the binding's unbind clears it.
        if (refresh != null) {
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to 1 makes bindData clear the list before adding the reply.
        mPageNum = 1;
        noData.setVisibility(View.GONE);
        mPresenter.requestAllCourse(mPageNum, pageSize, 0);
    }
}
