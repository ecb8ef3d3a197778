package com.alnoria.toefl.view.activities.retell;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.entity.ReadAfterCommon;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 复述（口语跟读/复述）接口：取题、提交结果、取结果
 */
public interface RetellService {

    /**
     * 复述题目列表
     *
     * @param questionVersion 题目版本，如 "1.3"
     * @param moduleType      模块类型，如 "2"
     * @param unitId          套题编号
     */
    @GET(Urls.RETELL_EXERCISE)
    void retellExercise(@Query("questionVersion") String questionVersion, @Query("moduleType") String moduleType,
                        @Query("unitId") int unitId, Callback<RetellResp> callback);

    /**
     * 提交复述结果
     */
    @Headers("Content-Type:application/json")
    @POST(Urls.RETELL_SUBMIT)
    void retellSubmit(@Body RetellSubmitReq req, Callback<ReadAfterCommon> callback);

    /**
     * 复述结果
     *
     * @param questionVersion 题目版本
     * @param moduleType      模块类型（38 按 3 传）
     * @param unitId          套题编号
     * @param resultType      结果类型
     * @param unitVersion     套题版本，如 "1.7"
     */
    @GET(Urls.RETELL_RESULT)
    void retellResult(@Query("questionVersion") String questionVersion, @Query("moduleType") int moduleType,
                      @Query("unitId") int unitId, @Query("resultType") int resultType,
                      @Query("unitVersion") String unitVersion, Callback<ReadAfterCommon> callback);
}
