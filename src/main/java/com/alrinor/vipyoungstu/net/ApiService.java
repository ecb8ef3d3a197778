package com.alrinor.vipyoungstu.net;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultRequest;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultResponse;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyDataAllResponse;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyInfoRequest;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyInfoResponse;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyPreviewResponse;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultRequest;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultResponse;
import com.alrinor.vipyoungstu.bean.evaluation_result.CustomizingStudyStatusResponse;
import com.alrinor.vipyoungstu.bean.evaluation_result.EvaluationTopicResponse;
import com.alrinor.vipyoungstu.bean.get_sms_code.GetPwdRSmsCodeResponse;
import com.alrinor.vipyoungstu.bean.home_work.GetHomeWorkCalendarResponse;
import com.alrinor.vipyoungstu.bean.login.LoginRequest;
import com.alrinor.vipyoungstu.bean.login.UserInfo;
import com.alrinor.vipyoungstu.bean.one_to_one.GetOneToOneResultPageRequest;
import com.alrinor.vipyoungstu.bean.one_to_one.GetOneToOneResultPageResponse;
import com.alrinor.vipyoungstu.bean.one_to_one.GetOneToOneTopicRequest;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupPopupResonse;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupResonse;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneResonse;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankRequest;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankResponse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleRequest;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleResponse;
import com.alrinor.vipyoungstu.bean.task.TaskResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicBaseResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.bean.user.GetUserInfoTestInfoResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Api 接口类
 */

public interface ApiService {

    //登录
    @POST("/passport/user/nologin/login")
    Observable<BaseApiResultData<UserInfo>> login(@Body LoginRequest loginRequest);

    //获取 手机号 验证码
    @GET
    Observable<BaseApiResultData<GetPwdRSmsCodeResponse>> getPwdSmsCode(@Url() String url, @Query("phoneNum") String phone);

    //修改密码
    @FormUrlEncoded
    @POST
    Observable<BaseApiResultData<String>> resetUserPwd(@Url() String url, @Field("phone") String phone, @Field("password") String password, @Field("code") String code);

    //修改密码 登录后
    @POST
    Observable<BaseApiResultData<String>> editUserPwd(@Url() String url, @QueryMap HashMap<String, String> paramMap);

    //定制学习评测题目
    @GET
    Observable<BaseApiResultData<EvaluationTopicResponse>> getEvaluationTopics(@Url() String url);

    //评测结果提交
    @POST
    Observable<BaseApiResultData<CommitEvaluationResultResponse>> commitEvaluationTopicsResult(@Url() String url, @Body CommitEvaluationResultRequest commitEvaluationResultRequest);

    //定制学习状态
    @POST
    Observable<BaseApiResultData<CustomizingStudyStatusResponse>> getCustomizingStudyStatus(@Url() String url);

    //定制 学习资料
    @POST
    Observable<BaseApiResultData<List<TopicsResponse>>> getCustomizingStudyList(@Url() String url, @Body CustomizingStudyInfoRequest customizingStudyInfoRequest);

    //定制学习 习题预览
    @POST
    Observable<BaseApiResultData<List<CustomizingStudyPreviewResponse>>> getCustomizingStudyPreviewList(@Url() String url, @Body CustomizingStudyInfoRequest customizingStudyInfoRequest);

    //定制学习 练习资料
    @POST
    Observable<BaseApiResultData<List<TopicsResponse>>> getCustomizingStudyReviewList(@Url() String url, @Body CustomizingStudyInfoRequest customizingStudyInfoRequest);

    //定制学习 错题资料
    @POST
    Observable<BaseApiResultData<List<TopicsResponse>>> getCustomizingStudyWrongList(@Url() String url, @Body CustomizingStudyInfoRequest customizingStudyInfoRequest);

    //定制学习 提交预习结果和练习结果
    @POST
    Observable<BaseApiResultData<CommitCustomizingStudyResultResponse>> commitCustomizingStudyResult(@Url() String url, @Body CommitCustomizingStudyResultRequest commitCustomizingStudyResultRequest);

