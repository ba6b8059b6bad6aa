/*
 * Thin key-value wrapper around a HashMap of objects.
 */
package com.syvovio.ipp.activity.camera.model;

import java.util.HashMap;

/**
 * Description:
 * 封装参数类
 */
public class IPPCameraParam {
    private HashMap<String, Object> params = null;

    public IPPCameraParam() {
        params = new HashMap<String, Object>();
    }

    public IPPCameraParam(String k, Object v) {
        this();
        this.put(k, v);
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Object get(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        Object val = this.get(key);
        // Returns null for a missing key or a stored null, and otherwise the value's toString; for
        // example, a stored 5 gives "5".
        return val == null? null : val.toString();
    }

    /**
     * Unlike get, this tells a key stored with a null value apart from a missing key.
     */
    public boolean has(String key) {
        return params.containsKey(key);
    }
}
