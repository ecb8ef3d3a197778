/*
 * Declares Retrofit endpoints for plan details, plan labels, wrong-word statistics and a VIP plan
 * image. Each method sends a GET and hands the parsed body to the Callback it is given, returning
 * nothing itself.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;
import com.alnoria.toefl.module.home.model.HomeVipImageBean;
import com.alnoria.toefl.module.home.model.ListLabels;
import com.alnoria.toefl.module.home.model.PlanDetailVipBean;
import com.alnoria.toefl.module.home.model.VocabularyWrongStatisticsBean;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface AlriNorServiceContract {
    @GET("/learning/lianlian/app/plan/{id}")
    void getLabelPlanDetail(@Path("id") String id, Callback<PlanDetailVipBean> callback);//获取label所对应的计划

    @GET("/learning/lianlian/app/plan/label/{id}")
    void getAllLabel(@Path("id") String id, Callback<ListLabels> callback);//得到所有标签

    /**
     * The reset is requested with a plain GET and no parameters, so any user context has to travel
     * outside these arguments.
     */
    @GET("/learning/vocabularyWrongCounter/remove")
    void vocabularyWrongCounterRemove(Callback<VocabularyExerciseResp> callback);//删除标记为错的单词练习次数

    @GET("/learning/vocabularyWrongStatistics/statistics")
    void vocabularyWrongStatistics(Callback<VocabularyWrongStatisticsBean> callback);//获得标记为错的单词数量
    @GET("/learning/yztfCustomPlanVip/app/img")
    void yztfCustomPlanVipImg(Callback<HomeVipImageBean> callback);//获取VIP计划图片
}
