/*
 * Serializable holder for one entry of the add-scene screen: a function name, hint text, display
 * name, icon flags, picture name and scene type. Its three constructors fill different subsets of
 * these. Fields a constructor leaves out keep Java defaults: null, false or 0.
 */
package com.syvovio.ipp.activity.sight.bean;

import java.io.Serializable;

public class AddSightBean implements Serializable {
    public String functionName;//名称
    public boolean isShowIcon;//图标是否显示
    public String showHintVaule;//提示语
    public String showFunctionName;//场景设置显示名称
    public boolean isHasIconValue;//图标的值
    public String picName;//图标
    /**
     * The no-arg constructor leaves this at 0; the other three take it as a parameter.
     */
    public int sceneType = 0;//场景type

    public AddSightBean() {
    }

    public AddSightBean(String functionName, boolean isShowIcon, String showHintVaule, int sceneType) {
        this.functionName = functionName;
        this.isShowIcon = isShowIcon;
        this.showHintVaule = showHintVaule;
        this.sceneType = sceneType;
    }

    public AddSightBean(String functionName, boolean isShowIcon, String showHintVaule, String picName, boolean isHasIconValue, int sceneType) {
        this.functionName = functionName;
        this.isHasIconValue = isHasIconValue;
        this.isShowIcon = isShowIcon;
        this.showHintVaule = showHintVaule;
        this.picName = picName;
        this.sceneType = sceneType;
    }

    public AddSightBean(String functionName, String showFunctionName, int sceneType) {
        this.functionName = functionName;
        this.showFunctionName = showFunctionName;
        this.sceneType = sceneType;
    }
}
