/*
 * Serves as the single entry point for network calls. A lazily built singleton owns one OkHttp
 * client and one Retrofit service, and every public method hands an Observable from that service
 * to the private subscribe helper. Most methods pass a full address built by serverUrl, while
 * loginByName and upUserInfo go through the Retrofit base address. The interceptor reads
 * Constans.appToken on every request, and serverUrl reads Constans.ServerUrl at call time, so both
 * take effect without rebuilding. Each subscription is registered in a shared CompositeDisposable
 * so stopRequst can cancel whatever is still running.
 */
package com.alrinor.vipyoungstu.net;

import com.alrinor.vipyoungstu.base.mvp.BaseNetView;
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
import com.alrinor.vipyoungstu.bean.topic.GetTopicListRequest;
import com.alrinor.vipyoungstu.bean.topic.TopicBaseResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.bean.user.EditUserPwdRequest;
import com.alrinor.vipyoungstu.bean.user.GetUserInfoTestInfoResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ApiService 的实现：Retrofit 2 + RxJava 2。
 * 登录和获取用户信息走 BASE_URL；其余接口的完整地址由学校的服务地址 Constans.ServerUrl（登录返回的 siteUrl）拼出。
 * 每个请求在 io 线程执行，结果回到主线程交给 IApiSubscriberCallBack；接口 code 不是 200 或网络异常时回调 onError，
 * 并交给 view 的 catchApiSubscriberError（401 回到登录页）。
 */
public class ApiImp {

    /**
     * 登录服务地址（登录、获取用户信息）
     */
    public static String BASE_URL = "https://api.example";

    /**
     * 友盟
     */
    public static final String Umen_AppKey = "UMENG_APP_KEY";
    public static final String Umen_Message_Secret = "UMENG_MESSAGE_SECRET";

    /**
     * 学校服务的接口路径（拼在 Constans.ServerUrl 后面）
     */
    public static final String URL_GET_PWD_SMS_CODE = "/passport/user/nologin/getPwdSmsCode";
    public static final String URL_RESET_USER_PWD = "/passport/user/nologin/resetPwd";
    public static final String URL_EDIT_USER_PWD = "/passport/user/editPwd";
    public static final String URL_UPDATE_USER_INFO = "/passport/user/update";
    public static final String URL_USER_SCHOOL_INFO = "/student/school/info";
    public static final String URL_USER_TEST_INFO = "/student/evaluation/testInfo";
    public static final String URL_EVALUATION_TOPICS = "/student/evaluation/topics";
    public static final String URL_EVALUATION_COMMIT = "/student/evaluation/commit";
    public static final String URL_CUSTOMIZING_STATUS = "/student/customizing/status";
    public static final String URL_CUSTOMIZING_STUDY_LIST = "/student/customizing/studyList";
    public static final String URL_CUSTOMIZING_PREVIEW_LIST = "/student/customizing/previewList";
    public static final String URL_CUSTOMIZING_REVIEW_LIST = "/student/customizing/reviewList";
    public static final String URL_CUSTOMIZING_WRONG_LIST = "/student/customizing/wrongList";
    public static final String URL_CUSTOMIZING_COMMIT = "/student/customizing/commit";
    public static final String URL_CUSTOMIZING_INFO = "/student/customizing/info";
    public static final String URL_CUSTOMIZING_DATA = "/student/customizing/data";
    public static final String URL_CUSTOMIZING_DATA_ALL = "/student/customizing/dataAll";
    public static final String URL_TASK_LIST = "/student/homework/tasks";
    public static final String URL_TASK_DATA = "/student/homework/task";
    public static final String URL_TOPIC_LIST = "/student/homework/topics";
    public static final String URL_TOPIC_COMMIT = "/student/homework/commit";
    public static final String URL_HOME_WORK_CALENDAR = "/student/homework/calendar";
    public static final String URL_HOME_WORK_RANK = "/student/homework/rank";
    public static final String URL_ONE_TO_ONE_COURSES = "/student/oneToOne/courses";
    public static final String URL_ONE_TO_ONE_GROUPS = "/student/oneToOne/groups";
    public static final String URL_ONE_TO_ONE_GROUP_PARENTS = "/student/oneToOne/groupParents";
    public static final String URL_ONE_TO_ONE_TOPICS = "/student/oneToOne/topics";
    public static final String URL_ONE_TO_ONE_RESULT = "/student/oneToOne/result";
    public static final String URL_ONE_TO_ONE_RESULT_BY_GROUP = "/student/oneToOne/resultByGroup";
    public static final String URL_UP_LOAD_FILE = "/file/upload";

