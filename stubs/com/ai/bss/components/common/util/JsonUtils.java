package com.ai.bss.components.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

/**
 * Stand-in for the common components' JSON helper; an object or array value comes back as its JSON text.
 */
public class JsonUtils {
    public static String fetchJsonValueString(String json, String key) {
        JSONObject object = JSON.parseObject(json);
        return object == null ? null : object.getString(key);
    }

    public static String readJsonValueByPath(String json, String path) {
        Object value = json == null ? null : JSONPath.read(json, path);
        return value == null || value instanceof String ? (String) value : JSON.toJSONString(value);
    }
}
