/*
 * Bundles what one file download needs: the camera serial number, the file description, the
 * destination path, a Handler for progress messages and the listener for callbacks, which
 * GetFileTool reads when it queues and reports a download.
 */
package com.syvovio.ipp.test.camrea.getfile;

import android.os.Handler;

import com.syvovio.ipp.activity.camera.model.FileData;

public class GetFileParams {
    /** 登录返回的 序列号 (每个摄像头, 只有唯一的一个这样的序列号) */
    public String serialNumber = "";
    /** 下载文件缩略图 */
    public FileData fileData;
    /** 下载图片存放文件*/
    public String toPath="";
    /** 下载状态监听handler*/
    public Handler handler;
    public GetFileTool.OnGetFileListener onGetFileListener;
    public GetFileParams(String serialNumber, FileData fileData, String toPath,Handler handler,GetFileTool.OnGetFileListener onGetFileListener) {
        this.serialNumber = serialNumber;
        this.fileData = fileData;
        this.toPath = toPath;
        this.handler=handler;
        this.onGetFileListener=onGetFileListener;
    }
    /**
     * Returns true in every case.
     */
    public boolean needGetFile(){
        return true;
    }



}
