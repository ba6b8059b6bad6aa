/*
 * Turns an object into a map from field name to value by reflecting over its class's own declared
 * fields. Static and synthetic fields are skipped, and a null entity yields an empty map.
 */
package com.syvovio.ipp.activity.connect.superbowl.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 实例化意义或使用图： 把参数实体按字段转成 Map，供签名和请求使用；值为 null 的字段不放入
 */
public class ExcMapUtil {

    public static Map<String, Object> entityToMap(Object entity) {
        Map<String, Object> map = new HashMap<>();
        if (entity == null) {
            return map;
        }
        // getDeclaredFields excludes inherited fields, so a subclass's map holds only its own
        // fields; nested objects are stored as they are, not flattened.
        for (Field field : entity.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(entity);
                if (value != null) {
                    map.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped after its stack trace is printed, so the
                // map may lack it without the caller knowing.
                e.printStackTrace();
            }
        }
        return map;
    }
}
