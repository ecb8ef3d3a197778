/*
 * Fetches a user's ordered micro courses page by page and hands the accumulated list to the
 * attached view. requestMyCourse shows a loading dialog, remembers the page and starts the fetch;
 * the reply comes back as an EventBus Event handled in onEvent. attachView must run before any
 * reply arrives, since it sets mView and registers this presenter with EventBus.
 */
package com.alnoria.toefl.module.home.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.view.OrderedMicroCourseView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderedMicroCoursePresenterImpl implements OrderedMicroCoursePresenter {
    private Context mContext;
    private OrderedMicroCourseView mView;
    private Interactor mInteractor;
    private int mPageNum = 0;
    private List<MicroCourseResp.ResultsBean> results = new ArrayList<>();

    public OrderedMicroCoursePresenterImpl(Context context) {
        this.mContext = context;
        // The interactor is tagged with this presenter's toString(); onEvent accepts only events
        // carrying that same name.
        mInteractor = new InteractorImpl(toString());
    }

    /**
     * 获取我的微课
     */
    @Override
    public void requestMyCourse(int pageNum, int pageSize, long userId, int status) {
        ProgressDialog.showLoading(mContext, 0);
        // Stored so onEvent knows whether the reply replaces the list (page 1) or is appended to
        // it (any other page).
        this.mPageNum = pageNum;
        mInteractor.getMyMicroCourse(pageNum, pageSize, status, userId);
    }


    @Override
    public void attachView(OrderedMicroCourseView view) {
        this.mView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // mView is left set here; only the context is dropped, the dialog destroyed and the
        // EventBus registration removed.
        this.mContext = null;
        ProgressDialog.destroyDialog();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        // Events of another type, or tagged with another name, are ignored.
        if (event.getType() == 1000 && event.getName().equals(toString())) {
            if (event.isSuccess()) {
                MicroCourseResp resp = (MicroCourseResp) event.data;
                // Page 1 clears earlier pages, so a refresh does not duplicate rows; page 2 and
                // later keep them and append.
                if (mPageNum == 1) {
                    results.clear();
                }
                results.addAll(resp.getResults());
                mView.bindData(results);
            } else {
                mView.isFailure(event.getType(), event.getCode(), null);
            }
            ProgressDialog.destroyDialog();
        }
    }
}
