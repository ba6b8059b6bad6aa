/*
 * Wraps fastjson so that failures are logged and turned into "" or null instead of exceptions.
 */
package com.syvovio.ipp.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.utils.WzTool;

import java.util.List;

public class JsonTool {

    public static String toJsonString(Object obj) {
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            WzTool.log(e);
            return "";
        }
    }

    public static <T> T toJavaObj(String jstr,Class<T> clazz) {
        try {
            if(jstr!=null && jstr.length()>0) {
                // Parsing to a JSONObject first means only JSON object text converts; JSON array
                // text fails here and yields null.
                JSONObject jobj = JSON.parseObject(jstr);
                return JSON.toJavaObject(jobj,clazz);
            }
        } catch (Exception e) {
            WzTool.log(e);
        }
        return null;
    }

    public static <T> List<T>         toJavaList(String jstr,Class<T> clazz) {
        try {
            if(jstr!=null &&jstr.length()>0) {
                // Returns null, not an empty list, for null or empty input and on parse failure.
                return JSON.parseArray(jstr,clazz);
            }
        } catch (Exception e) {
            WzTool.log(e);
        }
        return null;
    }

    public static void main(String arg[]) {
    }


}
