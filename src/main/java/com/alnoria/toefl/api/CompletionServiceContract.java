/*
 * Groups three asynchronous completion calls: fetch the question list with the user token, fetch a
 * TiankongReport by question id, and submit a CompletionSubmitInfo by POST.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.CompletionQuestionListResponse;
import com.alnoria.toefl.entity.CompletionSubmitInfo;
import com.alnoria.toefl.view.activities.tpo.write.TiankongReportActivity.TiankongReport;
import com.alnoria.toefl.view.activities.tpo.write.TiankongResult;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（Completion），结果经 Callback 返回。
 */
public interface CompletionServiceContract {

    @GET("/completion/getQuestionList")
    void getQuestionList(@Query("token") String token, Callback<CompletionQuestionListResponse> callback);

    @GET("/completion/getComprehensiveResult")
    void getComprehensiveResult(@Query("questionId") String questionId, Callback<TiankongReport> callback);

    /**
     * The submit info is serialized into the request body by the RestAdapter's converter, and the
     * TiankongResult reaches the caller through the callback instead of a return value.
     */
    @POST("/completion/submitCompletionResult")
    void submitCompletionResult(@Body CompletionSubmitInfo completionSubmitInfo, Callback<TiankongResult> callback);
}
