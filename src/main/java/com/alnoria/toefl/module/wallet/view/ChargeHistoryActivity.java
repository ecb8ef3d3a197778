/*
 * Lists charge history page by page in a pull-to-refresh ListView. init requests page 1 and
 * appends the results to a list shared with the adapter. Pulling the footer requests the next page
 * and appends it, while pulling the header goes back to page 1 and replaces the list. Each
 * response's next link sets hasNoMore, which stops further footer requests. findView must run
 * before setListener and init, since both use the views it looks up.
 */
package com.alnoria.toefl.module.wallet.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.WalletServiceContract;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.module.wallet.adapter.ChargeHistoryItemAdapter;
import com.alnoria.toefl.module.wallet.model.ChargeHistory;
import com.alnoria.toefl.module.wallet.model.ChargeHistoryResp;
import com.alnoria.toefl.view.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 充值历史
 */

public class ChargeHistoryActivity extends BaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private Context mContext;
    /**
     * The same sort value goes with the first load, the refresh and each load-more request, so the
     * pages join up in one order.
     */
    private static final String SORT = "desc";
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page index sent to the service. It is reset to 1 by a header refresh and raised by
     * one before each footer request.
     */
    private int mPageNum = 1;
    /**
     * Set from every successful response: it is true when nextUrl is null or empty, and then
     * onFooterLoad only closes the spinner.
     */
    private boolean hasNoMore;

    /**
     * Shared by reference with the adapter, so each addAll or clear must be followed by
     * notifyDataSetChanged for the ListView to redraw.
     */
    private List<ChargeHistory> data;

    /**
     * 充值记录刷新
     */
    private AbPullToRefreshView refreshView;
    private ListView allListView;

    private ChargeHistoryItemAdapter mAllPlanAdapter;


    public ChargeHistoryActivity() {
        data = new ArrayList<>();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_chargehistory);
        setTitle("充值记录");
        mContext = this;
    }

    @Override
    protected void init() {
        mAllPlanAdapter = new ChargeHistoryItemAdapter(ChargeHistoryActivity.this, data);
        allListView.setAdapter(mAllPlanAdapter);
        allListView.setOnItemClickListener(ChargeHistoryActivity.this);

        ServiceApi.getInstance().getServiceContract(WalletServiceContract.class).getChargeHistory(mPageNum, PAGE_SIZE, SORT, new Callback<ChargeHistoryResp>() {
            @Override
            public void success(ChargeHistoryResp chargeHistorys, Response response) {
                hasNoMore = TextUtils.isEmpty(chargeHistorys.getNextUrl());
                // A null or empty item list leaves the shown data unchanged.
                if (chargeHistorys.getItems() != null && chargeHistorys.getItems().size() > 0) {
                    data.addAll(chargeHistorys.getItems());
                    mAllPlanAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void onDestroy() {
        super.onDestroy();
        // Closes any running header or footer animation as the screen goes away.
        if (refreshView != null && refreshView.isPullRefreshing()) {
            stopRefresh();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * 上拉加载更多
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Once the last page is known, the footer gesture only ends the loading state.
        if (hasNoMore) {
            stopRefresh();
            return;
        }

        // Raised before the request, so after the first load the footer asks for page 2, then page
        // 3.
        mPageNum++;

        ServiceApi.getInstance().getServiceContract(WalletServiceContract.class).getChargeHistory(mPageNum, PAGE_SIZE, SORT, new Callback<ChargeHistoryResp>() {
            @Override
            public void success(ChargeHistoryResp chargeHistorys, Response response) {
                hasNoMore = TextUtils.isEmpty(chargeHistorys.getNextUrl());
                if (chargeHistorys.getItems() != null && chargeHistorys.getItems().size() > 0) {
                    data.addAll(chargeHistorys.getItems());
                    mAllPlanAdapter.notifyDataSetChanged();

                }
                stopRefresh();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        mPageNum = 1;

        ServiceApi.getInstance().getServiceContract(WalletServiceContract.class).getChargeHistory(mPageNum, PAGE_SIZE, SORT, new Callback<ChargeHistoryResp>() {
            @Override
            public void success(ChargeHistoryResp chargeHistorys, Response response) {
                hasNoMore = TextUtils.isEmpty(chargeHistorys.getNextUrl());
                if (chargeHistorys.getItems() != null && chargeHistorys.getItems().size() > 0) {
                    // The list is cleared only when the refreshed page has items, so the old rows
                    // are replaced in one step by page 1.
                    data.clear();
                    data.addAll(chargeHistorys.getItems());
                    mAllPlanAdapter.notifyDataSetChanged();
                }
                stopRefresh();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

    }

    /**
     * Ends both the header and the footer state whichever gesture started, so one method serves
     * every callback and onDestroy.
     */
    public void stopRefresh() {
        if (refreshView != null) {
            refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
        }
    }

}
