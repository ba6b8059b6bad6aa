/*
 * Set once in the constructor and read only through getters, so an instance never changes after it
 * is built and can be serialized as is.
 */
package com.syvovio.ipp.activity.connect.data;

import java.io.Serializable;

/**
 * 添加设备时可选的一类设备: 显示的名称, 类型串(如 "Type_Linker")和图标资源 id
 */
public class DeviceType implements Serializable {

    private String name;
    private String type;
    private int icon;

    public DeviceType(String name, String type, int icon) {
        this.name = name;
        this.type = type;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }
}
