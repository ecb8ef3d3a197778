/*
 * Declares plan calls keyed by plan, day, unit, course, video and lesson ids, all sent as query
 * parameters with replies delivered asynchronously. The update calls return ApiResponse, while
 * getPlanDescription, getTodayHyPlan and getCCPlayerId return typed models.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（NewPlan），结果经 Callback 返回。
 */
public interface NewPlanServiceContract {

    /**
     * updatePlanDay and updateShowPageStatus send the same planId and dayId pair and differ only
     * in path.
     */
    @GET("/newPlan/updatePlanDay")
    void updatePlanDay(@Query("planId") int planId, @Query("dayId") int dayId, Callback<ApiResponse> callback);

    @GET("/newPlan/updateShowPageStatus")
    void updateShowPageStatus(@Query("planId") int planId, @Query("dayId") int dayId, Callback<ApiResponse> callback);

    @GET("/newPlan/openPlan")
    void openPlan(@Query("planId") int planId, Callback<ApiResponse> callback);

    /**
     * deleteVideoTip alone replies with BaseInfo instead of ApiResponse, and it is keyed by a
     * course id rather than a plan id.
     */
    @GET("/newPlan/deleteVideoTip")
    void deleteVideoTip(@Query("defaultCourseId") int defaultCourseId, Callback<BaseInfo> callback);

    @GET("/newPlan/getCCPlayerId")
    void getCCPlayerId(@Query("videoId") int videoId, @Query("lessionId") int lessionId, Callback<PlayBackDetailResp> callback);

    @GET("/newPlan/getPlanDescription")
    void getPlanDescription(@Query("planId") int planId, Callback<PlanDescription> callback);

    @GET("/newPlan/getTodayHyPlan")
    void getTodayHyPlan(@Query("planId") int planId, @Query("unitId") int unitId, @Query("dayId") int dayId, Callback<PlanData> callback);
}
