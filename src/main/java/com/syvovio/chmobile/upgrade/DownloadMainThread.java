/*
 * Runs a download: it reads the content length, starts DownloadChildThread workers, polls them
 * once a second and reports through the optional IJSCommonCallback. Both constructors set
 * threadNum to 1, so one worker fetches 0..fileSize. Polling ends when every worker has finished,
 * when an unfinished worker has died, or after 30 polls with no change in the percentage; in that
 * last case the workers are interrupted. Success is reported only if every worker finished; a zero
 * or unknown length, or any exception, reports failure.
 */
package com.syvovio.chmobile.upgrade;

import android.util.Log;

import com.syvovio.chmobile.intf.io.ChNativeIO;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 主线程，用于监控下载进度，创建子下载线程进行下载
 */
public class DownloadMainThread extends Thread {

    private int blockSize = 0, 				//每条线程下载的大小
            fileSize = 0,				//下载文件总大小
            downProgress = 0,			//下载进度
            progressMark = 0,			//下载进度标识
            sameDownProgressCount = 0,	//下载进度停滞次数
            threadNum = 1;				//线程数


    private String urlStr = "";
    private String fileName = "";
    private String successKey = "";
    private String failKey = "";
    /**
     * Stays null with the two-argument constructor, and then no outcome is reported.
     */
    private ChNativeIO.IJSCommonCallback jsCallback = null;

    public DownloadMainThread(String strUrl, String fName) {
        System.out.println("下载路径："+strUrl);
        System.out.println("保存路径："+fName);
        urlStr = strUrl;
        threadNum = 1;
        fileName = fName;
    }
    public DownloadMainThread(String strUrl, String fName,String sKey,String fKey,ChNativeIO.IJSCommonCallback jscb) {
        System.out.println("下载路径："+strUrl);
        System.out.println("保存路径："+fName);
        urlStr = strUrl;
        threadNum = 1;
        fileName = fName;
        successKey = sKey;
        failKey = fKey;
        jsCallback = jscb;
    }

    @Override
    public void run() {
        // Cleared first because the counter is static and would otherwise still hold an earlier
        // download's bytes.
        DownloadChildThread.downloadSize = 0;
        DownloadChildThread[] threads = new DownloadChildThread[threadNum];
        URL url = null;
        try {
            url = new URL(urlStr);
            URLConnection conn = url.openConnection();

            System.out.println("url is:" + url);
            // Gives -1 when no length is sent, and the fileSize > 0 check below reports that as a
            // failure.
            fileSize = conn.getContentLength();//根据响应获取文件大小
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }

            if (fileSize > 0) {
                blockSize = fileSize / threadNum;//设置每条线程下载文件的大小
                File file = new File(fileName);

                for (int i = 0; i < threadNum; i++) {
                    //创建下载线程，按顺序下载文件
                    threads[i] = new DownloadChildThread(url, file, 0, blockSize);
                    threads[i].setName("Thread" + i);
                    threads[i].start();                //启动，执行下载任务。
                }

                boolean isFinished = false;
                while (!isFinished) {                //判断所有线程是否完成下载
                    isFinished = true;
                    boolean isEnded = false;             //有线程未完成就已结束（出错）
                    for (int i = 0; i < threads.length; i++) {
                        if (!threads[i].isFinished()) {
                            isFinished = false;
                            // A worker that stopped without finishing has failed, so polling
                            // stops.
                            isEnded |= !threads[i].isAlive();
                        }
                    }
                    if (isEnded) {
                        break;
                    }

                    //根据已下载的文件大小获取已下载的比例，设置出进度条
                    System.out.println("----downloadSize:" + DownloadChildThread.downloadSize + "---fileSize:" + fileSize);
                    // long 运算，避免大文件时乘以 100 溢出
                    downProgress = (int) ((long) DownloadChildThread.downloadSize * 100 / fileSize);
                    // E.g. 512000 of 2048000 bytes gives 51200000 / 2048000 = 25; an int product
                    // would overflow once downloadSize passes 21474836.
                    System.out.println("下载进度：" + downProgress);

                    //加入下载进度停滞比较代码
                    if (downProgress == progressMark) {
                        // progressMark starts at 0, so polls before the first whole percent count
                        // as stalls too; 30 polls at one second each is about 30 s.
                        sameDownProgressCount = sameDownProgressCount + 1;
                        if (sameDownProgressCount == 30) {//超过30s
                            System.out.println("======超时=====");
                            sameDownProgressCount = 0;
                            for (int j = 0; j < threads.length; j++) {
                                threads[j].interrupt();
                            }
                            break;
                        }
                    } else {
                        sameDownProgressCount = 0;
                    }
                    Thread.sleep(1000);//每隔一秒刷新一次进度

                    // Set after the sleep so the next poll compares against this one.
                    progressMark = downProgress;
                }
                if(jsCallback != null){
                    boolean isSuccess = true;
                    for (int i = 0; i < threads.length; i++) {
                        if (!threads[i].isFinished()) {
                            isSuccess = false;
                        }
                    }
                    jsCallback.callbac(successKey, failKey,isSuccess,"下载成功");
                }

            } else {
                System.out.println("读取服务器 总大小有误，不启动下载!");
                if(jsCallback != null){
                    jsCallback.callbac(successKey, failKey,false,"读取服务器 总大小有误，不启动下载!");
                }
            }
        } catch (Exception e) {
            // Also catches the InterruptedException from sleep; every case is reported as a
            // failure.
            Log.e("download", e.toString());
            if(jsCallback != null){
                jsCallback.callbac(successKey, failKey,false,"下载失败");
            }
        }
    }
}
