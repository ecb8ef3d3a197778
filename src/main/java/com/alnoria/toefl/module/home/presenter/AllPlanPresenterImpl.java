/*
 * Fetches the plan list in pages and merges them. requestAllPlanData remembers the offset and
 * starts the request. onEvent, invoked by EventBus while attached, appends each returned page to
 * mRows and gives the view the merged list. An offset of 1 resets the list, so paging must start
 * at 1 for a fresh load.
 */
package com.alnoria.toefl.module.home.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.home.model.AllPlanResp;
import com.alnoria.toefl.module.home.net.AllPlanInteractor;
import com.alnoria.toefl.module.home.net.AllPlanInteractorImpl;
import com.alnoria.toefl.module.home.view.AllPlanView;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllPlanPresenterImpl implements AllPlanPresenter {
    private String TAG = "AllPlanPresenterImpl";
    private int page;
    private AllPlanView mAllPlanView;
    private Context mContext;

    private AllPlanInteractor mAllPlanInteractor;
    private List<AllPlanResp.RowsBean> mRows = new ArrayList<>(); //保存所有课程数据，对其针对分页进行加载
    public AllPlanPresenterImpl(Context context) {
        mContext = context;
        mAllPlanInteractor = new AllPlanInteractorImpl(this.toString());
    }

    @Override
    public void attachView(AllPlanView view) {
        mAllPlanView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        ProgressDialog.destroyDialog();
        EventBus.getDefault().unregister(this);
        mContext = null;
    }

    @Override
    public void requestAllPlanData(String key, int limit, int offset) {
        // Saved so onEvent can tell a first page from a later one.
        page = offset;
        mAllPlanInteractor.requestAllPlanData(key, limit, offset);
        ProgressDialog.showLoading(mContext, 0);
    }

    public void onEvent(Event event) {
        if (event == null) return;
        int type = event.getType();
        event.getName();
        if (type == 5) {
            // The dialog is closed before any branch, so the early return below leaves nothing on
            // screen.
            ProgressDialog.destroyDialog();
            if (event.isSuccess()) {
                AllPlanResp data = (AllPlanResp) event.data;
                List<AllPlanResp.RowsBean> rows = data.getRows();
                if (rows != null) {
                    // An empty page is reported as a failure and leaves mRows as it was.
                    if (rows.size() == 0) {
                        mAllPlanView.isFailure(event.getType(), event.getCode(), null);
                        return;
                    }
                    //保存数据，并传递给view
                    if (page == 1) {
                        mRows.clear();
                    }
                    mRows.addAll(rows);
                    // The response's rows are replaced by the merged list, so the view sees every
                    // page so far; for example, after offsets 1 and 2 with 10 rows each it
                    // receives 20.
                    data.setRows(mRows);
                    mAllPlanView.getAllPlanData(data);
                } else {
                    mAllPlanView.isFailure(event.getType(), event.getCode(), null);
                }
            } else {
                mAllPlanView.isFailure(event.getType(), event.getCode(), null);
            }
        }
    }
}
