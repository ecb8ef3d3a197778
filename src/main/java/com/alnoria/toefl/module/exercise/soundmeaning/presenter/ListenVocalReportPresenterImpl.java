/*
 * Fetches exercise info for the report screen and delivers it to ListenVocalReportView.
 * requestExerciseInfo goes out through ListenVocaReportInteractorImpl. The reply comes back
 * through EventBus to onEvent, but only after attachView has stored the view and registered this
 * presenter.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.soundmeaning.model.Transliteration;
import com.alnoria.toefl.module.exercise.soundmeaning.net.ListenVocaReportInteractorImpl;
import com.alnoria.toefl.module.exercise.soundmeaning.net.ListenVocalReportInteractor;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReportView;

import de.greenrobot.event.EventBus;

public class ListenVocalReportPresenterImpl implements ListenVocalReportPresenter {

    private Context mContext;
    private ListenVocalReportInteractor mInteractor;
    private Transliteration mTransliterationData;
    private String TAG = ListenVocalReportPresenterImpl.class.getSimpleName();
    private ListenVocalReportView listenVocalReportView;

    public ListenVocalReportPresenterImpl(Context context) {
        this.mContext = context;
        mInteractor = new ListenVocaReportInteractorImpl();
    }

    @Override
    public void attachView(ListenVocalReportView listenVocalReportView) {
        this.listenVocalReportView = listenVocalReportView;
        // Registration comes after the view is stored, so on first attach onEvent never runs with
        // a null view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The type is checked before success, unlike in the exercise presenter. Only type 26 reaches
     * the view, whether it succeeded or failed, and every other type, failed ones included, is
     * ignored here.
     */
    public void onEvent(Event event) {
        if(event == null) return;

        switch (event.getType()) {
            case 26:

                if(event.isSuccess()){
                    // The unchecked cast assumes a successful type 26 event always carries a
                    // Transliteration; any other payload throws ClassCastException.
                    mTransliterationData = (Transliteration) event.data;
                    listenVocalReportView.getExerciseInfo(mTransliterationData);
                }else{
                    listenVocalReportView.isFailure(event.getType(),event.getCode(),null);
                }

                break;
        }
    }

    @Override
    public void requestExerciseInfo(int custom_exercise_id, int sequence_number, int group_id) {
        // The method returns at once; the result arrives later through onEvent as type 26.
        mInteractor.requestExerciseInfo(custom_exercise_id,sequence_number,group_id);
    }

}
