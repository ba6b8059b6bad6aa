/*
 * A worker thread that fetches the URL with an HttpClient GET and writes the bytes into a local
 * file from startPosition on. It adds its progress to the static downloadSize, which all instances
 * share and a monitoring thread reads. When the stream ends, the range is reached or the thread is
 * interrupted, finished is set if the file holds at least endPosition bytes. This is how a caller
 * tells success from an error or a cut-off download.
 */
package com.syvovio.chmobile.upgrade;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载线程
 */
public class DownloadChildThread extends Thread {

    private static final int BUFFER_SIZE = 1024 * 10;
    // 标识符,表示该线程获取下载位置和结束位置范围内的资源
    private int startPosition;
    private int endPosition;
    private int curPosition;         //当前下载位置

    /**
     * Static, so it adds up bytes across all instances; this class never resets it, so the caller
     * must clear it before each download.
     */
    public static volatile int downloadSize = 0;         //已经下载的内容大小
    /**
     * Written by run and read from the monitoring thread; stays false after any IOException.
     */
    private volatile boolean finished = false;                //该线程是否完成下载的任务
    private URL url;
    private File file;

    /*
        参数：	URL表示该线程要从哪个URL下载文件
        file表示下载文件
        startPosition表示该线程从开始的位置
        endPosition表示该线程下载结束位置
     */
    public DownloadChildThread(URL url, File file,
                                 int startPosition, int endPosition) {
        this.url = url;
        this.file = file;
        this.startPosition = startPosition;
        this.curPosition = startPosition;
        this.endPosition = endPosition ;
        System.out.println("下载地址："+url);
        System.out.println("初始下载："+startPosition);
        System.out.println("下载终点："+endPosition);
    }

    @Override
    public void run(){

        BufferedInputStream bis = null;
        RandomAccessFile fos = null;
        byte[] buf = new byte[BUFFER_SIZE];
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url.toString());

        HttpEntity entity = null;
        InputStream is = null;
        try {
            URLConnection con = url.openConnection();
            con.setAllowUserInteraction(true);
            // 设置当前线程下载的起点，终点
            con.setRequestProperty("Range", "bytes=" + startPosition+ "-" + endPosition);
            //使用java的RandomAccessFile对文件进行随机读写操作
            fos = new RandomAccessFile(file, "rw");
            //去掉旧文件起点之后的内容，免得残留的尾部混入安装包
            fos.setLength(startPosition);
            //设置开始写文件的位置
            fos.seek(startPosition);

            HttpResponse httpResp = client.execute(get);
            entity = httpResp.getEntity();
            int len = (int) entity.getContentLength();

            Log.isLoggable("DownTag", len);
            is = entity.getContent();
            bis = new BufferedInputStream(is);


            int readLen = 0;
            System.out.println("----curPosition:"+curPosition);
            System.out.println("----endPosition:"+endPosition);
            // Stops at end of stream, when curPosition reaches endPosition, or on an interrupt,
            // which the monitor sends after a stall.
            while(curPosition < endPosition && !isInterrupted()) {
                int bufferLen = bis.read(buf, 0, BUFFER_SIZE);
                if (bufferLen == -1){
                    break;
                }else{
                    readLen = bufferLen;
                }
                fos.write(buf, 0, readLen);
                curPosition = curPosition + readLen;

                // Bytes written past endPosition are not counted. Example: with endPosition 100
                // and curPosition 95, a 10-byte read gives 105 and adds 10 - 5 + 1 = 6.
                if(curPosition > endPosition) {
                    downloadSize += readLen - (curPosition - endPosition) + 1;
                } else {
                    downloadSize += readLen;
                    System.out.println("curPosition is:"+curPosition );
                    System.out.println("endPosition is:"+endPosition );
                }
            }
            long apkSize = file.length();
            System.out.println("apk的大小是："+apkSize);
            System.out.println("块数："+endPosition);

            // Compares the length of the whole file with endPosition, e.g. a 5000-byte file with
            // endPosition 5000 counts as finished.
            if(apkSize >= endPosition){
                finished = true;
            }

        } catch (IOException e) {
            // An IOException ends the thread with finished still false, which the monitor sees as
            // a dead, unfinished worker.
            Log.d(getName() + " Error:", String.valueOf(e.getMessage()), e);
        } finally {
            try {
                if(bis != null)
                    bis.close();
                if(fos != null)
                    fos.close();
                if(is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            client.getConnectionManager().shutdown();
        }
    }

    public boolean isFinished() { //判断线程是否完成下载
        return finished;
    }

    public int getDownloadSize() { //已经下载的内容大小
        return downloadSize;
    }
}
