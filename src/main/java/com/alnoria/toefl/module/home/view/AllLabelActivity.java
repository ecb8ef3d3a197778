/*
 * Shows the courses filed under one label, whose id arrives as the "labelId" intent extra. Loading
 * goes through the pull-to-refresh header only: onHeaderRefresh calls getAllLabel with that id,
 * fills the adapter on success and stops the refresh indicator on either outcome. onResume puts
 * the view into header refresh each time the activity comes to the front. Tapping a row opens
 * LabelDetailActivity with that row's id as a string extra.
 */
package com.alnoria.toefl.module.home.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorServiceContract;
import com.alnoria.toefl.module.home.adapter.AllLabelAdapter;
import com.alnoria.toefl.module.home.model.ListLabels;
import com.alnoria.toefl.module.home.model.ListPlans;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.view.activities.BaseActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 标签对应的所有课程页
 */
public class AllLabelActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {

    AbPullToRefreshView mRefreshView;
    ListView mListView;
    private AllLabelAdapter mAdapter;
    private String labelId;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_all_label);
        setTitle("全部课程");
        setLeftBackVisible(true);
    }

    @Override
    protected void findView() {
        mRefreshView = (AbPullToRefreshView) findViewById(R.id.refresh);
        mListView = (ListView) findViewById(R.id.all_listView);
    }

    @Override
    protected void setListener() {
        mRefreshView.setOnHeaderRefreshListener(this);
        // Load-more is switched off and no footer listener is registered here.
        mRefreshView.setLoadMoreEnable(false);
    }

    @Override
    protected void init() {
        // The adapter starts with no data until the first reply sets it.
        mAdapter = new AllLabelAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // A missing extra leaves labelId null, and that null is passed to getAllLabel unchanged.
        labelId = getIntent().getStringExtra("labelId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRefreshView.headerRefreshing();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // currentPageNum is inherited and reset here, though getAllLabel is sent only the label
        // id.
        currentPageNum = 1;
        ServiceApi.getInstance().getServiceContract(AlriNorServiceContract.class).getAllLabel(labelId, new Callback<ListLabels>() {
            @Override
            public void success(ListLabels listLabels, Response response) {
                // The indicator is stopped in both success and failure, so a failed request does
                // not leave it spinning.
                stopRefresh(mRefreshView);
                mAdapter.setData(listLabels.getListPlans());
            }

            @Override
            public void failure(RetrofitError error) {
                stopRefresh(mRefreshView);
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Only advances the inherited counter; no request is sent from here.
        currentPageNum++;
    }

    @Override
    protected void onDestroy() {
        stopRefresh(mRefreshView);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the list view's adapter and is null-checked; the id is turned into a
        // string by appending it to "".
        ListPlans plan = (ListPlans) mListView.getItemAtPosition(position);
        if (plan != null) {
            startActivity(new Intent(this, LabelDetailActivity.class).putExtra("labelId", plan.getId() + ""));
        }
    }
}
