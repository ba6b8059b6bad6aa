package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 导出码接口返回实体，data 为 JSON 文本，其 data 项是全部键值
 */
public class GetRemoteAllKeysResponseBean implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
