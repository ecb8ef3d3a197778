/*
 * Declares the asynchronous Retrofit 1 endpoints for homework jobs. They list and display a
 * student's jobs, fetch the exercise content for a job group (word, grammar, sentence listening,
 * retell, translation, vocabulary) and post each exercise's results back. Each method returns void
 * and delivers its parsed body or a RetrofitError to the Callback passed last. Each POST sends its
 * @Body object as JSON with an explicit Content-Type header. ServiceApi registers this contract
 * against Constant.JOB_PATH, so each path below is appended to that base URL.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.CompareRequest;
import com.alnoria.toefl.entity.TranslateResponse;
import com.alnoria.toefl.entity.TranslateSubmitInfo;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarSubmit;
import com.alnoria.toefl.module.exercise.soundmeaning.model.ListenVocalSubmit;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularySubmitParam;
import com.alnoria.toefl.module.home.model.AppJobBean;
import com.alnoria.toefl.module.home.model.BaseBean;
import com.alnoria.toefl.module.home.model.CompareJobResponse;
import com.alnoria.toefl.module.home.model.HomeDisplaysBean;
import com.alnoria.toefl.module.home.model.JobDataBean;
import com.alnoria.toefl.module.home.model.JobListsBean;
import com.alnoria.toefl.module.home.model.QuestionsJobBean;
import com.alnoria.toefl.module.home.model.RankBean;
import com.alnoria.toefl.module.home.model.RetellJobBean;
import com.alnoria.toefl.module.home.model.RetellRespJobBean;
import com.alnoria.toefl.module.home.model.SubmitRespBean;
import com.alnoria.toefl.module.home.model.TranslationJobBean;
import com.alnoria.toefl.module.home.model.VocabularyExerciseRespJobBean;
import com.alnoria.toefl.module.home.model.WordJobBean;
import com.alnoria.toefl.view.activities.retell.RetellSubmitReq;
import com.alnoria.toefl.view.activities.words.WordSubmitModule;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AlriNorJobServiceContract {
    /**
     * 获取Vip young TOfel端首页展则根据作业类型跳转到对应模块
     * get:/homework/app/job/displays
     */
    @GET("/homework/app/job/displays")
    void displays(Callback<HomeDisplaysBean> callback);


    /**
     * 获取vip young toefl各个单元的作业题目（复述）
     * get:/homework/app/job/data?jobId=作业id
     */
    @GET("/homework/app/job/data")
    void jobData(@Query("jobId") String jobId, Callback<JobDataBean> callback);


    /**
     * 各入口调用的列表接口其中，
     * 为明确位置，确认入口 0-首页入口，1-语法练习，2-逐句听力，3-听力理解，4-单词听写
     * status 为订阅时转态 1-已结束 2-为开课
     * isToday 为订阅时间标记， `0-为以开始  1-为待开始`
     * <p/>
     * get:/homework/app/job/lists
     */
    @GET("/homework/app/job/lists")
    void jobLists(Callback<JobListsBean> callback);


    /**
     * 获取goals 排名
     * jobId: 作业id
     * <p/>
     * get:/homework/app/job/ranking
     */
    @GET("/homework/app/job/ranking")
    void ranking(@Query("jobId") String jobId, Callback<RankBean> callback);

    /**
     * 根据JobId 获取对应未完成作业内容s
     * param=jobId
     *
     * @param callback
     */
    @GET("/homework/app/job/{jobId}/{topicsId}")
    void appJob(@Path("jobId") String jobId, @Path("topicsId") String topicsId, Callback<AppJobBean> callback);

    //单词积分练习*****************
    @GET("/homework/app/job/word/{groupId}")
    void appJobWord(@Path("groupId") String groupId, Callback<WordJobBean> callback);

    //单词积分练习结果提交*****************
    @Headers("Content-Type:application/json")
    @POST("/homework/app/job/word/result/save")
    void submitJob(@Body WordSubmitModule resultDetails, Callback<BaseBean> callback);

    /**
     * 语法积分练习  groupId 为作业小组
     * <p>
     * get: /homework/app/job/grammar/:groupId
     *
     * @param callback
     */
    @GET("/homework/app/job/grammar/{groupId}")
    void appJobGrammar(@Path("groupId") String groupId, Callback<QuestionsJobBean> callback);


    /**
     * 提交进行逐句听力
     */

    @GET("/homework/app/job/translate/{groupId}")
    void appJobSentence(@Path("groupId") String groupId, Callback<TranslateResponse> callback);


    /**
     * vip young 复述任务集合
     *
     * @param groupId
     * @param callback
     */

    @GET("/homework/app/job/repeat/{groupId}")
    void appJobSentence1(@Path("groupId") String groupId, Callback<RetellRespJobBean> callback);


    /**
     * 语法练习结果提交
     */

    @Headers("Content-Type:application/json")
    @POST("/homework/app/job/grammar/save")
    void submitJobGrammar(@Body GrammarSubmit resultDetails, Callback<SubmitRespBean> callback);

    /**
     * Vip young 各模块提交作业接口，详见请求参数
     *
     * @param resultDetails
     * @param callback
     */
    @Headers("Content-Type:application/json")
    @POST("/homework/app/job/repeat/result/save")
    void submitJobRepeat(@Body RetellSubmitReq resultDetails, Callback<RetellJobBean> callback);


    /**
     * 语音理解作业整句翻译
     *
     * @param groupId
     * @param callback
     */

    @GET("/homework/app/job/translation/{groupId}")
    void appJobTranslation(@Path("groupId") String groupId, Callback<TranslationJobBean> callback);

    /**
     * 语音积分结果提交
     */

    @Headers("Content-Type:application/json")
    @POST("/homework/app/job/translation/result/save")
    void submitJobTranslation(@Body ListenVocalSubmit resultDetails, Callback<SubmitRespBean> callback);

    /**
     * 词汇积分练习结果提交
     */

    @Headers("Content-Type:application/json")
    @POST("/homework/app/job/vocabulary/result/save")
    void submitJobVocabulary(@Body VocabularySubmitParam resultDetails, Callback<SubmitRespBean> callback);

    /**
     * 词汇积分练习
     */

    @GET("/homework/app/job/vocabulary/{groupId}")
    void appJobVocabulary(@Path("groupId") String groupId, Callback<VocabularyExerciseRespJobBean> callback);


    /**
     * 逐单元听写结果提交
     */

    @Headers("Content-Type:application/json")
    @POST("/homework/app/job/dictation/save")
    void submitJobDictation(@Body DictationSubmitReq resultDetails, Callback<SubmitRespBean> callback);

    /**
     * Takes no parameters and parses its response into the same JobListsBean type as jobLists, so
     * both can feed the same list-handling code.
     */
    @GET("/homework/app/job/tofinish")
    void tofinish(Callback<JobListsBean> callback);


    //写作提交
    @Headers("Content-Type:application/json")
    @POST("/homework/app/job/wirte/save")
    void submitJobWrite(@Body TranslateSubmitInfo resultDetails, Callback<SubmitRespBean> callback);


    //写作诊断
    @Headers("Content-Type:application/json")
    @POST("/homework/app/job/wirte/compare")
    void submitJobWirteCompare(@Body CompareRequest resultDetails, Callback<CompareJobResponse> response);

}
