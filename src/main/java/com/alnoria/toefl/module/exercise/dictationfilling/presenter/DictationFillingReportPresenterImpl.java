/*
 * Loads the graded result of a dictation-filling group for the report screen. getDictationResult
 * asks the interactor, and the answer arrives through EventBus at onEvent. onEvent forwards a
 * DictationResult to the view, or reports the failure with the event's type and code. attachView
 * must come before the request, so that the view is set and the bus subscription exists;
 * detachView drops the subscription. Events of any other type are ignored.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.dictation.model.DictationResult;
import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingReportView;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class DictationFillingReportPresenterImpl implements DictationFillingReportPresenter{
    private Context mContext;
    private DictationFillingReportView view;
    private Interactor mInteractor;
    public DictationFillingReportPresenterImpl(Context context){
        this.mContext = context;
        mInteractor = new InteractorImpl();
    }
    public void onEvent(Event event){
        if (event == null) {
            return;
        }
        // dictation filling result loaded
        if (event.getType() == 611){
            if (event.isSuccess()){
                DictationResult resp = (DictationResult) event.data;
                view.bindResult(resp);
            }else {
                view.isFailure(event.getType(), event.getCode(), null);
            }
        }
    }
    public void attachView(DictationFillingReportView view){
        this.view = view;
        EventBus.getDefault().register(this);
    }
    public void detachView(){
        mContext = null;
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void getDictationResult(int groupId) {
        mInteractor.getDictationFillingResult(groupId);
    }
}