    /**
     * Replaced, not reused, when BASE_URL changes; see getInstance.
     */
    private static ApiImp instance;

    /**
     * Remembered so getInstance can tell whether the service was built for the current BASE_URL.
     */
    private final String baseUrl;
    private final ApiService apiService;
    /**
     * Holds every live subscription of this instance. Entries leave it on completion, on error, or
     * on an unsuccessful result, and stopRequst clears the rest. Each instance has its own set, so
     * stopRequst cancels only requests started through the same instance.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ApiImp(String baseUrl) {
        this.baseUrl = baseUrl;
        // Allows 15 s to connect and 30 s each to read and write. A timeout is not an
        // HttpException, so it reaches the caller with code -1 and the generic network message
        // from toErrorResponse.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // 登录后每个请求都带上 token
                        Request.Builder builder = chain.request().newBuilder();
                        // The header is skipped while the token is empty, so login and any call
                        // before it go out without one. The token is read on every request, so a
                        // new token takes effect without rebuilding the client.
                        if (Constans.appToken != null && Constans.appToken.length() > 0) {
                            builder.header("token", Constans.appToken);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        // Gson converts bodies both ways, and the RxJava 2 adapter lets the service return the
        // Observables that subscribe consumes.
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * BASE_URL 改了之后下一次 getInstance() 按新地址重建
     */
    public static synchronized ApiImp getInstance() {
        // Synchronized, so two threads cannot each build an instance. The check is plain string
        // equality, so a trailing slash added to or removed from BASE_URL still counts as a change
        // and triggers a rebuild. Otherwise the existing instance, with its client and pending
        // subscriptions, is returned.
        if (instance == null || !instance.baseUrl.equals(BASE_URL)) {
            instance = new ApiImp(BASE_URL);
        }
        return instance;
    }

    /**
     * 学校服务上的完整地址
     */
    private static String serverUrl(String path) {
        // A null ServerUrl becomes empty, leaving only the path, for example
        // /student/homework/tasks.
        String server = Constans.ServerUrl == null ? "" : Constans.ServerUrl;
        // One trailing slash is dropped so the join has exactly one slash before a path such as
        // /file/upload. Only one is removed, so a ServerUrl ending in two slashes still yields a
        // double slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + path;
    }

    /**
     * 取消所有未完成的请求
     */
    public void stopRequst() {
        // clear disposes every tracked request, so their callbacks get no further onNext, onError
        // or onCompleted. Unlike dispose, it leaves the set usable for later calls.
        compositeDisposable.clear();
    }

