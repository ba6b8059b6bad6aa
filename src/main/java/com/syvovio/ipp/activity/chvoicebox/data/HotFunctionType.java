/*
 * Describes one hot function entry of the smart speaker: a title, a message text, the requesttype
 * parameter value for it and an int icon. All four are set at once through the only constructor
 * and can be changed later through setters.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

/**
 * @描述   智能音响热门功能类
 */

public class HotFunctionType {
    private String functionInfo; // 功能信息
    private String functionMsg; // 功能内容
    private String type; // 热门功能requesttype对应参数
    private int icon;  // 每个功能对应图标

    /**
     * There is no no-argument constructor, so every instance needs all four values, and null
     * strings are accepted and stored as they are.
     */
    public HotFunctionType(String functionInfo, String functionMsg, String type, int icon) {
        this.functionInfo = functionInfo;
        this.functionMsg = functionMsg;
        this.type = type;
        this.icon = icon;
    }

    public String getFunctionInfo() {
        return functionInfo;
    }

    public void setFunctionInfo(String functionInfo) {
        this.functionInfo = functionInfo;
    }

    public String getFunctionMsg() {
        return functionMsg;
    }

    public void setFunctionMsg(String functionMsg) {
        this.functionMsg = functionMsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "HotFunctionType{" +
                "functionInfo='" + functionInfo + '\'' +
                ", functionMsg='" + functionMsg + '\'' +
                ", type='" + type + '\'' +
                ", icon=" + icon +
                '}';
    }
}
