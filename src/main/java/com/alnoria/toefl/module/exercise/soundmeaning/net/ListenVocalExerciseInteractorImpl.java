/*
 * Issues the two network calls of the exercise screen: one fetches exercise info and one submits
 * results. Neither returns anything to the caller. Each call is queued on HttpNetConnection with
 * its own event type, 23 or 27, and ListenVocalExercisePresenterImpl's onEvent uses that type to
 * tell the replies apart.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.net;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.soundmeaning.model.ListenVocalSubmitResp;
import com.alnoria.toefl.module.exercise.soundmeaning.model.Transliteration;
import com.alnoria.toefl.net.HttpNetConnection;
import com.alnoria.toefl.net.NetService;

import okhttp3.RequestBody;

import retrofit2.Call;

public class ListenVocalExerciseInteractorImpl implements ListenVocalExerciseInteractor {

    private HttpNetConnection mHttpNetConnection;
    private NetService mNetService;

    public ListenVocalExerciseInteractorImpl() {
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    @Override
    public void requestExerciseInfo(int custom_exercise_id, int sequence_number, int group_id) {
        // This hits the same NetService endpoint as the report interactor, but the tag is 23, so
        // only the exercise presenter's switch acts on a successful reply.
        Call<Transliteration> call = mNetService.requestExerciseInfo(custom_exercise_id,sequence_number,group_id);
        // 23: exercise info request
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(23));
    }

    @Override
    public void submitExerciseResult(RequestBody requestBody) {
        // The body arrives already encoded. ListenVocalExercisePresenterImpl builds it as UTF-8
        // JSON from a ListenVocalSubmit.
        Call<ListenVocalSubmitResp> call1 = mNetService.submitListenVocalExercise(requestBody);
        // 27: exercise result submission
        mHttpNetConnection.enqueue(call1, Event.createRequestEvent(27));
    }

    @Override
    public void cancelRequest(Object tag) {

    }

    @Override
    public void cancelAllRequests() {

    }
}
