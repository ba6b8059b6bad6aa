/*
 * Request envelope whose constructor installs an empty SystemBean, so getSystem is non-null right
 * after construction.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

/**
 * 实例化意义或使用图： 带ai的请求外层实体；system 在创建时就已存在
 */
public class SuperBowlRequestHasAiBaseBean<T> extends SuperBowlRequstBaseBean<T> {

    public SuperBowlRequestHasAiBaseBean() {
        setSystem(new SystemBean());
    }
}
