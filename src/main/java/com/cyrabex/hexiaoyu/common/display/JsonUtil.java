/*
 * Holds one shared Gson, built once on first use with the registered Integer, Double and Long
 * adapters, which getGson hands out and the toJson and fromJson wrappers delegate to directly.
 */
package com.cyrabex.hexiaoyu.common.display;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.cyrabex.hexiaoyu.common.jsonadapter.DoubleDefault0Adapter;
import com.cyrabex.hexiaoyu.common.jsonadapter.IntegerDefault0Adapter;
import com.cyrabex.hexiaoyu.common.jsonadapter.LongDefault0Adapter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @Description : gson解析工具类
 */
public class JsonUtil {

    private static volatile JsonUtil instance;

    private Gson gson = createGson();

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static JsonUtil getInstance() {
        if (instance == null) {
            synchronized (JsonUtil.class) {
                if (instance == null) {
                    instance = new JsonUtil();
                }
            }
        }
        return instance;
    }

    public static Gson getGson() {
        return JsonUtil.getInstance().gson;
    }

    public String toJson(Object src) {
        // A null source is serialized through JsonNull, so the output is the JSON null literal.
        if (src == null) {
            return gson.toJson(JsonNull.INSTANCE);
        }
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * The cast is unchecked: typeOfT must describe a List, for example a TypeToken of List<Foo>,
     * or the mismatch only surfaces where the caller uses the result.
     */
    public <T> List<T> fromJsonList(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * Each adapter is registered for both the boxed and the primitive type, so fields declared as
     * int or Integer, double or Double, long or Long are handled alike.
     */
    private Gson createGson() {
        return new GsonBuilder().
                registerTypeAdapter(Integer.class, new IntegerDefault0Adapter()).
                registerTypeAdapter(Integer.TYPE, new IntegerDefault0Adapter()).
                registerTypeAdapter(Double.class, new DoubleDefault0Adapter()).
                registerTypeAdapter(Double.TYPE, new DoubleDefault0Adapter()).
                registerTypeAdapter(Long.class, new LongDefault0Adapter()).
                registerTypeAdapter(Long.TYPE, new LongDefault0Adapter()).
                create();
    }

}
