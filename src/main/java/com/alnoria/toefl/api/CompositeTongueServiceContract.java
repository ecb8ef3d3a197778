/*
 * Three asynchronous calls: load a SpeakingQuestionModule by group id, POST a CompositeTongueParam
 * body that is answered with a BaseResp, and fetch a CompositeTongueResultResp for a group.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.SpeakingQuestionModule;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.exercise.composite.tongue.CompositeTongueParam;
import com.alnoria.toefl.module.exercise.composite.tongue.CompositeTongueResultResp;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（CompositeTongue），结果经 Callback 返回。
 */
public interface CompositeTongueServiceContract {

    @GET("/compositeTongue/getSpeaking")
    void getSpeaking(@Query("groupId") int groupId, Callback<SpeakingQuestionModule> callback);

    @POST("/compositeTongue/commitCompositeTongue")
    void commitCompositeTongue(@Body CompositeTongueParam param, Callback<BaseResp> callback);

    /**
     * The group id is sent under the query name mGroupId here, while getSpeaking sends it as
     * groupId, so each endpoint gets the name it reads.
     */
    @GET("/compositeTongue/getExerciseAnswer")
    void getExerciseAnswer(@Query("mGroupId") int mGroupId, Callback<CompositeTongueResultResp> callback);
}
