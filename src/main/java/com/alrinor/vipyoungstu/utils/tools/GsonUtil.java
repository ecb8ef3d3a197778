/*
 * Serialises with one shared Gson instance and parses JSON either into a class or into a generic
 * Type for parameterised results.
 */
package com.alrinor.vipyoungstu.utils.tools;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson 工具类。解析失败时返回 null。
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T toClass(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtil.e("GsonUtil", e.toString());
            return null;
        }
    }

    public static <T> T toClass(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtil.e("GsonUtil", e.toString());
            return null;
        }
    }
}
