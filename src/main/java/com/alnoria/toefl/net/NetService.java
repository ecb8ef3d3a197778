/*
 * Declares every REST call as a Retrofit method. The annotation picks the HTTP verb and a path
 * constant from Urls. @Path values fill placeholders in that path, @Query values are appended to
 * the URL, @Body sends a prebuilt RequestBody unchanged, and @FieldMap sends form fields.
 * HttpNetConnection.create turns the interface into an implementation, so each method only returns
 * an unstarted Call that must go to enqueue. Gson converts the response JSON into the declared
 * class. Several paths are shared by methods that differ in parameters or result type.
 */
package com.alnoria.toefl.net;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.pay.model.AlipyPayResp;
import com.alnoria.toefl.module.home.model.AllPlanResp;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.view.activities.login.loginbean.CodeInfoResponse;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.coupon.model.CouponInfo;
import com.alnoria.toefl.module.pay.model.CouponsResp;
import com.alnoria.toefl.module.exercise.dictationfilling.model.DictationFillingResp;
import com.alnoria.toefl.module.exercise.dictation.model.DictationResult;
import com.alnoria.toefl.module.history.model.ExerciseHistoryBean;
import com.alnoria.toefl.module.forum.model.ForumDetail;
import com.alnoria.toefl.module.forum.model.ForumPosts;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarResp;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarSubmitResp;
import com.alnoria.toefl.module.home.model.HomePageData;
import com.alnoria.toefl.module.home.model.HomePageResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.newhome.model.LabelResp;
import com.alnoria.toefl.module.exercise.listen.ListenExercisesResult;
import com.alnoria.toefl.module.exercise.soundmeaning.model.ListenVocalSubmitResp;
import com.alnoria.toefl.module.exercise.listen.model.ListenningSubmitResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.view.activities.login.loginbean.LoginInfoResponse;
import com.alnoria.toefl.module.message.model.MessageRespone;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.home.model.MyPlanResp;
import com.alnoria.toefl.module.pay.model.PlaceOutOrderResp;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.module.exercise.prestudy.model.PreStudyResp;
import com.alnoria.toefl.module.home.model.RecommendResp;
import com.alnoria.toefl.module.personal.model.RongUserInfo;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.ShareResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.umeng.message.proguard.T;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideExerciseResp;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideResp;
import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentResp;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.module.exercise.soundmeaning.model.Transliteration;
import com.alnoria.toefl.module.video.model.VideoCourseDetailResp;
import com.alnoria.toefl.module.video.model.VideoListDetailResp;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;
import com.alnoria.toefl.entity.WalletInfoResponse;
import com.alnoria.toefl.module.pay.model.WxPayResp;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit 2 接口，路径见 configs.Urls；由 HttpNetConnection.create 生成。
 */
public interface NetService {

    /** 首页数据 */
    @GET(Urls.HOMEPAGE_DATA)
    Call<HomePageResp> requestHomePageData();

    /**
     * Same path as requestHomePageData, with the user id added as a query and the reply parsed as
     * HomePageData instead; Gson fills only the fields each class declares.
     */
    @GET(Urls.HOMEPAGE_DATA)
    Call<HomePageData> requestHomePageData1(@Query(Urls.PARAM_USER_ID) String userId);

    @GET(Urls.RECOMMEND_DATA)
    Call<RecommendResp> recommandData();

    @GET(Urls.GET_LABEL_URL)
    Call<LabelResp> requestLabel();

    /**
     * Shares GET_ALL_PLAN with getNewAllPlanBylabelId but sends no query and parses the reply as
     * MicroCourseResp.
     */
    @GET(Urls.GET_ALL_PLAN)
    Call<MicroCourseResp> requestPlanDes();

    /** 友盟推送设备号 */
    @POST(Urls.UMENG_PUSH)
    Call<BaseResp> addUmengTag(@Path(Urls.PARAM_DEVICE_TYPE) int deviceType, @Path(Urls.PARAM_USER_ID) int userId,
                               @Query(Urls.PARAM_DEVICE_TOKEN) String deviceToken);

