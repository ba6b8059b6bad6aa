/*
 * Request data for renaming a remote: agt, the remote's id as a string, and the new name; all
 * three are strings, and the setters perform no checks.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 设置遥控器名称的参数实体
 */
public class SetRemoteNameParams implements Serializable {

    private String agt;
    private String id;
    private String name;

    public String getAgt() {
        return agt;
    }

    public void setAgt(String agt) {
        this.agt = agt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
