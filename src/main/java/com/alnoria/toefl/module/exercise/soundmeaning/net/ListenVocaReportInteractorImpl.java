/*
 * Sends the exercise-info request for the report screen and returns nothing to the caller. The
 * call is built from NetService and queued on HttpNetConnection with event type 26, which is the
 * only type ListenVocalReportPresenterImpl's onEvent acts on.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.net;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.soundmeaning.model.Transliteration;
import com.alnoria.toefl.net.HttpNetConnection;
import com.alnoria.toefl.net.NetService;

import retrofit2.Call;

public class ListenVocaReportInteractorImpl implements ListenVocalReportInteractor {

    private HttpNetConnection mHttpNetConnection;
    private NetService mNetService;

    /**
     * Each instance builds its own NetService from the connection returned by getInstance.
     */
    public ListenVocaReportInteractorImpl() {
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    @Override
    public void requestExerciseInfo(int custom_exercise_id, int sequence_number, int group_id) {
        // The three ids go to NetService in the order they arrive. The method returns at once, and
        // the reply is known only through the queued event.
        Call<Transliteration> call = mNetService.requestExerciseInfo(custom_exercise_id,sequence_number,group_id);
        // 26: report exercise info request
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(26));
    }

    @Override
    public void cancelRequest(Object tag) {

    }

    @Override
    public void cancelAllRequests() {

    }
}
