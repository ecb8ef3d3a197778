/*
 * Loads pages of shared answers, and sends share and delete-share calls plus a plan check through
 * an Interactor. Results come back as EventBus events. The presenter joins pages into one running
 * list: page 1 starts the list again and later pages append to it. Every delivery to the view
 * carries the full list so far. Because page is recorded when a request is made and read when the
 * event arrives, the page number used for merging is that of the most recent request.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerCompositionShareView;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ComputerCompositionSharePresenterImpl implements ComputerCompositionSharePresenter {
    private ComputerCompositionShareView view;
    private Context mContext;
    private Interactor mInteractor;
    /**
     * Page number of the most recent getShareRecord call; decides whether the next record event
     * resets or extends mResults.
     */
    private int page;
    /**
     * Running list of every row loaded since the last page-1 response; it is handed to the view in
     * place of each response's own page.
     */
    private List<ShareRecordResp.ResultsBean> mResults = new ArrayList<>();

    public ComputerCompositionSharePresenterImpl(Context context) {
        mContext = context;
        mInteractor = new InteractorImpl();
    }

    @Override
    public void attachView(ComputerCompositionShareView v) {
        view = v;
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            // Treated as a share confirmation: a success with data tells the view true; failures
            // and missing data produce no callback.
            case 24:
                if (event.isSuccess()) {
                    BaseResp resp = (BaseResp) event.data;
                    if (resp != null) {
                        view.bindShareResult(true);
                    }

                }
                break;
            // Same handling as type 24, but tells the view false.
            case 25:
                if (event.isSuccess()) {
                    BaseResp resp = (BaseResp) event.data;
                    if (resp != null) {
                        view.bindShareResult(false);
                    }

                }
                break;
            // Merges a page of records. For example, a first page of 10 rows gives a list of 10,
            // and a second page of 10 rows makes the list 20.
            case 22:
                if (event.isSuccess()) {
                    ShareRecordResp resp = (ShareRecordResp) event.data;
                    if (resp != null) {
                        List<ShareRecordResp.ResultsBean> results = resp.getResults();
                        // A page-1 response discards earlier pages, so a refresh does not
                        // duplicate rows.
                        if (1 == page) {
                            mResults.clear();
                        }
                        mResults.addAll(results);
                        // The response's own list is replaced by the accumulated one, so the view
                        // always receives every row loaded so far.
                        resp.setResults(mResults);
                        view.getShareRecord(resp);
                    } else {
                        view.isFailure(event.getType(), event.getCode(), null);
                    }
                } else {
                    view.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // A plan check answer reaches the view only on success with data; otherwise nothing is
            // called.
            case 611:
                if (event.isSuccess()) {
                    JudgeAddPlanResp resp = (JudgeAddPlanResp) event.data;
                    if (resp != null) {
                        view.isAdd(resp);
                    }
                }
                break;
        }
    }

    @Override
    public void detachView() {
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getShareRecord(int exerciseId, int exerciseAnswerId, int pageNo, int pageSize) {
        // Recorded before the request so the matching event merges correctly; overlapping requests
        // for different pages both use the newest value.
        page = pageNo;
        mInteractor.getTongueShare(exerciseId, exerciseAnswerId, pageNo, pageSize);
    }

    @Override
    public void share(int postId) {
        // share and deleteShare both call isAnwsome with the same post id and differ only in the
        // boolean, true here and false in deleteShare.
        mInteractor.isAnwsome(postId, true);
    }

    @Override
    public void deleteShare(int postId) {
        mInteractor.isAnwsome(postId, false);
    }

    @Override
    public void judgeAddPlan(int exerciseId) {
        mInteractor.judgeAddPlan(exerciseId);
    }
}
