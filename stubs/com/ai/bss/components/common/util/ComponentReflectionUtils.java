package com.ai.bss.components.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Stand-in for the common components' reflection helper: copies the values of a JSON object onto the
 * target's properties of the same names, converted to their types.
 */
public class ComponentReflectionUtils {
    public static void setAttributesByValueCharSet(Object target, String json) {
        JSONObject values = JSON.parseObject(json);
        if (values == null) {
            return;
        }
        BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(target);
        values.forEach((name, value) -> {
            if (wrapper.isWritableProperty(name)) {
                wrapper.setPropertyValue(name, TypeUtils.castToJavaBean(value, wrapper.getPropertyType(name)));
            }
        });
    }
}
