/*
 * Declares the correction-service calls: sample analyses for questions, teacher feedback lists and
 * details, teacher selection, the user's correction lists, plan tasks, and writing or oral
 * questions and answers. All are asynchronous and deliver replies to the trailing Callback. Most
 * identify the user with a token query parameter, but myCorrectList uses uid and the oral calls
 * use tokenKey.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.baofen.pigai.QuestionsBean;
import com.alnoria.toefl.baofen.pigai.QuestionsListBean;
import com.alnoria.toefl.baofen.pigai.SampleAnalysisBean;
import com.alnoria.toefl.entity.FeedBackDetail;
import com.alnoria.toefl.entity.FeedbackList;
import com.alnoria.toefl.entity.MyCorrectList;
import com.alnoria.toefl.entity.MyGrapTeacherList;
import com.alnoria.toefl.entity.PigaiBfBean;
import com.alnoria.toefl.entity.PingJia;
import com.alnoria.toefl.entity.TeacherInfo;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（Pigai），结果经 Callback 返回。
 */
public interface PigaiService {

    /**
     * getJijing, getTpoSpeaking and getTpoWriting take the same token and question id and all
     * return SampleAnalysisBean; only the path differs.
     */
    @GET("/pigai/getJijing.action")
    void getJijing(@Query("token") String token, @Query("questionId") int questionId, Callback<SampleAnalysisBean> callback);

    @GET("/pigai/getTpoSpeaking.action")
    void getTpoSpeaking(@Query("token") String token, @Query("questionId") int questionId, Callback<SampleAnalysisBean> callback);

    @GET("/pigai/getTpoWriting.action")
    void getTpoWriting(@Query("token") String token, @Query("questionId") int questionId, Callback<SampleAnalysisBean> callback);

    /**
     * teacherId and page are ints sent as query parameters, so each page of feedback takes its own
     * call.
     */
    @GET("/pigai/getFeedbackList.action")
    void getFeedbackList(@Query("token") String token, @Query("teacherId") int teacherId, @Query("page") int page, Callback<FeedbackList> callback);

    /**
     * The token travels in the query string, while the converter serializes the PingJia object
     * into the POST body.
     */
    @POST("/pigai/submitFeedback.action")
    void submitFeedback(@Query("token") String token, @Body PingJia pingJia, Callback<ApiResponse> callback);

    /**
     * teacher_id is a String here but an int in submitTeacherChecked, so callers must pass a
     * different type to each call.
     */
    @GET("/pigai/myMarkTeacherDetail.action")
    void myMarkTeacherDetail(@Query("token") String token, @Query("teacher_id") String teacher_id, Callback<TeacherInfo> callback);

    @GET("/pigai/submitTeacherChecked.action")
    void submitTeacherChecked(@Query("token") String token, @Query("teacher_id") int teacher_id, @Query("answerType") int answerType, @Query("answerId") int answerId, Callback<ApiResponse> callback);

    @GET("/pigai/getProfiles.action")
    void getProfiles(@Query("token") String token, Callback<ApiResponse> callback);

    @GET("/pigai/myGrapTeacherList.action")
    void myGrapTeacherList(@Query("token") String token, @Query("answerType") int answerType, @Query("answerId") int answerId, @Query("page") int page, Callback<MyGrapTeacherList> callback);

    /**
     * This call identifies the user by uid instead of a token and pages with pageNo rather than
     * page.
     */
    @GET("/pigai/myCorrectList.action")
    void myCorrectList(@Query("uid") String uid, @Query("answerStatus") int answerStatus, @Query("type") int type, @Query("pageNo") int pageNo, Callback<MyCorrectList> callback);

    /**
     * getWritingAnswerDetail and getOralAnswerDetail both return QuestionsBean, while the
     * question-fetch calls return QuestionsListBean.
     */
    @GET("/pigai/getWritingAnswerDetail.action")
    void getWritingAnswerDetail(@Query("token") String token, @Query("id") int id, @Query("type") int type, Callback<QuestionsBean> callback);

    @GET("/pigai/getFeedbackDetail.action")
    void getFeedbackDetail(@Query("token") String token, @Query("answerId") int answerId, @Query("moduleName") String moduleName, Callback<FeedBackDetail> callback);

    @GET("/pigai/getCurrentDatePlanPG.action")
    void getCurrentDatePlanPG(@Query("token") String token, @Query("planId") int planId, @Query("dateSeq") int dateSeq, Callback<PigaiBfBean> callback);

    @GET("/pigai/getWritingQuestion.action")
    void getWritingQuestion(@Query("token") String token, @Query("userPlanId") int userPlanId, @Query("moduleType") int moduleType, @Query("questionId") int questionId, @Query("dateSeq") int dateSeq, Callback<QuestionsListBean> callback);

    /**
     * The oral calls send the credential under tokenKey, not token, so the query name differs from
     * the writing calls even though the other parameters match.
     */
    @GET("/pigai/getOralQuestion.action")
    void getOralQuestion(@Query("tokenKey") String tokenKey, @Query("userPlanId") int userPlanId, @Query("moduleType") int moduleType, @Query("questionId") int questionId, @Query("dateSeq") int dateSeq, Callback<QuestionsListBean> callback);

    @GET("/pigai/getOralAnswerDetail.action")
    void getOralAnswerDetail(@Query("tokenKey") String tokenKey, @Query("answerId") int answerId, @Query("moduleType") int moduleType, Callback<QuestionsBean> callback);
}