    /** 微信登录 */
    @POST(Urls.WEIXIN_LOGIN)
    Call<LoginInfoResponse> weixinLogin(@Body RequestBody body);

    /**
     * Sends the prebuilt body unchanged; GsonConverterFactory is not used for a RequestBody
     * argument.
     */
    @POST(Urls.BIND_PHONE)
    Call<CodeInfoResponse> bindPhone(@Body RequestBody body);

    /**
     * A POST with the phone as a query parameter and no body, so the number appears in the request
     * URL.
     */
    @POST(Urls.GET_VERIFICATION)
    Call<CodeInfoResponse> getVerificationCode(@Query("phone") String phone);

    /** 统计 */
    @GET(Urls.GET_ANALYSIS)
    Call<T> requestAnalysis(@Query("sid") String sid, @Query("uid") String uid, @Query("compose_id") String composeId,
                            @Query("isJK") String isJK, @Query("content") String content,
                            @Query("practiceTime") String practiceTime, @Query("second") int second);

    //直播
    @GET(Urls.LIVE_CAST_DATA)
    Call<LiveCastResp> liveCastData(@Query(Urls.PARAM_TYPE) String type, @Query(Urls.PARAM_PAGE) int page,
                                    @Query(Urls.PARAM_START_TIME) String startTime, @Query(Urls.PARAM_PAGE_SIZE) int pageSize);

    /**
     * The booking is sent entirely as query parameters on a POST without a body.
     */
    @POST(Urls.BOOK_LIVE_CAST)
    Call<BookLiveCastResp> bookLiveCast(@Query(Urls.PARAM_ID) int id, @Query(Urls.PARAM_TYPE) int type);

    @GET(Urls.LIVE_CAST_DETAIL)
    Call<LiveCastDetail> liveCastDetail(@Path(Urls.PARAM_ID) int id);

    //回放
    @GET(Urls.PLAYBACK_LIST)
    Call<PlayBackListResp> requestPlayBackList(@Query(Urls.PARAM_PAGE) int page, @Query(Urls.PARAM_PAGE_SIZE) int pageSize,
                                               @Query(Urls.PARAM_TYPE) String type);

    /**
     * Search variant of the list. A null keyword drops that query parameter, which makes the
     * request the same as the three-argument overload.
     */
    @GET(Urls.PLAYBACK_LIST)
    Call<PlayBackListResp> requestPlayBackList(@Query("keyword") String keyword, @Query(Urls.PARAM_PAGE) int page,
                                               @Query(Urls.PARAM_PAGE_SIZE) int pageSize, @Query(Urls.PARAM_TYPE) String type);

    /**
     * Three overloads share PLAYBACK_DETAIL. With a long id and an int lesson argument, for
     * example (5L, 3), Java picks the int overload. Both lesson forms send the same query text.
     */
    @GET(Urls.PLAYBACK_DETAIL)
    Call<PlayBackDetailResp> requestPlayBackDetail(@Path(Urls.PARAM_ID) long id);

    @GET(Urls.PLAYBACK_DETAIL)
    Call<PlayBackDetailResp> requestPlayBackDetail(@Path(Urls.PARAM_ID) long videoId, @Query(Urls.PARAM_LESSION_ID) long lessionId);

    @GET(Urls.PLAYBACK_DETAIL)
    Call<PlayBackDetailResp> requestPlayBackDetail(@Path(Urls.PARAM_ID) long videoId, @Query(Urls.PARAM_LESSION_ID) int lessionId);

    //视频
    @GET(Urls.HOMEPAGE_VIDEO)
    Call<VideoListReq> getVideoList(@Query("keyword") String keyword, @Query(Urls.PARAM_PAGE) int page,
                                    @Query(Urls.PARAM_PAGE_SIZE) int pageSize);

