package com.ai.abc.util;

import com.alibaba.fastjson.JSON;

/**
 * Stand-in for the framework's JSON helper.
 */
public class JsonUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String toJSONStringByDateFormat(Object object) {
        return JSON.toJSONStringWithDateFormat(object, DATE_FORMAT);
    }
}
