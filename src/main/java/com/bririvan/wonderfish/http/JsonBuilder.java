package com.bririvan.wonderfish.http;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects request parameters in a map and turns them into one JSON string. Adding a key that
 * already exists replaces its earlier value.
 */
public class JsonBuilder {
    /**
     * A HashMap gives no fixed key order in the output JSON.
     */
    Map<String, Object> parms = new HashMap<>();

    /**
     * 添加String类型参数并返回当前对象
     *
     * @param key   键
     * @param value String值
     * @return JsonBuilder对象
     */
    public JsonBuilder addParams(String key, String value) {
        parms.put(key, value);
        return this;
    }

    /**
     * 添加Double类型参数并返回当前对象
     *
     * @param key   键
     * @param value Double类型值
     * @return JsonBuilder对象
     */
    public JsonBuilder addParams(String key, double value) {
        parms.put(key, value);
        return this;
    }
    /**
     * 添加Long类型参数并返回当前对象
     *
     * @param key   键
     * @param value Long类型值
     * @return JsonBuilder对象
     */
    public JsonBuilder addParams(String key, long value) {
        parms.put(key, value);
        return this;
    }

    /**
     * 添加Float类型参数并返回当前对象
     *
     * @param key   键
     * @param value Float类型值
     * @return JsonBuilder对象
     */
    public JsonBuilder addParams(String key, float value) {
        parms.put(key, value);
        return this;
    }

    /**
     * 添加Integer类型参数并返回当前对象
     *
     * @param key   键
     * @param value Integer类型值
     * @return JsonBuilder对象
     */
    public JsonBuilder addParams(String key, int value) {
        parms.put(key, value);
        return this;
    }

    /**
     * 添加boolean类型参数并返回当前对象
     *
     * @param key   键
     * @param value boolean类型值
     * @return JsonBuilder对象
     */
    public JsonBuilder addParams(String key, boolean value) {
        parms.put(key, value);
        return this;
    }


    /**
     * 添加Object类型参数并返回当前对象
     *
     * @param key   键
     * @param value Object类型值
     * @return JsonBuilder对象
     */
    public JsonBuilder addParams(String key, Object value) {
        // Primitive arguments resolve to the typed overloads above. This overload receives
        // everything else, including null.
        parms.put(key, value);
        return this;
    }

    /**
     * 添加List<T>类型参数并返回当前对象
     *
     * @param key  键
     * @param list 泛型类型值
     * @return JsonBuilder对象
     */
    public <T> JsonBuilder addParams(String key, List<T> list) {
        parms.put(key, list);
        return this;
    }

    /**
     * 生成JSON类型字符串
     *
     * @return JSON类型字符串
     */
    public String build() {
        // 首先获取公共参数
        OkHttpUtils.CommParmCallBack commParms = OkHttpUtils.getCommParmCallBack();
        if (commParms != null) {
            // Common parameters are merged after the caller's, so a shared key takes the common
            // value. Because parms is changed in place, later builds still hold these entries.
            parms.putAll(commParms.commParms());
        }
        // Serializes the map, including any nested lists or objects.
        return JsonUtil.toJson(parms);
    }
}
