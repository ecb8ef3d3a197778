/*
 * Builds one shared HTTP stack for the app's Retrofit 1 service contracts and hands out their
 * proxies. The constructor configures a single static OkHttpClient with TLS over the system trust
 * store, a bearer-token interceptor and a 401 authenticator. It then creates one RestAdapter per
 * contract, each with its own base URL but all wrapping that client and one error handler. Callers
 * get the singleton through getInstance and fetch a proxy with getServiceContract. Tokens live in
 * ToolsPreferences under "token", "access_token" and "refresh_token": getAccessToken and
 * refreshToken write them, and the interceptor and authenticator read them.
 */
package com.alnoria.toefl.api;

import android.content.Intent;
import android.text.TextUtils;

import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.chat.utils.RongCloudService;
import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingService;
import com.alnoria.toefl.module.livecast.view.PlayerService;
import com.alnoria.toefl.module.personal.model.VersionCheck;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.retell.RetellService;
import com.alnoria.toefl.view.global.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * The entry interface of ServiceApi.
 */
public class ServiceApi {

    // The TAG
    public static final String TAG = "ServiceApi";

    /**
     * When true, every adapter logs full requests and responses; while false, they log nothing.
     */
    public static final boolean DEBUG = false;

    // The default connect timeout to get the data.
    public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;

    // The default read timeout to get the data.
    public static final int DEFAULT_READ_TIMEOUT = 10 * 1000;

    /**
     * Sent as the fromType header on every request except the two token endpoints.
     */
    public static final String DEVICE_TYPE = "android";

    /**
     * Created lazily in getInstance; volatile so a fully constructed instance is visible to other
     * threads.
     */
    private static volatile ServiceApi INSTANCE;

    private static final String CERTIFICATION = "-----BEGIN CERTIFICATE-----\n" +
            "MIIF+zCCBOOgAwIBAgIQUNLnAFQCZEopDWXhVjnknzANBgkqhkiG9w0BAQsFADB4\n" +
            "MQswCQYDVQQGEwJJTDEWMBQGA1UEChMNU3RhcnRDb20gTHRkLjEpMCcGA1UECxMg\n" +
            "U3RhcnRDb20gQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkxJjAkBgNVBAMTHVN0YXJ0\n" +
            "Q29tIENsYXNzIDEgRFYgU2VydmVyIENBMB4XDTE2MDgxNzEwMTIyN1oXDTE3MDgx\n" +
            "NzEwMTIyN1owLDELMAkGA1UEBhMCQ04xHTAbBgNVBAMMFHRlc3QuYXBpLnhtdG9l\n" +
            "ZmwuY29tMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwRZiyA2HfWhO\n" +
            "irzEy0slA8WqqekfNaaim5x/smML+c8vnzuHCx3QL5I9PJPmx5qKzZ+tR4e0LM2x\n" +
            "Zke+pDluFllA+z8RWo4IJToddZOX099Vm6R52ASYISG1OSBOEKfw9bKRrzXk8xOn\n" +
            "SeD3p6ts45aJpI67wMCpntrxw254jkE/rSwYoJ8p+amQ9qCpVpoS30bZR5lDlktF\n" +
            "j1H+fb1K6ubNtRZwY43ISg4A2/xfZDCgIj3stLKGx1GaTiPjtAkBmk/gmc+9wmI8\n" +
            "vxgYL/RDg+1rugeV0YFO2Wqec6McsSqUGzTCndj4csVTV8AAxla1BHn3TpgciQjN\n" +
            "kJwSqSApVQIDAQABo4ICyzCCAscwDgYDVR0PAQH/BAQDAgWgMB0GA1UdJQQWMBQG\n" +
            "CCsGAQUFBwMCBggrBgEFBQcDATAJBgNVHRMEAjAAMB0GA1UdDgQWBBSbg41Uq1sC\n" +
            "2BpFTttRBOKG6PbphzAfBgNVHSMEGDAWgBTXkU4BxLC/+Mhnk0Sc5zP6rZMMrzBv\n" +
            "BggrBgEFBQcBAQRjMGEwJAYIKwYBBQUHMAGGGGh0dHA6Ly9vY3NwLnN0YXJ0c3Ns\n" +
            "LmNvbTA5BggrBgEFBQcwAoYtaHR0cDovL2FpYS5zdGFydHNzbC5jb20vY2VydHMv\n" +
            "c2NhLnNlcnZlcjEuY3J0MDgGA1UdHwQxMC8wLaAroCmGJ2h0dHA6Ly9jcmwuc3Rh\n" +
            "cnRzc2wuY29tL3NjYS1zZXJ2ZXIxLmNybDAfBgNVHREEGDAWghR0ZXN0LmFwaS54\n" +
            "bXRvZWZsLmNvbTAjBgNVHRIEHDAahhhodHRwOi8vd3d3LnN0YXJ0c3NsLmNvbS8w\n" +
            "UQYDVR0gBEowSDAIBgZngQwBAgEwPAYLKwYBBAGBtTcBAgUwLTArBggrBgEFBQcC\n" +
            "ARYfaHR0cHM6Ly93d3cuc3RhcnRzc2wuY29tL3BvbGljeTCCAQUGCisGAQQB1nkC\n" +
            "BAIEgfYEgfMA8QB2AGj2mPgfZIK+OozuuSgdTPxxUV1nk9RE0QpnrLtPT/vEAAAB\n" +
            "Vpgj8Y0AAAQDAEcwRQIgSTWJfSjw34/3EMd5HuRvN75JCpcsUKR5F7wdfBkLVJoC\n" +
            "IQCMiAYYXs/wKr2fyQZXxvpoq1TDtPhld6darGXdbze1BgB3AKS5CZC0GFgUh7sT\n" +
            "osxncAo8NZgE+RvfuON3zQ7IDdwQAAABVpgj8ikAAAQDAEgwRgIhAL8/Of1vFlPx\n" +
            "knsM2gxmOj/HW8Jn8M/FqTPfakDnPTLIAiEArjp1GUdeoqiB2cSsPw20HAYoboiS\n" +
            "32Yl/wBr0J61wrYwDQYJKoZIhvcNAQELBQADggEBAE9uK3lv0v87N/OgfC8cTlkB\n" +
            "H9UIZCDuqkCDVDPgrPmI9DaY/6o9tiPZX7vGbWBRdUDYAapNHohf9hejdK4aR8vk\n" +
            "o/DitERmxzXg7mfw6Fbk/iFEoGzOZE1mif+nRJeCpG9lLtRovrAkt8usoNh6DF/p\n" +
            "sjl3k+dRMF/MEvwbxEsTrvRTUhwy15UywbLr6Ce/c+9UxOmqoZ9wv7zZsyzwt2Q7\n" +
            "u1NAuUs5BP/t1FDcg9/P7w9gtNpN75Uk/a+2Mrhyrm17dGg+7kPIz/6tPL/HO9RY\n" +
            "azeYuDGlbwEYxr38FIuEtl38p+3giqmonuX2rp6GaZFrBNmpGgDiLKprEAw/nKA=\n" +
            "-----END CERTIFICATE-----";

