/*
 * Declares the online-test calls: start a test, report results for each exercise type, cancel or
 * refund, fetch a notice and fetch per-module results. Every call sends the user token as a query
 * parameter and hands its reply to the last Callback argument asynchronously. The result-reporting
 * calls share OnlineTestSubmitResponse, while cancel, refund and downloadSuccess reply with
 * ApiResponse.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.entity.OnlineTestModuleResultResponse;
import com.alnoria.toefl.entity.OnlineTestStartResponse;
import com.alnoria.toefl.entity.OnlineTestSubmitResponse;
import java.util.Map;
import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（OnlineTest），结果经 Callback 返回。
 */
public interface OnlineTestServiceContract {

    /**
     * This POST sends the token in the query string, and the RestAdapter's converter serializes
     * the options map as the request body.
     */
    @POST("/onlineTest/start.action")
    void start(@Query("token") String token, @Body Map<String, String> options, Callback<OnlineTestStartResponse> callback);

    /**
     * Six query values are sent, five of them ints; primitive ints are always included, so a zero
     * is sent as 0 rather than left out.
     */
    @GET("/onlineTest/addRecitationResult.action")
    void addRecitationResult(@Query("token") String token, @Query("userProgressId") int userProgressId, @Query("mOnlineTestTypeId") int mOnlineTestTypeId, @Query("mQuestionId") int mQuestionId, @Query("custom_exercise_id") int custom_exercise_id, @Query("isAble") int isAble, Callback<OnlineTestSubmitResponse> callback);

    @GET("/onlineTest/cancel.action")
    void cancel(@Query("token") String token, @Query("mOnlineTestTypeId") int mOnlineTestTypeId, @Query("mOrderDetailNumber") String mOrderDetailNumber, Callback<ApiResponse> callback);

    /**
     * rate is passed as a String, so the caller controls its format; a value such as 0.85 is sent
     * exactly as its text.
     */
    @GET("/onlineTest/addOralResult.action")
    void addOralResult(@Query("token") String token, @Query("userProgressId") int userProgressId, @Query("unitId") int unitId, @Query("cpType") int cpType, @Query("rate") String rate, @Query("p5") String p5, @Query("p6") String p6, Callback<OnlineTestSubmitResponse> callback);

    @GET("/onlineTest/downloadSuccess.action")
    void downloadSuccess(@Query("token") String token, @Query("cpType") int cpType, @Query("ordetNumber") String ordetNumber, Callback<ApiResponse> callback);

    @GET("/onlineTest/addTpoListenRepeatResult.action")
    void addTpoListenRepeatResult(@Query("token") String token, @Query("userProgressId") int userProgressId, @Query("testypeId") int testypeId, @Query("rate") String rate, @Query("p4") String p4, @Query("p5") String p5, Callback<OnlineTestSubmitResponse> callback);

    @GET("/onlineTest/addRepeatResult.action")
    void addRepeatResult(@Query("token") String token, @Query("userProgressId") int userProgressId, @Query("unitId") int unitId, @Query("cpType") int cpType, @Query("score") String score, @Query("p5") String p5, @Query("p6") String p6, Callback<OnlineTestSubmitResponse> callback);

    /**
     * The callback type is Retrofit's raw Response, so the body reaches the caller unconverted and
     * must be read and parsed there.
     */
    @GET("/onlineTest/getNotice.action")
    void getNotice(@Query("token") String token, @Query("mOnlineTestTypeId") int mOnlineTestTypeId, Callback<Response> callback);

    /**
     * refund sends onlineTestTypeId and orderDetailNumber, while cancel and moduleResult send
     * mOnlineTestTypeId and mOrderDetailNumber; each name must match what its endpoint reads.
     */
    @GET("/onlineTest/refund.action")
    void refund(@Query("token") String token, @Query("onlineTestTypeId") int onlineTestTypeId, @Query("orderDetailNumber") String orderDetailNumber, Callback<ApiResponse> callback);

    @GET("/onlineTest/moduleResult.action")
    void moduleResult(@Query("token") String token, @Query("mOnlineTestTypeId") int mOnlineTestTypeId, @Query("mOrderDetailNumber") String mOrderDetailNumber, Callback<OnlineTestModuleResultResponse> callback);

    /**
     * startTime is a long, so values past the int limit of 2147483647 are sent intact.
     */
    @GET("/onlineTest/addVocabularyResult.action")
    void addVocabularyResult(@Query("token") String token, @Query("userProgressId") int userProgressId, @Query("group_id") int group_id, @Query("rate") String rate, @Query("startTime") long startTime, @Query("p5") String p5, Callback<OnlineTestSubmitResponse> callback);

    @GET("/onlineTest/addGrammarResult.action")
    void addGrammarResult(@Query("token") String token, @Query("userProgressId") int userProgressId, @Query("testypeId") int testypeId, @Query("rate") String rate, @Query("wordAmount") int wordAmount, @Query("p5") String p5, @Query("p6") String p6, Callback<OnlineTestSubmitResponse> callback);

    @GET("/onlineTest/addTpoReadRepeatResult.action")
    void addTpoReadRepeatResult(@Query("token") String token, @Query("userProgressId") int userProgressId, @Query("testypeId") int testypeId, @Query("rate") String rate, @Query("p4") String p4, @Query("p5") String p5, Callback<OnlineTestSubmitResponse> callback);
}
