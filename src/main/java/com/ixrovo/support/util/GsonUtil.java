/*
 * Wraps one shared Gson, held in InstanceWrapper and read through getGson, plus org.json parsing.
 * The parse methods return null for empty input or malformed JSON instead of throwing; most print
 * the stack trace, while fromJsonObject drops it silently.
 */
package com.ixrovo.support.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 基于谷歌GSON的JSON封装
 */
public class GsonUtil {

    /**
     * 使用内部静态类的方式，维护一个通过 {@link Gson} 对象
     */
    public static class InstanceWrapper {
        /**
         * Initialised when InstanceWrapper is first used, so the Gson is built on the first
         * getGson call, not when GsonUtil loads.
         */
        public static Gson gson = new Gson();

        public static Gson getGson() {
            return gson;
        }
    }

    public static Gson getGson() {
        return InstanceWrapper.getGson();
    }

    /**
     * 反序化json字符串为对象
     */
    @Nullable
    public static <T> T fromJson2(@NonNull String json, @NonNull Class<T> clazz) {
        // Null or empty json gives null without calling Gson; a parse error or type mismatch is
        // caught and also gives null, so callers cannot tell these cases apart.
        try {
            if (!TextUtils.isEmpty(json)) {
                return getGson().fromJson(json, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反序化json对象为对象
     */
    @Nullable
    public static <T> T fromJsonObject(JSONObject jsObject, @NonNull Class<T> clazz) {
        if (null == jsObject) {
            return null;
        }
        try {
            return getGson().fromJson(jsObject.toString(), clazz);
        } catch (Exception e) { // json解析异常直接吞了
            return null;
        }
    }

    /**
     * 反序化json字符串为对象 obj 泛型对象
     */
    @Nullable
    public static <T> T fromJsonGeneric(String jsStr, @Nullable Class rawClass, Type... types) {
        try {
            if (!TextUtils.isEmpty(jsStr)) {
                // Example: fromJsonGeneric(s, List.class, Item.class) decodes s as List<Item>,
                // with the type built by createParameterizedType.
                return getGson().fromJson(jsStr, createParameterizedType(rawClass, types));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for empty input, malformed text, or valid JSON that is not an object, such as
     * an array, because getAsJsonObject throws and the exception is caught.
     */
    public static JsonObject parseJsonObject(String str) {
        JsonObject jsObj = null;

        if (TextUtils.isEmpty(str)) {
            return jsObj;
        }

        try {
            JsonParser parser = new JsonParser();
            jsObj = parser.parse(str).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsObj;
    }

    /**
     * Uses org.json instead of Gson; null for empty or unparsable input.
     */
    @Nullable
    public static JSONObject toJsonObject(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            return new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 将一个普通对象序列化为Json字符串 obj 对象
     */
    @Nullable
    public static String toJson2(Object obj) {
        // A null object gives null and not the text "null" that Gson itself would produce.
        if (null == obj) {
            return null;
        }
        try {
            return getGson().toJson(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反序化json数组字符串为对象列表
     */
    @Nullable
    public static <E> List<E> fromJsonList(String jsonStr, Class<E> cls) {
        // Decodes each array element separately with the shared Gson; an empty array gives an
        // empty list, while non-array input or any element that fails to decode makes the whole
        // result null.
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                List<E> list = new ArrayList<>();
                JsonArray array = new JsonParser().parse(jsonStr).getAsJsonArray();
                Iterator<JsonElement> it = array.iterator();
                while (it.hasNext()) {
                    JsonElement e = it.next();
                    E item = getGson().fromJson(e, cls);
                    list.add(item);
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构造带泛型参数的类型
     */
    public static ParameterizedType createParameterizedType(Class rawClass, Type... types) {
        // Returns the given arguments array itself and a null owner type, so the built type fits
        // top-level generic classes.
        return new ParameterizedType() {

            @NonNull
            @Override
            public Type[] getActualTypeArguments() {
                return types;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return rawClass;
            }
        };
    }

}
