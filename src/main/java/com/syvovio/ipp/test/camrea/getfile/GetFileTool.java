/*
 * Serializes camera file downloads through one shared instance. getFileFromSdk checks the camera
 * login and the params, then queues a task on executorGetFile. That task waits in startGetFile
 * until the previous download's state returns to End or times out, marks BeginSuccess with a fresh
 * beginTime, and stores the params as currParams. The state, handle and timeouts are volatile
 * because executor threads, the polling loop and callers of stopGetFile all read and write them.
 * Two listener instances turn SDK progress callbacks into Handler messages.
 */
package com.syvovio.ipp.test.camrea.getfile;

import android.os.Message;

import com.syvovio.ipp.test.S;
import com.syvovio.ipp.test.ThreadTool;
import com.syvovio.ipp.test.camrea.CamreaTool;
import com.syvovio.ipp.utils.WzTool;

import java.util.concurrent.ThreadPoolExecutor;

public class GetFileTool {
    /**
     * Created eagerly when the class loads; the private constructor runs stopAllGetFile, so the
     * executor exists before any caller can queue work.
     */
    static GetFileTool getFileTool=new GetFileTool();

    /**
     * Nonzero marks an open download handle; only then does stopGetFile queue its reset onto the
     * executor.
     */
    public volatile long getFileHandler = 0;
    volatile GetFileState getFileState= GetFileState.End;
    volatile ThreadPoolExecutor executorGetFile = null;
    volatile long beginTime = 0L;
    /**
     * Both timeouts are milliseconds measured from beginTime; a downloadTimeOut of 0 switches the
     * download check off in startGetFile.
     */
    volatile long connectTimeOut=3000;//连接超时
    volatile long downloadTimeOut=6000;//下载超时
    public enum GetFileState {
        BeginSuccess, DownLoading, End
    }
    GetFileParams currParams;
    @Deprecated
    public final  OnGetFileListener onGetFileListener_RecordVideo= new OnGetFileListener() {
        @Override
        public void onGetFile(long status, long iPos, long iMax,long beginTime, GetFileParams getFileParams) {
            // Clearing the download timeout lets long downloads from this listener run without
            // startGetFile stopping them.
            downloadTimeOut=0;
            // Per the interface, an iMax of -1 signals the end of the file.
            if (iMax == -1) {
                //finish
                ThreadTool.execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                //downloading
                if (getFileParams.handler != null) {
                    // Progress goes out as S.downLoadPostion with position and size in arg1 and
                    // arg2; both are cast to int, so values above Integer.MAX_VALUE wrap.
                    Message message = getFileParams.handler.obtainMessage();
                    message.what = S.downLoadPostion;
                    message.arg1 = (int) iPos;
                    message.arg2 = (int) iMax;
                    getFileParams.handler.sendMessage(message);
                }
            }
        }
    };
    public final  OnGetFileListener onGetFileListener_ImageSamll= new OnGetFileListener() {
        @Override
        public void onGetFile(long status, long iPos, long iMax,long beginTime, final GetFileParams getFileParams) {
            // Restores the 6000 ms download timeout for small images.
            downloadTimeOut=6000;
            if (iMax == -1) {
                //finish
                ThreadTool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // On completion the handler gets an empty message with what 0, sent from a
                        // ThreadTool task rather than the callback thread.
                        if (getFileParams.handler != null) {
                            getFileParams.handler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        }
    };


    public interface OnGetFileListener {
        /**
         * @param status     int
         * @param iPos       H功能为当前下载位置，int
         * @param iMax       功能为下载的文件大小，为-1时，表示结束, int
         * @param iStartTime 请求开始时间戳
         * @param param      外界传来，不用管
         */
        void onGetFile(long status, long iPos, long iMax, long iStartTime, GetFileParams param);
    }
    public static GetFileTool getIntance() {
        return getFileTool;
    }
    private GetFileTool(){
        stopAllGetFile();
    }
    @Deprecated
    public  void stopGetFile() {
        // With an open handle, the reset runs on the executor after any tasks queued ahead of it.
        // Either way the state is also set to End on the caller thread, so a waiting startGetFile
        // can proceed without waiting for that task.
        if(getFileHandler!=0){
            executorGetFile.execute(new Runnable() {
                public void run() {
                    WzTool.log("stopGetFile: " + Thread.currentThread().getName());
                    getFileState= GetFileState.End;//停止下载.
                    getFileHandler = 0;
                }
            });
        }else{
            getFileState= GetFileState.End;//停止下载.
            WzTool.log("stopGetFile: " + Thread.currentThread().getName());
        }
        getFileState= GetFileState.End;//直接关闭标志，准备下一个
    }

    /**
     * 等待上一个下载结束或超时后, 标记新的下载开始
     */
    @Deprecated
    public  void startGetFile() {
        WzTool.log(  "startGetFile: 准备" + Thread.currentThread().getName());
        // Polls every 200 ms. Example: with BeginSuccess set at beginTime, a check at beginTime +
        // 3200 exceeds connectTimeOut of 3000 and calls stopGetFile, which sets End and ends the
        // loop. An interrupt is only logged, and the loop keeps waiting.
        while (!GetFileState.End.equals(getFileState)){
            try {
                WzTool.log("耗时"+getFileState+"---" + (System.currentTimeMillis() - beginTime) + "  " + Thread.currentThread());
                if (GetFileState.BeginSuccess.equals(getFileState)) {
                    if( System.currentTimeMillis() - beginTime >connectTimeOut){
                        WzTool.log("连接超时, ...............................关闭当前下载图片" + getFileHandler);
                        stopGetFile();
                    }
                }else if(GetFileState.DownLoading.equals(getFileState)) {
                    if(downloadTimeOut>0&&System.currentTimeMillis() - beginTime >downloadTimeOut){
                        WzTool.log("下载时间太长超时, ...............................关闭当前下载图片");
                        stopGetFile();
                    }
                }
                Thread.sleep(200);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
        // Claiming the slot resets beginTime so the timeouts count from this download's start.
        getFileState = GetFileState.BeginSuccess;
        beginTime = System.currentTimeMillis();
        WzTool.log("startGetFile: 成功" + Thread.currentThread().getName() + "  beginTime:" + beginTime);
    }

    /**
     * 关闭所有下载
     */
    public void stopAllGetFile() {
        // Clearing the queue discards downloads that have not started; a task already running
        // keeps running.
        if(executorGetFile !=null){
            executorGetFile.getQueue().clear();
        }else{
            executorGetFile = ThreadTool.newStackThreadExecutor();
        }
        stopGetFile();
    }

    @Deprecated
    public void  getFileFromSdk(final GetFileParams params){
        //检查是否网络通了链接
        if (!CamreaTool.checkLogin(params.serialNumber)) {
            return;
        }
        // Requires a file name and a non-empty destination path; otherwise nothing is queued.
        if (params.fileData != null && params.fileData.sFileName != null && params.toPath != null
                && params.toPath.length() >= 1) {
            WzTool.log("当前 getFile size:" + executorGetFile.getQueue().size());
            executorGetFile.execute(new Runnable() {
                @Override
                public void run() {
                    // Blocks this executor thread until the previous download ends or times out,
                    // then records the params as the current download.
                    startGetFile();
                    currParams = params;
                }
            });
        }

    }

}