    //定制学习 点击下一阶段 获取第二步数据接口
    @POST
    Observable<BaseApiResultData<CustomizingStudyInfoResponse>> getCustomizingStudyInfo(@Url() String url, @Body CustomizingStudyInfoRequest customizingStudyInfoRequest);

    //定制学习所有数据
    @POST
    Observable<BaseApiResultData<CustomizingStudyDataAllResponse>> getCustomizingStudyData(@Url() String url);

    //定制学习所有数据
    @POST
    Observable<BaseApiResultData<CustomizingStudyDataAllResponse>> getCustomizingStudyDataAll(@Url() String url);

    //作业结果页接口
    @POST
    Observable<BaseApiResultData<ResultPageBundleResponse>> commitTopicResult(@Url() String url, @Body ResultPageBundleRequest resultPageBundleRequest);

    //获取1v1 课程列表
    @GET
    Observable<BaseApiResultData<List<OneToOneResonse>>> getOneToOneFragmentLsit(@Url() String url);

    //获取1v1 课程列表
    @GET
    Observable<BaseApiResultData<List<OneToOneGroupResonse>>> getOneToOneGroupLsit(@Url() String url, @Query("trainCorpusCode") String trainCorpusCode);

    //获取1v1 课程列表
    @GET
    Observable<BaseApiResultData<List<OneToOneGroupPopupResonse>>> getOneToOneGroupParentLsit(@Url() String url, @Query("trainProgramCode") String trainProgramCode);

    //获取 1v1习题
    @POST
    Observable<BaseApiResultData<List<TopicsResponse>>> getOneToOneTopicLsit(@Url() String url,@Body GetOneToOneTopicRequest getOneToOneTopicRequest);

    //获取1V1 结果页接口
    @POST
    Observable<BaseApiResultData<GetOneToOneResultPageResponse>> getOneToOneResultPage(@Url() String url, @Body GetOneToOneResultPageRequest getOneToOneResultPageRequest);

    //获取1V1 结果页接口
    @POST
    Observable<BaseApiResultData<GetOneToOneResultPageResponse>> getOneToOneResultPageByGroupCode(@Url() String url, @Query("groupCode") String groupCode);

    //上传文件
    @Multipart
    @POST
    Observable<BaseApiResultData<String>> upLoadFile(@Url() String url, @Part MultipartBody.Part file);

    //根据taskid 获取对应习题
    @GET
    Observable<BaseApiResultData<TopicBaseResponse>> getTopicList(@Url() String url, @QueryMap Map<String,Object> taskId);

    //作业任务
    @GET
    Observable<BaseApiResultData<TaskResponse>> getTaskData(@Url() String url, @Query("jobId") String jobId);

    //作业任务列表
    @GET
    Observable<BaseApiResultData<List<TaskResponse>>> getTaskList(@Url() String url);

    //根据年 月 查询作业日历
    @GET
    Observable<BaseApiResultData<List<GetHomeWorkCalendarResponse>>> getHomeWorkCalendar(@Url() String url);

    //排行榜
    @POST
    Observable<BaseApiResultData<List<HomeWorkRankResponse>>> getHomeWorkRank(@Url() String url, @Body HomeWorkRankRequest homeWorkRankRequest);

    //获取用户信息
    @GET("/passport/user/getTokenUser")
    Observable<BaseApiResultData<UserInfo>> upUserInfo();

    //获取 完整学段和年级
    @POST
    Observable<BaseApiResultData<UserInfo>> getUserSchoolInfo(@Url() String url);

    //获取 完整学段和年级
    @GET
    Observable<BaseApiResultData<GetUserInfoTestInfoResponse>> getUserInfoTestInfo(@Url() String url);

    //修改用户信息
    @POST
    Observable<BaseApiResultData<UserInfo>> updateUserInfo(@Url() String url, @Body UserInfo userInfo);

    //下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
