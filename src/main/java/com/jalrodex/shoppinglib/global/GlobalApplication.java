package com.jalrodex.shoppinglib.global;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * The shopping library's shared network objects: the OkHttp client of its Retrofit services and
 * the Volley request queue of its payment requests. The host app keeps its own Application; this
 * holder is created on first use.
 */
public class GlobalApplication {
    public static OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
    }

    private static GlobalApplication instance;
    private RequestQueue requestQueue;

    public static synchronized GlobalApplication getInstance() {
        if (instance == null) {
            instance = new GlobalApplication();
        }
        return instance;
    }

    public synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
