/*
 * Lists all plans page by page through AllPlanPresenter, which answers through getAllPlanData or
 * isFailure. Resume and header refresh request page 1, and a footer load requests the next page,
 * all with the arguments "0" and 20. The latest reply is kept in resp and its rows are both the
 * adapter's data and the source for item clicks. init uses allListView, so findView has to have
 * run before it.
 */
package com.alnoria.toefl.module.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.adapter.AllPlanAdapter;
import com.alnoria.toefl.module.home.model.AllPlanResp;
import com.alnoria.toefl.module.home.presenter.AllPlanPresenter;
import com.alnoria.toefl.module.home.presenter.AllPlanPresenterImpl;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;

public class AllPlanActivity extends BaseActivity implements AllPlanView,View.OnClickListener,AdapterView.OnItemClickListener,
AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
    private ListView allListView;
    private AllPlanAdapter mAllPlanAdapter;
    private AbPullToRefreshView refreshView;
    private AllPlanPresenter mAllPlanPresenterImpl;
    private Context mContext;
    private AllPlanResp resp;
    /**
     * Page counter; 1 makes the next reply replace the kept one, higher values append.
     */
    private int mPageNum=1;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_allplan);
        setTitle(R.string.all_plan);
        setLeftBackVisible(true);
        // Set here because isFailure and onItemClick use mContext.
        mContext = this;
    }

    @Override
    protected void init() {
        // The adapter starts with no data until the first reply arrives.
        mAllPlanAdapter = new AllPlanAdapter(this,null);
        allListView.setAdapter(mAllPlanAdapter);
        allListView.setOnItemClickListener(this);
        mAllPlanPresenterImpl = new AllPlanPresenterImpl(this);
        // The presenter is attached before onResume issues the first request.
        mAllPlanPresenterImpl.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks again for page 1, so the list is refilled from its first page.
        mPageNum = 1;
        // The same "0" argument and page size of 20 are used by every request in this activity.
        mAllPlanPresenterImpl.requestAllPlanData("0",20,mPageNum);

    }

    @Override
    protected void findView() {
        refreshView = (AbPullToRefreshView) findViewById(R.id.refresh);
        allListView = (ListView) findViewById(R.id.all_listView);
    }

    @Override
    protected void setListener() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getAllPlanData(AllPlanResp resp) {
        // A footer load appends its rows to the kept reply; otherwise the latest reply is kept.
        // onItemClick looks up rows by list position in the kept reply.
        if (mPageNum > 1 && this.resp != null && this.resp.getRows() != null && resp.getRows() != null) {
            this.resp.getRows().addAll(resp.getRows());
        } else {
            this.resp = resp;
        }
        // Both indicators are stopped, since the reply may answer a header refresh or a footer
        // load.
        stopRefresh();
        // The adapter is given the kept list itself; e.g. page 1 with 20 rows plus page 2 with 15
        // rows shows 35 rows, and position 25 is page 2's sixth row.
        mAllPlanAdapter.setData(this.resp.getRows());
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs before the spinners are stopped and the presenter is detached.
        super.onDestroy();
        if (refreshView != null && refreshView.isPullRefreshing()) {
            stopRefresh();
        }
        mAllPlanPresenterImpl.detachView();
    }

    @Override
    public void isFailure(int type, int code, BaseInfo response) {
        stopRefresh();
        // Every failure shows the no-more-data toast, including a failed page 1 request, and
        // mPageNum is not stepped back.
        ToastUtil.show(mContext, getString(R.string.no_more_data));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes resp's rows, the same list held by the adapter.
        AllPlanResp.RowsBean data = resp.getRows().get(position);
        Intent intent = new Intent(mContext,NewPlanActivity.class);
        intent.putExtra("relatingModules",data.getRelatingModules());
        intent.putExtra("planId",data.getId());
        intent.putExtra("status",data.getStatus());
        startActivity(intent);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Incremented before the request, so getAllPlanData sees a page above 1 and appends.
        mPageNum++;
        mAllPlanPresenterImpl.requestAllPlanData("0", 20, mPageNum);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to 1 makes getAllPlanData replace the kept reply instead of appending.
        mPageNum = 1;
        mAllPlanPresenterImpl.requestAllPlanData("0", 20, mPageNum);
    }
    /**
     * 暂停刷新
     */
    public void stopRefresh(){
        // Guards against a call made before findView has found the refresh view.
        if (refreshView != null) {
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
        }
    }

}
