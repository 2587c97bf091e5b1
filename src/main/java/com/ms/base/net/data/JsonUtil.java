/*
 * Serialises and parses JSON through one shared Gson. The Type overload keeps generic arguments,
 * such as ApiResult<List<T>>, that the Class overload cannot express.
 */
package com.ms.base.net.data;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The one Gson wrapper of the base library.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
