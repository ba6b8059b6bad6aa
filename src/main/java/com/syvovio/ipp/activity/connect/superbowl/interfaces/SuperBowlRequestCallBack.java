/*
 * Called by BasePresenter.startRequest on its worker thread: success receives the parsed bean for
 * response code 0, and every other outcome gets a short failure message.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlResponseBaseBean;

/**
 * 网络请求回调
 * @param <T>
 */
public interface SuperBowlRequestCallBack<T> {
    public void requestSuccess(SuperBowlResponseBaseBean<T> responseBaseBean);

    public void requestFail(String failMsg);
}
