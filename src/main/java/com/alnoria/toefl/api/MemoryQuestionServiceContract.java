/*
 * Declares the memory-question calls: list questions with a token and an int p1, fetch one
 * question's detail by id, and submit either a passage or a complete document by POST.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.entity.MemoryDocumentSubmitInfo;
import com.alnoria.toefl.entity.MemoryPassageSubmitInfo;
import com.alnoria.toefl.entity.MemoryQuestionDetail;
import com.alnoria.toefl.entity.MemoryQuestionSubmitResponse;
import com.alnoria.toefl.entity.MemoryQuestions;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（MemoryQuestion），结果经 Callback 返回。
 */
public interface MemoryQuestionServiceContract {

    @GET("/memoryQuestion/getQuestionList")
    void getQuestionList(@Query("token") String token, @Query("p1") int p1, Callback<MemoryQuestions> callback);

    /**
     * Passage submission returns only an ApiResponse status, while submitCompleteDocument returns
     * a MemoryQuestionSubmitResponse, so only the document submission gives a typed result.
     */
    @POST("/memoryQuestion/submitPassage")
    void submitPassage(@Body MemoryPassageSubmitInfo submitInfo, Callback<ApiResponse> callback);

    @GET("/memoryQuestion/getQuestionDetail")
    void getQuestionDetail(@Query("questionId") int questionId, Callback<MemoryQuestionDetail> callback);

    @POST("/memoryQuestion/submitCompleteDocument")
    void submitCompleteDocument(@Body MemoryDocumentSubmitInfo memoryDocumentSubmitInfo, Callback<MemoryQuestionSubmitResponse> callback);
}
