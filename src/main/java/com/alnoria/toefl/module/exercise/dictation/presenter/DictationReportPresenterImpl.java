/*
 * Loads the report for one dictation by id. getDictationResult asks the interactor, and the answer
 * comes back as an Event on EventBus's default bus. onEvent handles only type 202: on success the
 * data is cast to DictationResult and bound to the view, and on failure the type and code are
 * forwarded, with the BaseInfo when present. attachView must come before getDictationResult, so
 * the presenter is registered when the reply arrives.
 */
package com.alnoria.toefl.module.exercise.dictation.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.dictation.model.DictationResult;
import com.alnoria.toefl.module.exercise.dictation.view.DictationReportView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;

import de.greenrobot.event.EventBus;

public class DictationReportPresenterImpl implements DictationReportPresenter {

    private Context mContext;
    private DictationReportView view;
    private Interactor mInteractor;

    public DictationReportPresenterImpl(Context context) {
        this.mContext = context;
        mInteractor = new InteractorImpl();
    }

    @Override
    public void attachView(DictationReportView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getDictationResult(int id) {
        // Returns at once. The result is delivered later through onEvent.
        mInteractor.getDictationResult(id);
    }

    public void onEvent(Event event) {
        if (null == event) return;
        // Events of every other type on the shared bus pass through unhandled.
        switch (event.getType()) {
            case 202:
                if (event.isSuccess()) {
                    // Throws ClassCastException if a successful 202 event carries anything but a
                    // DictationResult.
                    DictationResult bean = (DictationResult) event.data;
                    view.bindResult(bean);
                } else {
                    if (event.data instanceof BaseInfo) {
                        view.isFailure(event.getType(), event.getCode(), (BaseInfo) event.data);
                    } else {
                        view.isFailure(event.getType(), event.getCode(), null);
                    }
                }
                break;
        }
    }
}
