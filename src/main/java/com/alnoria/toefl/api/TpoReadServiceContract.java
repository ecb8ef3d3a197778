/*
 * TPO reading calls for a type-based exercise group: load its content, post answers and read type
 * results. The post and getTPOReadTypeResult both return a TpoWrong through the Callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.ReadTypePostEntity;
import com.alnoria.toefl.entity.TpoExerciseTypeContent;
import com.alnoria.toefl.entity.TpoReadExerciseTypeInfoResult;
import com.alnoria.toefl.entity.TpoWrong;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（TpoRead），结果经 Callback 返回。
 */
public interface TpoReadServiceContract {

    @GET("/tpoRead/getTPOReadTypeResult")
    void getTPOReadTypeResult(@Query("mGroupId") int mGroupId, Callback<TpoWrong> callback);

    /**
     * group_id is a String here but an int in getTpoExerciseTypeContent, so callers convert it for
     * one call or the other.
     */
    @GET("/tpoRead/getExerciseTypeInfoResult")
    void getExerciseTypeInfoResult(@Query("token") String token, @Query("p1") String p1, @Query("group_id") String group_id, Callback<TpoReadExerciseTypeInfoResult> callback);

    @GET("/tpoRead/getTpoExerciseTypeContent")
    void getTpoExerciseTypeContent(@Query("group_id") int group_id, Callback<TpoExerciseTypeContent> callback);

    /**
     * Only the body is sent, with no fromType query such as the listening report carries.
     */
    @POST("/tpoRead/postReadTypeReport")
    void postReadTypeReport(@Body ReadTypePostEntity readTypePostEntity, Callback<TpoWrong> callback);
}
