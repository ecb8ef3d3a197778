/*
 * Serializes any object with one shared Gson into a UTF-8 JSON body for the @Body parameters of
 * NetService; a null object becomes the JSON literal null.
 */
package com.alnoria.toefl.net;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 把请求对象转为 JSON 请求体
 */
public class HttpUtil {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final Gson GSON = new Gson();

    public static RequestBody getRequestBody(Object object) {
        return RequestBody.create(JSON, GSON.toJson(object));
    }
}
