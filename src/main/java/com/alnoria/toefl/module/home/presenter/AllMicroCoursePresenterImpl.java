/*
 * Loads micro courses page by page and keeps the accumulated list. requestAllCourse records the
 * page and starts the request. onEvent, called by EventBus for each posted Event while the
 * presenter is attached, appends the page to results and rebinds the view. attachView must run
 * before any reply is expected and detachView afterwards, since registration is what delivers
 * events.
 */
package com.alnoria.toefl.module.home.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.view.AllMicroCourseView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllMicroCoursePresenterImpl implements AllMicroCoursePresenter {
    private int mPageNum = 0;
    private AllMicroCourseView mView;
    private Interactor mInteractor;
    private Context mContext;
    private List<MicroCourseResp.ResultsBean> results = new ArrayList<MicroCourseResp.ResultsBean>();

    public AllMicroCoursePresenterImpl(Context context) {
        mContext = context;
        mInteractor = new InteractorImpl(this.toString());
    }

    @Override
    public void attachView(AllMicroCourseView view) {
        mView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mContext = null;
        ProgressDialog.destroyDialog();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestAllCourse(int query, int num, int type) {
        // The first argument doubles as the page number: 1 starts over, and any other value
        // appends.
        mPageNum = query;
        ProgressDialog.showLoading(mContext, 0);
        mInteractor.getMicroCourse(query, num, type);
    }

    public void onEvent(Event event) {
        if (event == null) return;
        // Type 999 is also used by other presenters, so the name check keeps only replies tagged
        // with this instance's toString().
        if (event.getType() == 999 && event.getName().equals(this.toString())) {
            if (event.isSuccess()) {
                MicroCourseResp response = (MicroCourseResp) event.data;
                if (mPageNum == 1) {
                    results.clear();
                }
                results.addAll(response.getResults());
                mView.bindData(results);
            } else {
                mView.isFailure(event.getType(), event.getCode(), null);
            }
            ProgressDialog.destroyDialog();
        }
    }
}