    // The private client.
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * One handler shared by all adapters; it prints each RetrofitError and passes it on unchanged.
     */
    private ServiceApiErrorHandler mErrorHandler = new ServiceApiErrorHandler();

    /**
     * Maps each contract interface to the proxy created for it; filled only during construction
     * and read by getServiceContract.
     */
    private HashMap<Class<?>, Object> mAdapters = new HashMap<Class<?>, Object>();

    /**
     * The shared client is configured before any adapter is built, so every proxy starts with the
     * interceptor and authenticator in place. Because the client is static, a second run would add
     * a second interceptor; getInstance keeps construction to one run.
     */
    private ServiceApi() {
        setUpClient();
        setUpHeader();
        setUpAuthenticator();
        registerServices();
    }

    /**
     * Binds each contract to one base URL, and the interface's paths are appended to it. Most
     * contracts share Constant.GATEWAY or Constant.JAVA_PATH, and the chat contract uses
     * Urls.CHAT_URL. Asking getServiceContract for a contract not listed here throws.
     */
    private void registerServices() {
        //Vip young服务
        registerServiceContract(Constant.JOB_PATH, AlriNorJobServiceContract.class);
        registerServiceContract(Constant.GATEWAY, AlriNorServiceContract.class);
        registerServiceContract(Constant.SHOPPING_PAHT, CouponServiceContract.class);
        registerServiceContract(Constant.GATEWAY, MessageServiceContract.class);
        registerServiceContract(Constant.GATEWAY, WeiCourseServiceContract.class);
        registerServiceContract(Constant.GATEWAY, MemoryQuestionServiceContract.class);
        //计划接口
        registerServiceContract(Constant.JAVA_PATH, SaveScorePlanServiceContract.class);
        registerServiceContract(Constant.JAVA_PATH, SaveScorePlanMemoryServiceContract.class);
        registerServiceContract(Constant.JAVA_PATH, VocabularyServiceContract.class);
        registerServiceContract(Constant.JAVA_PATH, SaveScorePlanSpeakServiceContract.class);
        registerServiceContract(Constant.JAVA_PATH, SaveScorePlanCompletionServiceContract.class);
        //回答问题
        registerServiceContract(Constant.GATEWAY, SpeakServiceContract.class);
        //跟读
        registerServiceContract(Constant.GATEWAY, RecitationServiceContract.class);
        //跟读积分
        registerServiceContract(Constant.GATEWAY, SaveScoreRecitationServiceContract.class);
        //钱包相关接口
        registerServiceContract(Constant.GATEWAY, WalletServiceContract.class);
        //登录注册服务
        registerServiceContract(Constant.GATEWAY, LoginServiceContract.class);
        //java登录注册服务
        registerServiceContract(Constant.JAVA_PATH, LoginServiceContractForJava.class);
        registerServiceContract(Constant.GATEWAY, TpoReadServiceContract.class);
        //全向视频库的数据
        registerServiceContract(Constant.JAVA_PATH, FullTimeProductServiceContract.class);
        //逻辑听力
        registerServiceContract(Constant.MAIN_PATH, ListenServiceContract.class);
        //java购物车服务接口
        registerServiceContract(Constant.JAVA_PATH, ShopServiceContract.class);
        //TPO听力接口
        registerServiceContract(Constant.GATEWAY, TPOListenServiceContract.class);
        //生成计划
        registerServiceContract(Constant.GATEWAY, NewPlanServiceContract.class);
        //整句跟读
        registerServiceContract(Constant.GATEWAY, SentenceSpeakServiceContract.class);
        //新跟读
        registerServiceContract(Constant.GATEWAY, NewSentenceSpeakServiceContract.class);
        //翻译句子
        registerServiceContract(Constant.GATEWAY, TranslateServiceContract.class);
        //逐句听写
        registerServiceContract(Constant.GATEWAY, DictationServiceContract.class);
        //合成
        registerServiceContract(Constant.GATEWAY, CompositeTongueServiceContract.class);
        registerServiceContract(Constant.JAVA_PATH, OnlineTestServiceContract.class);
        //排行榜
        registerServiceContract(Constant.JAVA_PATH, PaiHangServiceContract.class);

        //TPO补全
        registerServiceContract(Constant.GATEWAY, CompletionServiceContract.class);
        //新计划接口
        registerServiceContract(Constant.JAVA_PATH, PlanServiceContract.class);
        registerServiceContract(Constant.JAVA_PATH, AccountServiceContract.class);

        registerServiceContract(Constant.JAVA_PATH, PigaiService.class);
        registerServiceContract(Constant.JAVA_PATH, LessonsService.class);
        //融云接口
        registerServiceContract(Urls.CHAT_URL, RongCloudService.class);

        //新复述接口
        registerServiceContract(Constant.GATEWAY, RetellService.class);

        registerServiceContract(Constant.GATEWAY, VersionCheck.class);

        //新综合写作接口
        registerServiceContract(Constant.GATEWAY, ComprehensiveWritingService.class);

        //视频播放
        registerServiceContract(Constant.GATEWAY, PlayerService.class);

        //单词积分
        registerServiceContract(Constant.GATEWAY, WordsQuestionServiceContract.class);
    }