    /**
     * Runs every call along one path: work on an io thread, delivery on the main thread, tracking
     * in compositeDisposable, and routing of results. A BaseApiResultData whose isSuccess is false
     * is handled as an error and never reaches callBack.onNext.
     */
    private <T> void subscribe(Observable<T> observable, final BaseNetView view, final IApiSubscriberCallBack<T> callBack) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    // Kept so this subscription can remove itself from compositeDisposable when it
                    // ends.
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Added before any result arrives, so stopRequst can cancel a request that
                        // is still in flight.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(T t) {
                        // Only wrapped replies are checked. A raw type such as the ResponseBody
                        // from downloadFile goes straight to onNext.
                        if (t instanceof BaseApiResultData && !((BaseApiResultData) t).isSuccess()) {
                            BaseApiResultData data = (BaseApiResultData) t;
                            error(new ErrorResponse(data.getCode(), data.getMessage()));
                            // Disposing stops the stream, so callBack.onCompleted does not follow
                            // this error. delete then drops the entry from the set without
                            // disposing it a second time.
                            disposable.dispose();
                            compositeDisposable.delete(disposable);
                            return;
                        }
                        callBack.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stream has already ended, so the entry is only removed, not
                        // disposed.
                        compositeDisposable.delete(disposable);
                        error(toErrorResponse(e));
                    }

                    @Override
                    public void onComplete() {
                        compositeDisposable.delete(disposable);
                        callBack.onCompleted();
                    }

                    // Each failure is logged, passed to the caller's callback, and then passed to
                    // the view if there is one. A null view is allowed, and the callback always
                    // sees the error before the view does.
                    private void error(ErrorResponse errorResponse) {
                        LogUtil.e("ApiImp", errorResponse.toString());
                        callBack.onError(errorResponse);
                        if (view != null) {
                            view.catchApiSubscriberError(errorResponse);
                        }
                    }
                });
    }

    /**
     * HTTP 错误取返回体里的 message，没有就用错误码表或通用提示
     */
    private static ErrorResponse toErrorResponse(Throwable e) {
        // Only HTTP status failures take this branch. Timeouts, lost connections and reply-parsing
        // failures all become code -1 with the generic network message.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            String message = null;
            try {
                // The error body is read once with string(). Any failure while reading or parsing
                // it is swallowed, so a fallback message is still produced.
                ResponseBody body = httpException.response() == null ? null : httpException.response().errorBody();
                if (body != null) {
                    BaseApiResultData data = GsonUtil.toClass(body.string(), BaseApiResultData.class);
                    if (data != null) {
                        message = data.getMessage();
                    }
                }
            } catch (Exception ignored) {
            }
            // Fallback order: the server's message first, then the message mapped from the status
            // code, then fixed text. For example, a 401 with no message in the body and none in
            // the map gets the login-expired text.
            if (message == null) {
                message = ErrorCodeMessageUtil.getMessageByErrorCode(httpException.code());
            }
            if (message == null) {
                message = httpException.code() == 401 ? "登录已过期，请重新登录" : "服务器异常，请稍后重试";
            }
            // The HTTP status, not the code inside the body, becomes the error code.
            return new ErrorResponse(httpException.code(), message);
        }
        return new ErrorResponse(-1, "网络异常，请检查网络后重试");
    }

    //登录
    public void loginByName(LoginRequest loginRequest, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<UserInfo>> callBack) {
        // Uses the Retrofit base address rather than serverUrl, since ServerUrl comes from the
        // siteUrl in this reply.
        subscribe(apiService.login(loginRequest), view, callBack);
    }

    //获取用户信息
    public void upUserInfo(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<UserInfo>> callBack) {
        // Also goes to the base address. The token header is added only if Constans.appToken is
        // already set.
        subscribe(apiService.upUserInfo(), view, callBack);
    }

    //获取学校信息
    public void getUserSchoolInfo(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<UserInfo>> callBack) {
        // From here on, each call builds its address with serverUrl at call time, so it follows
        // changes to ServerUrl without rebuilding the instance.
        subscribe(apiService.getUserSchoolInfo(serverUrl(URL_USER_SCHOOL_INFO)), view, callBack);
    }

    //修改用户信息
    public void updateUserInfo(UserInfo userInfo, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<UserInfo>> callBack) {
        // The whole UserInfo is sent as the body. With the default Gson converter, fields left
        // null are left out.
        subscribe(apiService.updateUserInfo(serverUrl(URL_UPDATE_USER_INFO), userInfo), view, callBack);
    }

    //获取 手机号 验证码
    public void getPwdSmsCode(String phone, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<GetPwdRSmsCodeResponse>> callBack) {
        subscribe(apiService.getPwdSmsCode(serverUrl(URL_GET_PWD_SMS_CODE), phone), view, callBack);
    }

    //忘记密码 重置
    public void resetUserPwd(String phone, String password, String code, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<String>> callBack) {
        subscribe(apiService.resetUserPwd(serverUrl(URL_RESET_USER_PWD), phone, password, code), view, callBack);
    }

    //修改密码 登录后
    public void editUserPwd(EditUserPwdRequest request, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<String>> callBack) {
        // Converting through JSON makes the map keys the request's field names, so renaming a
        // field in EditUserPwdRequest changes what is sent.
        HashMap<String, String> paramMap = GsonUtil.toClass(GsonUtil.toJson(request), new TypeToken<HashMap<String, String>>() {
        }.getType());
        subscribe(apiService.editUserPwd(serverUrl(URL_EDIT_USER_PWD), paramMap), view, callBack);
    }

    //入门测评和测试信息
    public void getUserInfoTestInfo(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<GetUserInfoTestInfoResponse>> callBack) {
        subscribe(apiService.getUserInfoTestInfo(serverUrl(URL_USER_TEST_INFO)), view, callBack);
    }

    //定制学习评测题目
    public void getEvaluationTopics(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<EvaluationTopicResponse>> callBack) {
        subscribe(apiService.getEvaluationTopics(serverUrl(URL_EVALUATION_TOPICS)), view, callBack);
    }

    //评测结果提交
    public void commitEvaluationTopicsResult(CommitEvaluationResultRequest request, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<CommitEvaluationResultResponse>> callBack) {
        subscribe(apiService.commitEvaluationTopicsResult(serverUrl(URL_EVALUATION_COMMIT), request), view, callBack);
    }

    //定制学习状态
    public void getCustomizingStudyStatus(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<CustomizingStudyStatusResponse>> callBack) {
        subscribe(apiService.getCustomizingStudyStatus(serverUrl(URL_CUSTOMIZING_STATUS)), view, callBack);
    }

    //定制 学习资料
    public void getCustomizingStudyList(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<TopicsResponse>>> callBack) {
        // Reads the content code from Constans.trainContentCode at the moment of the call, so set
        // it first. The preview, review, wrong-list and info calls below read it the same way.
        subscribe(apiService.getCustomizingStudyList(serverUrl(URL_CUSTOMIZING_STUDY_LIST), new CustomizingStudyInfoRequest(Constans.trainContentCode)), view, callBack);
    }

    //定制学习 习题预览
    public void getCustomizingStudyPreviewList(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<CustomizingStudyPreviewResponse>>> callBack) {
        subscribe(apiService.getCustomizingStudyPreviewList(serverUrl(URL_CUSTOMIZING_PREVIEW_LIST), new CustomizingStudyInfoRequest(Constans.trainContentCode)), view, callBack);
    }

    //定制学习 练习资料
    public void getCustomizingStudyReviewList(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<TopicsResponse>>> callBack) {
        subscribe(apiService.getCustomizingStudyReviewList(serverUrl(URL_CUSTOMIZING_REVIEW_LIST), new CustomizingStudyInfoRequest(Constans.trainContentCode)), view, callBack);
    }

    //定制学习 错题资料
    public void getCustomizingStudyWrongList(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<TopicsResponse>>> callBack) {
        subscribe(apiService.getCustomizingStudyWrongList(serverUrl(URL_CUSTOMIZING_WRONG_LIST), new CustomizingStudyInfoRequest(Constans.trainContentCode)), view, callBack);
    }

    //定制学习 提交预习结果和练习结果
    public void commitCustomizingStudyResult(CommitCustomizingStudyResultRequest request, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<CommitCustomizingStudyResultResponse>> callBack) {
        subscribe(apiService.commitCustomizingStudyResult(serverUrl(URL_CUSTOMIZING_COMMIT), request), view, callBack);
    }

    //定制学习 下一阶段信息
    public void getCustomizingStudyInfo(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<CustomizingStudyInfoResponse>> callBack) {
        subscribe(apiService.getCustomizingStudyInfo(serverUrl(URL_CUSTOMIZING_INFO), new CustomizingStudyInfoRequest(Constans.trainContentCode)), view, callBack);
    }

    //定制学习 每天的数据
    public void getCustomizingStudyData(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<CustomizingStudyDataAllResponse>> callBack) {
        subscribe(apiService.getCustomizingStudyData(serverUrl(URL_CUSTOMIZING_DATA)), view, callBack);
    }

    //定制学习所有数据
    public void getCustomizingStudyDataAll(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<CustomizingStudyDataAllResponse>> callBack) {
        subscribe(apiService.getCustomizingStudyDataAll(serverUrl(URL_CUSTOMIZING_DATA_ALL)), view, callBack);
    }

    //作业结果页接口
    public void commitTopicResult(ResultPageBundleRequest request, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<ResultPageBundleResponse>> callBack) {
        subscribe(apiService.commitTopicResult(serverUrl(URL_TOPIC_COMMIT), request), view, callBack);
    }

    //1v1 课程列表
    public void getOneToOneFragmentLsit(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<OneToOneResonse>>> callBack) {
        subscribe(apiService.getOneToOneFragmentLsit(serverUrl(URL_ONE_TO_ONE_COURSES)), view, callBack);
    }

    //1v1 课程的题组
    public void getOneToOneGroupLsit(String trainCorpusCode, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<OneToOneGroupResonse>>> callBack) {
        subscribe(apiService.getOneToOneGroupLsit(serverUrl(URL_ONE_TO_ONE_GROUPS), trainCorpusCode), view, callBack);
    }

    //1v1 题组的单元
    public void getOneToOneGroupParentLsit(String trainProgramCode, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<OneToOneGroupPopupResonse>>> callBack) {
        subscribe(apiService.getOneToOneGroupParentLsit(serverUrl(URL_ONE_TO_ONE_GROUP_PARENTS), trainProgramCode), view, callBack);
    }

    //1v1 习题
    public void getOneToOneTopicLsit(OneToOneGroupResonse.Item item, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<TopicsResponse>>> callBack) {
        // Only contentCode and groupCode are copied from the item; its other codes are not sent.
        GetOneToOneTopicRequest request = new GetOneToOneTopicRequest();
        request.setContentCode(item.getContentCode());
        request.setGroupCode(item.getGroupCode());
        subscribe(apiService.getOneToOneTopicLsit(serverUrl(URL_ONE_TO_ONE_TOPICS), request), view, callBack);
    }

    //1v1 结果页
    public void getOneToOneResultPage(GetOneToOneResultPageRequest request, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<GetOneToOneResultPageResponse>> callBack) {
        subscribe(apiService.getOneToOneResultPage(serverUrl(URL_ONE_TO_ONE_RESULT), request), view, callBack);
    }

    //1v1 结果页（按题组）
    public void getOneToOneResultPageByGroupCode(String groupCode, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<GetOneToOneResultPageResponse>> callBack) {
        subscribe(apiService.getOneToOneResultPageByGroupCode(serverUrl(URL_ONE_TO_ONE_RESULT_BY_GROUP), groupCode), view, callBack);
    }

    //上传文件
    public void upLoadFile(MultipartBody.Part file, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<String>> callBack) {
        subscribe(apiService.upLoadFile(serverUrl(URL_UP_LOAD_FILE), file), view, callBack);
    }

    //根据 jobId、moduleId 获取习题
    public void getTopicList(GetTopicListRequest request, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<TopicBaseResponse>> callBack) {
        // Flattened into a map keyed by field names, as in editUserPwd, but with Object values so
        // non-string fields are not forced into text.
        Map<String, Object> paramMap = GsonUtil.toClass(GsonUtil.toJson(request), new TypeToken<HashMap<String, Object>>() {
        }.getType());
        subscribe(apiService.getTopicList(serverUrl(URL_TOPIC_LIST), paramMap), view, callBack);
    }

    //作业任务
    public void getTaskData(String jobId, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<TaskResponse>> callBack) {
        subscribe(apiService.getTaskData(serverUrl(URL_TASK_DATA), jobId), view, callBack);
    }

    //作业任务列表
    public void getTaskList(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<TaskResponse>>> callBack) {
        subscribe(apiService.getTaskList(serverUrl(URL_TASK_LIST)), view, callBack);
    }

    //作业日历
    public void getHomeWorkCalendar(BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<GetHomeWorkCalendarResponse>>> callBack) {
        subscribe(apiService.getHomeWorkCalendar(serverUrl(URL_HOME_WORK_CALENDAR)), view, callBack);
    }

    //排行榜
    public void getHomeWorkRank(HomeWorkRankRequest request, BaseNetView view, IApiSubscriberCallBack<BaseApiResultData<List<HomeWorkRankResponse>>> callBack) {
        // The reply is a list of HomeWorkRankResponse, each with its own current-user entry and
        // ranking list.
        subscribe(apiService.getHomeWorkRank(serverUrl(URL_HOME_WORK_RANK), request), view, callBack);
    }

    //下载文件（完整地址）
    public void downloadFile(String fileUrl, BaseNetView view, IApiSubscriberCallBack<ResponseBody> callBack) {
        // fileUrl is passed unchanged rather than through serverUrl, so it must already be a full
        // address. The raw ResponseBody also skips the success check in subscribe.
        subscribe(apiService.downloadFile(fileUrl), view, callBack);
    }
}
