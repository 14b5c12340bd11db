/*
 * Wraps one shared Gson instance. toJson serializes, and every parse method goes through the
 * private fromJson, which turns a parse exception into null. parse and parseObject are aliases of
 * fromJson(String, Class), and parseArray is an alias of parseList.
 */
package com.cydaren.hyphenate.easeui.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 工具（Gson）。服务器回复为 {code, message, data}，调用方传入整段回复或其中的 data。
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * 对象（请求参数 Map、列表等）转 JSON 字符串
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * JSON 转对象，解析失败返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * JSON 数组转列表，空串或解析失败返回空列表
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // Builds the runtime type List<clazz>, so parseList("[{\"name\":\"a\"}]", GroupBean.class)
        // yields one GroupBean.
        List<T> list = fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        // Null input, empty input and parse failures all return a new empty list, never null.
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    private static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