    /**
     * The OkClient subclass wraps the one static client, so each contract gets the same
     * interceptor, authenticator and TLS setup.
     */
    private void registerServiceContract(String uri, Class<?> cls) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(uri)
                .setErrorHandler(mErrorHandler)
                .setLogLevel(DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(client) {
                    // The body is kept in memory, so that getResponseBody can read it again after
                    // it has been converted.
                    @Override
                    public retrofit.client.Response execute(retrofit.client.Request request) throws IOException {
                        retrofit.client.Response response = super.execute(request);
                        // A response without a body is returned unchanged.
                        if (response.getBody() == null) return response;
                        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                        java.io.InputStream in = response.getBody().in();
                        byte[] buffer = new byte[8192];
                        // Copies the stream in 8 KB chunks until read returns -1 at end of stream.
                        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                        // The network stream is closed here; from now on the body exists only as
                        // the in-memory array.
                        in.close();
                        // Rebuilds the response with the same URL, status, reason and headers,
                        // swapping only the body for a TypedByteArray that keeps the original MIME
                        // type.
                        return new retrofit.client.Response(response.getUrl(), response.getStatus(), response.getReason(),
                                response.getHeaders(), new retrofit.mime.TypedByteArray(response.getBody().mimeType(), bytes.toByteArray()));
                    }
                })
                .build();
        register(restAdapter, cls);
    }

    /**
     * A null KeyStore makes the factory use the platform's default trust store, so server
     * certificates are checked against the system CAs. On any exception the stack trace is printed
     * and the client keeps its default socket factory.
     */
    private OkHttpClient setUpClient() {
        try {
            //配置我们信任的证书
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();

            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, trustManagers, new SecureRandom());

            client.setSslSocketFactory(ctx.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return client;
    }

    private void setUpHeader() {
        TokenInterceptor tokenInterceptor = new TokenInterceptor();
        // Added as an application interceptor, so it runs once per call made through the shared
        // client, including the token calls below.
        client.interceptors().add(tokenInterceptor);
    }

    private void setUpAuthenticator() {
        // OkHttp calls authenticate on a 401 response. Returning a request retries the call with
        // it, and returning null hands the 401 to the caller.
        client.setAuthenticator(new Authenticator() {
            @Override
            public Request authenticate(Proxy proxy, Response response) throws IOException {
                int responseCode = response.code();
                // Any other status falls through to null, so no retry happens.
                if (responseCode == 401) {//401
                    // A 401 from the refresh endpoint means the refresh token was rejected.
                    // Preferences are cleared and LoginActivity is started from the application
                    // context, which needs FLAG_ACTIVITY_NEW_TASK. The method then returns null,
                    // so the 401 still reaches the caller. A 401 from the login endpoint is also
                    // returned without a retry, so wrong credentials reach the caller.
                    if (response.request().url().toString().endsWith("/auth/user/token/refresh")) {//刷新令牌失败 引导用户去登陆
                        ToolsPreferences.clear();
                        Intent intent = new Intent(GlobalApplication.getInstance(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GlobalApplication.getInstance().startActivity(intent);
                    } else if (response.request().url().toString().endsWith("/auth/user/app/login")) {//登陆失败
                    } else {
                        // A non-empty "token" marks a logged-in user, so the session is refreshed;
                        // otherwise a client-credentials token is fetched. Example: a request
                        // answered with 401 while "token" is set calls refreshToken, which stores
                        // the new token under "token". The request is then retried with the header
                        // "bearer <new token>".
                        if (!TextUtils.isEmpty(ToolsPreferences.getPreferences("token"))) {//有用户信息 去刷新令牌
                            String token = refreshToken();
                            // header() replaces the existing Authorization value instead of
                            // appending a second one.
                            return response.request().newBuilder().header("Authorization", "bearer " + token).build();
                        } else {//无用户登陆信息 去申请客户端令牌
                            String tempToken = getAccessToken();
                            return response.request().newBuilder().header("Authorization", "bearer " + tempToken).build();
                        }
                    }
                }
                return null;
            }

            @Override
            public Request authenticateProxy(Proxy proxy, Response response) throws IOException {
                // Proxy authentication challenges (407) are not answered, so those responses go
                // straight to the caller.
                return null;
            }
        });
    }


    /**
     * Register the service.
     *
     * @param cls     The class type.
     * @param <T>     the Generic Type.
     * @param adapter The rest adapter.
     */
    private <T> void register(RestAdapter adapter, Class<T> cls) {
        // Because of remove followed by put, registering the same contract twice keeps only the
        // latest proxy.
        if (mAdapters.containsKey(cls)) {
            mAdapters.remove(cls);
        }
        // create builds a dynamic proxy whose methods issue the HTTP calls declared by the
        // interface's annotations.
        Object service = adapter.create(cls);
        mAdapters.put(cls, service);
    }

    /**
     * Get the registered class type service.
     *
     * @param cls   The class type.
     * @param <T>   The generic type.
     * @return the registered service
     */
    public <T> T getServiceContract(Class<T> cls) {
        // Returns the stored proxy cast to the requested type. For a class that was never
        // registered it throws IllegalArgumentException rather than returning null. Example:
        // getServiceContract(AlriNorJobServiceContract.class) yields the proxy bound to
        // Constant.JOB_PATH.
        if (mAdapters.containsKey(cls)) {
            Object service = mAdapters.get(cls);
            if (service != null) {
                return cls.cast(service);
            }
        }

        throw new IllegalArgumentException("Type: " + cls.getName() + " not register.");
    }

    /**
     * synchronized, so concurrent first calls build only one instance and configure the static
     * client only once.
     */
    public static synchronized ServiceApi getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServiceApi();
        }

        return INSTANCE;
    }

    /**
     * @param response retrofit 返回的response
     * @return 返回对应的string
     * @throws IOException
     */
    public static String getResponseBody(retrofit.client.Response response) throws IOException {
        // A null response yields an empty string. Lines are concatenated without separators, so a
        // body of "a\nb" becomes "ab", and the reader uses the platform default charset. The body
        // can be read here even after Retrofit converted it, because execute above buffers it in
        // memory.
        String result = "";
        if (response == null) {
            return result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
        String line = "";
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
        }
        result = stringBuilder.toString();
        return result;
    }

    /**
     * 获取客户端token
     *
     * @return 客户端token
     */
    public static String getAccessToken() {
        // Client-credentials grant: posts the form-encoded client id, secret and grant type to the
        // gateway's token endpoint.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("client_id", Constant.CLIENT_ID)
                .add("client_secret", Constant.CLIENT_SECRET)
                .add("grant_type", "client_credentials")
                .build();
        Request request = new Request.Builder()
                .url(Constant.GATEWAY + "/auth/oauth2/token")
                .post(requestBody)
                .build();
        try {
            // Runs synchronously on the calling thread through the shared client. The interceptor
            // lets this URL through untouched, so this call does not recurse into getAccessToken.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String uuidString = response.body().string();
                JSONObject jsonObject = new JSONObject(uuidString);
                // optString yields an empty string when the field is missing. The value is stored
                // under "access_token", which the interceptor falls back to when there is no user
                // token.
                String accessToken = jsonObject.optString("access_token");
                ToolsPreferences.setPreferences("access_token", accessToken);
                return accessToken;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-2xx status, an I/O failure and an unparseable body all end here with null.
        return null;
    }

    /**
     * @return 刷新令牌
     */
    public static String refreshToken() {
        // Posts the stored refresh token; for this URL the interceptor attaches the stored
        // "access_token" as the bearer value.
        String refresh_token = ToolsPreferences.getPreferences("refresh_token");
        RequestBody requestBody = new FormEncodingBuilder()
                .add("refresh_token", refresh_token)
                .build();
        Request request = new Request.Builder()
                .url(Constant.GATEWAY + "/auth/user/token/refresh")
                .post(requestBody)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String uuidString = response.body().string();
                JSONObject jsonObject = new JSONObject(uuidString);
                String accessToken = jsonObject.optString("access_token");
                ToolsPreferences.setPreferences("access_token", accessToken);
                ToolsPreferences.setPreferences("refresh_token", jsonObject.optString("refresh_token"));
                // The new access token is written under both "access_token" and "token", so later
                // requests send it as the user token. The refresh token is replaced as well.
                ToolsPreferences.setPreferences("token", accessToken);
                return accessToken;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any failure returns null and leaves the stored tokens unchanged.
        return null;
    }


    /**
     * Adds an Authorization bearer header, plus fromType and systemId, to requests on the shared
     * client; the two token endpoints are handled separately.
     */
    static class TokenInterceptor implements Interceptor {
        private static final String Authorization = "Authorization";

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originRequest = chain.request();
            String total = originRequest.httpUrl().toString();
            String temp = "";
            // The token endpoint passes through unchanged, because getAccessToken itself calls it
            // through this client; adding a token here would call getAccessToken again.
            if (total.endsWith("/auth/oauth2/token")) {//取认证令牌接口
                return chain.proceed(originRequest);
            } else if (total.endsWith("/auth/user/token/refresh")) {//刷新令牌
                // The refresh call carries only the client "access_token" as its bearer value, and
                // no fromType or systemId headers.
                temp = ToolsPreferences.getPreferences("access_token");
                Headers.Builder permissionBuilder = originRequest.headers().newBuilder()
                        .add(Authorization, "bearer " + temp);
                return chain.proceed(originRequest.newBuilder().headers(permissionBuilder.build()).build());
            }
            // Token priority is the user "token", then the client "access_token", then a fresh one
            // fetched synchronously. Example: on a first launch with both preferences empty,
            // getAccessToken runs and its result is stored and sent as "bearer <that token>".
            temp = ToolsPreferences.getPreferences("token");
            if (TextUtils.isEmpty(temp)) {
                temp = ToolsPreferences.getPreferences("access_token");
            }
            if (TextUtils.isEmpty(temp)) {
                temp = getAccessToken();
                ToolsPreferences.setPreferences("access_token", temp);
            }


            // add appends headers, so any values already present on the request are kept alongside
            // these.
            Headers.Builder permissionBuilder = originRequest.headers().newBuilder()
                    .add(Authorization, "bearer " + temp).add("fromType", DEVICE_TYPE).add("systemId", Constant.SYSTEM_ID);
            return chain.proceed(originRequest.newBuilder().headers(permissionBuilder.build()).build());
        }
    }
}