    /**
     * The parameter order differs from the URL: the category id fills the id placeholder and
     * serialNumber goes into the query.
     */
    @GET(Urls.VIDEO_COURSE_DETAIL)
    Call<VideoCourseDetailResp> getVideoCourseDetail(@Path(Urls.PARAM_ID) int categoryId, @Query("serialNumber") String serialNumber);

    @GET(Urls.VIDEO_DETAIL)
    Call<VideoListDetailResp> getVideoDetail(@Path(Urls.PARAM_ID) int id, @Query(Urls.PARAM_PLAT_FORM) String platform);

    /**
     * The argument named type fills the id placeholder of the path.
     */
    @DELETE(Urls.VIDEO_TIP_DELETE)
    Call<BaseInfo> deleteTip(@Path(Urls.PARAM_ID) int type);

    /**
     * Four ids travel as query parameters on a POST without a body; because they are primitive
     * ints, none of them can be left out.
     */
    @POST(Urls.VIDEO_PERMISSION)
    Call<BaseInfo> joinFree(@Query("productId") int productId, @Query(Urls.PARAM_ID) int id,
                            @Query("subjectId") int subjectId, @Query("categoryId") int categoryId);

    /**
     * A PUT with only the id in the path and no body.
     */
    @PUT(Urls.VIDEO_AFTER_DELETE_PERMISSION)
    Call<BaseInfo> joinFreeAgain(@Path(Urls.PARAM_ID) int id);

    //微课
    @GET(Urls.GET_MICRO_COURSE)
    Call<MicroCourseResp> getMicroCourse(@Query(Urls.PARAM_PAGE) int page, @Query(Urls.PARAM_PAGE_SIZE) int pageSize);

    /**
     * The user id is a long here but an int in the message calls that use the same placeholder
     * name.
     */
    @GET(Urls.GET_MY_MICRO_COURSE)
    Call<MicroCourseResp> getMyMicroCourse(@Path(Urls.PARAM_MY_MICRO_COURSE_USER_ID) long userId, @Query(Urls.PARAM_PAGE) int page,
                                           @Query(Urls.PARAM_PAGE_SIZE) int pageSize);

    /**
     * size fills a path segment while courseIds is sent as one query string, so the caller must
     * join any list into one value.
     */
    @GET(Urls.SWITCH_MICRO_COURSE)
    Call<MicroCourseResp> switchMicro(@Path(Urls.PARAM_SIZE) int size, @Query(Urls.PARAM_TYPE) int type, @Query("courseIds") String courseIds);

