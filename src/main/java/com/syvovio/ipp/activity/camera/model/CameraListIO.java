/*
 * Result object that adds a list of CameraIO entries to BaseResult; the Devlist accessors read and
 * replace the cameralist field.
 */
package com.syvovio.ipp.activity.camera.model;

import com.syvovio.ipp.bean.BaseResult;

import java.util.ArrayList;

public class CameraListIO extends BaseResult {

    private ArrayList<CameraIO> cameralist;

    public ArrayList<CameraIO> getDevlist() {
        return cameralist;
    }

    public void setDevlist(ArrayList<CameraIO> cameralist) {
        this.cameralist = cameralist;
    }
}
