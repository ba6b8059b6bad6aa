/*
 * Serializable record for one newly joined device, carrying id, name, type and linker. The fields
 * are changed through setters as the rename page works through the devices one by one.
 */
package com.syvovio.ipp.activity.connect;

import java.io.Serializable;

/**
 * 新加入的从设备: id, 名称, 类型(产品 id)和所属网关, 在改名页面逐个改名
 */
public class RenameDeviceInfo implements Serializable {

    private String id;
    private String name;
    /**
     * type is public, unlike the other fields, so it can be written directly as well as through
     * setType.
     */
    public String type;
    private String linker;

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

    public String getLinker() {
        return linker;
    }

    public void setLinker(String linker) {
        this.linker = linker;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
