/*
 * Builds one shared Retrofit client and turns each enqueued call into an Event posted on EventBus.
 * Its OkHttp interceptor stamps every request with auth and client headers. Callers get a
 * NetService from create, build a Call with it, and pass that Call to enqueue together with an
 * Event whose name serves as the tag. Pending calls are kept per tag in mCalls so that cancel(tag)
 * can stop them. Each callback removes its own call, fills the same Event with code, success flag
 * and data, and hands it to the main looper for posting.
 */
package com.alnoria.toefl.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 2 连接：create 生成 NetService，enqueue 发出请求并把结果作为 Event 经 EventBus 发出
 * （主线程）。请求带 Authorization（用户 token，没有时用客户端 access_token）、fromType 和 systemId。
 */
public class HttpNetConnection {

    private static HttpNetConnection sInstance;

    private final Retrofit mRetrofit;
    private final Gson mGson = new Gson();
    /**
     * Pending calls grouped by Event name. Every access locks on the map itself, since enqueue,
     * the callbacks and cancel may run on different threads. A list emptied by remove stays under
     * its key until cancel(tag) drops it.
     */
    private final Map<String, List<Call<?>>> mCalls = new HashMap<>();

    private HttpNetConnection() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // Preferences are read on each request, so a login or logout takes effect
                        // on the next call without rebuilding the client. The user token wins, and
                        // access_token is used only when the token is empty.
                        String token = ToolsPreferences.getPreferences("token");
                        if (TextUtils.isEmpty(token)) {
                            token = ToolsPreferences.getPreferences("access_token");
                        }
                        // addHeader appends rather than replaces, so a request that already
                        // carries one of these headers sends both values.
                        Request request = chain.request().newBuilder()
                                .addHeader("Authorization", "bearer " + token)
                                .addHeader("fromType", Constant.DEVICE_TYPE)
                                .addHeader("systemId", Constant.SYSTEM_ID)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Urls.BASE_URL + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized HttpNetConnection getInstance() {
        if (sInstance == null) {
            sInstance = new HttpNetConnection();
        }
        return sInstance;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    public <T> void enqueue(Call<T> call, final Event event) {
        final String tag = event.getName();
        synchronized (mCalls) {
            List<Call<?>> list = mCalls.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                mCalls.put(tag, list);
            }
            list.add(call);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                remove(tag, call);
                event.setCode(response.code());
                if (response.isSuccessful()) {
                    event.setSuccess(true);
                    // body() may be null on a success without content, such as 204, so subscribers
                    // can get success with null data.
                    event.data = response.body();
                } else {
                    event.setSuccess(false);
                    event.data = parseError(response);
                }
                post(event);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                remove(tag, call);
                // cancel(tag) lands here with isCanceled true. The list was already removed, so
                // remove does nothing and no event is posted.
                if (call.isCanceled()) {
                    return;
                }
                event.setSuccess(false);
                event.setCode(-1);
                event.data = null;
                post(event);
            }
        });
    }

    /**
     * 取消 tag 发出的、尚未返回的请求
     */
    public void cancel(String tag) {
        synchronized (mCalls) {
            List<Call<?>> list = mCalls.remove(tag);
            if (list != null) {
                for (Call<?> call : list) {
                    call.cancel();
                }
            }
        }
    }

    private void remove(String tag, Call<?> call) {
        synchronized (mCalls) {
            List<Call<?>> list = mCalls.get(tag);
            if (list != null) {
                list.remove(call);
            }
        }
    }

    private BaseInfo parseError(Response<?> response) {
        BaseInfo info = null;
        try {
            if (response.errorBody() != null) {
                // errorBody().string() consumes the stream, so it is read only once. Empty text
                // makes Gson return null, which falls through to the reason phrase below.
                info = mGson.fromJson(response.errorBody().string(), BaseInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            info = new BaseInfo();
            info.setMessage(response.message());
        }
        // The HTTP status always overwrites the parsed code: a 401 with body
        // {"code":1001,"message":"x"} yields code 401 and message x.
        info.setCode(response.code());
        return info;
    }

    private void post(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
