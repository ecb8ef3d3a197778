/*
 * Connects the exercise view to the network. Info requests and result submissions go out through
 * ListenVocalExerciseInteractorImpl, and replies come back as Event objects through EventBus to
 * onEvent, which forwards them to the view. attachView must run before any reply is expected,
 * because it both stores the view and registers for events. detachView unregisters but keeps the
 * stored view.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.presenter;

import android.content.Context;

import com.example.test.base.utils.Logger;
import com.google.gson.Gson;
import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.soundmeaning.model.ListenVocalSubmit;
import com.alnoria.toefl.module.exercise.soundmeaning.model.ListenVocalSubmitResp;
import com.alnoria.toefl.module.exercise.soundmeaning.model.Transliteration;
import com.alnoria.toefl.module.exercise.soundmeaning.net.ListenVocalExerciseInteractor;
import com.alnoria.toefl.module.exercise.soundmeaning.net.ListenVocalExerciseInteractorImpl;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalExerciseView;

import de.greenrobot.event.EventBus;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ListenVocalExercisePresenterImpl implements ListenVocalExercisePresenter {

    private Context mContext;
    private ListenVocalExerciseInteractor mInteractor;
    private Transliteration mTransliterationData;
    private ListenVocalExerciseView mListenVocaExerciseView;
    private String TAG = ListenVocalExercisePresenterImpl.class.getSimpleName();



    public ListenVocalExercisePresenterImpl(Context context) {
        this.mContext = context;
        mInteractor = new ListenVocalExerciseInteractorImpl();
    }

    @Override
    public void attachView(ListenVocalExerciseView mListenVocaExerciseView) {
        this.mListenVocaExerciseView = mListenVocaExerciseView;
        // The view is stored before registering, so on first attach onEvent never runs with a null
        // view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each posted Event while the presenter is registered. Failures are
     * forwarded before the type is checked, so a failed event of any type, not only 23 or 27,
     * reaches isFailure with a null third argument. Successful events of other types fall through
     * the switch and are ignored.
     */
    public void onEvent(Event event) {

        if(event == null) return;

        if(!event.isSuccess()){
            mListenVocaExerciseView.isFailure(event.getType(), event.getCode(), null);
            return;
        }

        Logger.v(TAG,"mTransliterationData type = "+event.getType());

        switch (event.getType()) {
            case 23:
                 // event.data is cast without a check, so a successful type 23 event must carry a
                 // Transliteration; anything else throws ClassCastException. The reply is stored
                 // in mTransliterationData and also handed to the view.
                 mTransliterationData = (Transliteration) event.data;
                 mListenVocaExerciseView.getExerciseInfo(mTransliterationData);
                break;
            case 27:
                // The same unchecked cast applies here: a successful type 27 event must carry a
                // ListenVocalSubmitResp.
                ListenVocalSubmitResp resp = (ListenVocalSubmitResp) event.data;
                mListenVocaExerciseView.getExerciseSubmitResp(resp);

                break;
        }
    }

    @Override
    public void requestExerciseInfo(int custom_exercise_id, int sequence_number, int group_id) {
        mInteractor.requestExerciseInfo(custom_exercise_id,sequence_number,group_id);
    }

    @Override
    public void commitExerciseResult(ListenVocalSubmit transliterationSubmit) {
        // A new Gson with default settings is used, so field names become keys and null fields are
        // dropped. The string is then wrapped as a UTF-8 JSON body.
        Gson gson = new Gson();
        String s = gson.toJson(transliterationSubmit);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        Logger.v(TAG, "s = "+s+"      requestBody= "+requestBody.toString());
        mInteractor.submitExerciseResult(requestBody);
    }


}
