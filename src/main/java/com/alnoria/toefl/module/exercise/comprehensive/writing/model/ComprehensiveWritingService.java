package com.alnoria.toefl.module.exercise.comprehensive.writing.model;

import com.alnoria.toefl.configs.Urls;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 综合写作接口（ServiceApi 以 Constant.GATEWAY 注册）：取一道题的练习信息、提交练习。
 */
public interface ComprehensiveWritingService {

    /** 查询综合写作一道题（含上次的作答结果） */
    @GET(Urls.COMPREHENSIVE_FILL_IN_RESULT)
    void getExerciseInfo(@Query(Urls.PARAM_QUESTION_ID) int questionId, Callback<ComprehensiveWritingResp> callback);

    /** 提交综合写作练习 */
    @POST(Urls.COMPREHENSIVE_FILL_IN_SUBMIT)
    void submitExercise(@Body ComprehensiveWritingSubmitReq req, Callback<ComprehensiveWritingResp> callback);
}
