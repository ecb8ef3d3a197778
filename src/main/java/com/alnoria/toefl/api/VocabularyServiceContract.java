/*
 * Vocabulary calls for one list and three reports. All are asynchronous GETs on .action paths that
 * send a token plus string parameters named p1 onward.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.ResultEntity;
import com.alnoria.toefl.entity.VocabularyResult;
import com.alnoria.toefl.entity.YYHBResult;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Vocabulary），结果经 Callback 返回。
 */
public interface VocabularyServiceContract {

    /**
     * getLianCiReport and getLianJuReport take the same four parameters and return the same
     * YYHBResult reply; only the path differs.
     */
    @GET("/vocabulary/getLianCiReport.action")
    void getLianCiReport(@Query("token") String token, @Query("p1") String p1, @Query("p2") String p2, @Query("p3") String p3, Callback<YYHBResult> callback);

    @GET("/vocabulary/getLianJuReport.action")
    void getLianJuReport(@Query("token") String token, @Query("p1") String p1, @Query("p2") String p2, @Query("p3") String p3, Callback<YYHBResult> callback);

    /**
     * Sends only p1 and p2, one fewer than the report calls.
     */
    @GET("/vocabulary/getVocabularyList.action")
    void getVocabularyList(@Query("token") String token, @Query("p1") String p1, @Query("p2") String p2, Callback<ResultEntity> callback);

    @GET("/vocabulary/getVocabularyReport.action")
    void getVocabularyReport(@Query("token") String token, @Query("p1") String p1, @Query("p2") String p2, @Query("p3") String p3, Callback<VocabularyResult> callback);
}