    //计划
    @GET(Urls.ALL_PLAN)
    Call<AllPlanResp> getAllPlan(@Query("key") String key, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Like getAllPlan with a label id added, but sent to the path used by requestPlanDes.
     */
    @GET(Urls.GET_ALL_PLAN)
    Call<AllPlanResp> getNewAllPlanBylabelId(@Query("key") String key, @Query("limit") int limit, @Query("offset") int offset,
                                             @Query(Urls.PARAM_LABELID) int labelId);

    @GET(Urls.MY_PLAN)
    Call<MyPlanResp> getMyPlan(@Query("limit") int limit, @Query("offset") int offset);

    @DELETE(Urls.DELETE_PLAN)
    Call<BaseResp> deletePlan(@Path(Urls.PARAM_ID) int id);

    /**
     * The ids are sent as one query value, so their order and separator are set by the caller of
     * sortMyPlan.
     */
    @POST(Urls.SORT_MY_PLAN)
    Call<BaseResp> sortMyPlan(@Query(Urls.PARAM_IDS) String ids);

    @GET(Urls.JUDGE_ADD_PLAN)
    Call<JudgeAddPlanResp> judgeAddPlan(@Query(Urls.PARAM_CUSTOM_ID) int exerciseId);

    @GET(Urls.EXERCISE_HISTORY)
    Call<ExerciseHistoryBean> getExerciseHistory(@Query(Urls.PARAM_FROM_TYPE) String fromType);

    //消息
    @GET(Urls.GET_MESSAGE)
    Call<MessageRespone> getMessage(@Path(Urls.PARAM_MY_MICRO_COURSE_USER_ID) int userId, @Query(Urls.PARAM_PAGE) int page,
                                    @Query(Urls.PARAM_PAGE_SIZE) int pageSize);

    /**
     * A boxed Integer path value: Retrofit throws IllegalArgumentException when it is null instead
     * of sending the request.
     */
    @DELETE(Urls.DEL_MESSAGE)
    Call<BaseInfo> deleteMessage(@Path(Urls.PARAM_MESSAGE_ID) Integer messageId);

    @PUT(Urls.SET_MESSAGE_HAVE_READ)
    Call<BaseInfo> setHaveRead(@Path(Urls.PARAM_MESSAGE_ID) int messageId, @Path(Urls.PARAM_MY_MICRO_COURSE_USER_ID) int userId);

    @PUT(Urls.SET_ALL_MESSAGE_HAVE_READ)
    Call<BaseInfo> setAllMessageHaveRead(@Path(Urls.PARAM_MY_MICRO_COURSE_USER_ID) int userId);

    //论坛
    @GET(Urls.GET_FORUM_POSTS)
    Call<ForumPosts> getForumPosts(@Query(Urls.PARAM_TYPE) int type, @Query(Urls.PARAM_PAGE) int page, @Query(Urls.PARAM_PAGE_SIZE) int pageSize);

    /**
     * Title and content go into the query string, not a body, so every character is
     * percent-encoded and long text makes long URLs.
     */
    @POST(Urls.GET_FORUM_POSTS)
    Call<BaseInfo> postForum(@Query(Urls.PARAM_TITLE) String title, @Query(Urls.PARAM_TOPIC_ID) int topicId,
                             @Query(Urls.PARAM_CONTENT) String content);

    /**
     * GET and POST share GET_FORUM_REPLY. Reading returns a page of replies; posting adds one by
     * content and topic article id.
     */
    @GET(Urls.GET_FORUM_REPLY)
    Call<ForumDetail> getForumReply(@Query(Urls.PARAM_ID) int id, @Query(Urls.PARAM_PAGE) int page, @Query(Urls.PARAM_PAGE_SIZE) int pageSize);

    @POST(Urls.GET_FORUM_REPLY)
    Call<BaseInfo> postForumReply(@Query(Urls.PARAM_CONTENT) String content, @Query("topicArticleId") int topicArticleId);

    //口语写作
    @GET(Urls.INDEPENDENT_TONGUE)
    Call<TongueResp> getIndependentTongueExercise(@Path(Urls.PARAM_TYPE) int type, @Path(Urls.PARAM_QUESTION_ID) int questionId);

    /**
     * Type and question id both fill path segments, so one method serves every exercise kind that
     * the type selects.
     */
    @GET(Urls.COMPUTER_EXERCISE_ANSWER)
    Call<ComputerExerciseAnswerResp> getComputerExerciseAnswer(@Path(Urls.PARAM_TYPE) int type, @Path(Urls.PARAM_QUESTION_ID) int questionId);

    /**
     * The type selects the path as in the answer getter; the answer itself travels in the prebuilt
     * body.
     */
    @POST(Urls.SUBMIT_COMPUTER_EXERCISE_ANSWER)
    Call<TongueOrCompositionExerciseSubmitResp> submitComputerExerciseAnswer(@Path(Urls.PARAM_TYPE) int type, @Body RequestBody body);

    /**
     * Three path values name the type, the question and the result to share; the POST has no body.
     */
    @POST(Urls.SHARE_EXERCISE_RESULT)
    Call<TongueOrCompositionShareResp> shareComputerExerciseAnswer(@Path(Urls.PARAM_TYPE) int type, @Path(Urls.PARAM_QUESTION_ID) int questionId,
                                                                   @Path(Urls.PARAM_RESULT_ID) int resultId);

    /**
     * Share records are paged with page and pageSize queries under a type and question path.
     */
    @GET(Urls.GET_SHARE_RECORD)
    Call<ShareRecordResp> getShareRecord(@Path(Urls.PARAM_TYPE) int type, @Path(Urls.PARAM_QUESTION_ID) int questionId,
                                         @Query(Urls.PARAM_PAGE) int page, @Query(Urls.PARAM_PAGE_SIZE) int pageSize);

    /**
     * Liking and unliking share one path and differ only in verb: POST adds, DELETE removes.
     */
    @POST(Urls.THUMB_UP_SHARE)
    Call<BaseResp> thumbUpShare(@Path(Urls.PARAM_SHARE_ID) int shareId);

    @DELETE(Urls.THUMB_UP_SHARE)
    Call<BaseResp> cancelthumbUpShare(@Path(Urls.PARAM_SHARE_ID) int shareId);

    /** 评论列表：调用方（评论页经 presenter、InteractorImpl）依次传入 type、回答 id、页码、每页条数 */
    @GET(Urls.GET_COMMENT)
    Call<TongueCommentResp> getComment(@Path(Urls.PARAM_TYPE) int type, @Path(Urls.PARAM_ANSER_ID) int answerId,
                                       @Query(Urls.PARAM_PAGE) int page, @Query(Urls.PARAM_PAGE_SIZE) int pageSize);

    @DELETE(Urls.DEL_COMMENT)
    Call<BaseResp> delComment(@Path(Urls.PARAM_ID) int id);

    /**
     * The comment content is prebuilt JSON, for example from HttpUtil.getRequestBody.
     */
    @POST(Urls.SUBMIT_COMMENT)
    Call<BaseResp> submitComment(@Body RequestBody body);

    //语法
    @GET(Urls.GRAMMAR_DATA)
    Call<GrammarResp> getGrammarExercise(@Path(Urls.PARAM_GRAMMAR_GROUP_ID) String groupId);

    @POST(Urls.GRAMMAR_SUBMIT)
    Call<GrammarSubmitResp> submitGrammar(@Body RequestBody body);

    //听写、填空
    @GET(Urls.DICTATION_EXERCISE)
    Call<DictationResult> getDictationResult(@Path(Urls.PARAM_GROUP_ID) int groupId);

    /**
     * Dictation and dictate submissions post to separate paths but parse into the same SubmitResp.
     */
    @POST(Urls.SUBMIT_DICTATION_EXERCISE)
    Call<SubmitResp> submitDictation(@Body RequestBody body);

    @POST(Urls.SUBMIT_DICTATES_EXERCISE)
    Call<SubmitResp> submitDictate(@Body RequestBody body);

    @GET(Urls.GET_DICTATION_FILLING)
    Call<DictationFillingResp> getDictationFilling(@Path(Urls.PARAM_GROUP_ID) int groupId);

    /**
     * Reuses DictationResult, the class of getDictationResult, for the filling exercise result.
     */
    @GET(Urls.RESULT_DICTATION_FILLING)
    Call<DictationResult> getDictationFillingResult(@Path(Urls.PARAM_GROUP_ID) int groupId);

    @POST(Urls.SUBMIT_DICTATION_FILLING)
    Call<SubmitResp> submitDictationFilling(@Body RequestBody body);

    //词汇
    @GET(Urls.VOCABULARY_EXERCISE)
    Call<VocabularyExerciseResp> getVocabularyExercise(@Path(Urls.PARAM_SEQUENCE_NUMBER) int sequenceNumber);

    /**
     * The two vocabulary submit paths take the same body type and parse the same reply.
     */
    @POST(Urls.SUBMIT_VOCABULARY_EXERCISE)
    Call<SubmitResp> submitVocabulary(@Body RequestBody body);

    @POST(Urls.SUBMIT_VOCABULARY_EXERCISE1)
    Call<SubmitResp> submitVocabulary1(@Body RequestBody body);

    @GET(Urls.GET_VOCABULARY_SHARE_URL)
    Call<ShareResp> getVocabularyShareUrl();

    //精听
    @GET(Urls.GET_LISTEN_DATA)
    Call<ListenExercisesResult> getLiseningData(@Path(Urls.PARAM_QUESTION_ID) int questionId);

    @POST(Urls.SUBMIT_LISTEN_EXERCISES)
    Call<ListenningSubmitResp> submitListening(@Body RequestBody body);

    //重译、听音辨词
    default Call<Transliteration> requestExerciseInfo(int customExerciseId, int sequenceNumber, int groupId) {
        // Reorders the arguments for exerciseInfo: requestExerciseInfo(7, 2, 40) calls
        // exerciseInfo(40, 7, 2), so groupId fills the path and the other two become queries.
        return exerciseInfo(groupId, customExerciseId, sequenceNumber);
    }

    /** Retrofit takes the @Path before the @Query parameters. */
    @GET(Urls.EXERCISE_INFO)
    Call<Transliteration> exerciseInfo(@Path(Urls.PARAM_GROUP_ID) int groupId,
                                       @Query(Urls.PARAM_CUSTOM_ID) int customExerciseId,
                                       @Query(Urls.PARAM_SEQUENCE_NUMBER) int sequenceNumber);

    @POST(Urls.EXERCISE_SUBMIT)
    Call<ListenVocalSubmitResp> submitListenVocalExercise(@Body RequestBody body);

    //模版
    @GET(Urls.GET_TEMPLATE_OVERRIDE_DATA)
    Call<TemplateOverrideResp> getTemplateOverrideData(@Path(Urls.PARAM_QUESTIONID) int questionId);

    @POST(Urls.SUBMIT_TEMPLATE_EXERCISE)
    Call<TemplateOverrideExerciseResp> submitTemplateExercise(@Body RequestBody body);

    //预习
    @GET(Urls.GET_PRE_STUDY)
    Call<PreStudyResp> getPreStudy(@Path(Urls.PARAM_ID) int id);

    @POST(Urls.SAVE_PRE_STUDY)
    Call<BaseInfo> savePreStudy(@Body RequestBody body);

    //融云
    @GET
    Call<RongUserInfo> getRongUserInfo(@Url String url);

    //商城、支付
    @GET(Urls.CHECK_ALL_GOODS)
    Call<GoodsInfo> getAllGoods(@Query(Urls.PARAM_TYPE) int type);

    /**
     * The goods id is sent under the generic id query name.
     */
    @GET(Urls.CHECK_ORDERINFO)
    Call<GoodsInfo> requestCheckOrderInfo(@Query(Urls.PARAM_ID) int goodsId);

    @GET(Urls.GET_COUPON)
    Call<CouponInfo> requestCoupon(@Query(Urls.PARAM_ID) int couponId, @Query(Urls.PARAM_USER_ID) int userId);

    /**
     * Sends no parameters besides the headers HttpNetConnection adds to every request.
     */
    @GET(Urls.POST_WALLET_BALANCE)
    Call<WalletInfoResponse> requestWalletBalance();

    /**
     * Order placement posts a JSON body, while the payment calls below send form fields.
     */
    @POST(Urls.POST_PLACEORDERINFO)
    Call<PlaceOutOrderResp> requestPlaceOrderInfo(@Body RequestBody body);

    @FormUrlEncoded
    @POST(Urls.POST_ZERO_ORDER)
    Call<CouponsResp> requestZeroOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(Urls.POST_WALLET_PAY)
    Call<CouponsResp> requestWalletPay(@FieldMap Map<String, String> params);

    /**
     * Takes the same kind of map that Pay.generateOrder returns, and sends each entry as a form
     * field.
     */
    @FormUrlEncoded
    @POST(Urls.POST_PLACE_WXORDERINFO)
    Call<WxPayResp> requestPlaceWxOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(Urls.GET_PLACE_ALIPAYORDERINFO)
    Call<AlipyPayResp> requestPlaceAlipayOrder(@FieldMap Map<String, String> params);

    /**
     * The order id goes into the query. An empty string is still sent, while null drops the
     * parameter.
     */
    @GET(Urls.GET_PAY_RESULT)
    Call<BaseResp> requestPayResult(@Query("orderId") String orderId);
}
