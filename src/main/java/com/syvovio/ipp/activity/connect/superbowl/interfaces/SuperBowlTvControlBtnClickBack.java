/*
 * Reports a remote control button click by its position.
 */
package com.syvovio.ipp.activity.connect.superbowl.interfaces;

public interface SuperBowlTvControlBtnClickBack {
    /**
     * 监听遥控器点击回调
     *
     * @param postion
     */
    public void btnClicked(int postion);

}
