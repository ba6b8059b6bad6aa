/*
 * Routes work to separate executors by kind, so tasks of one kind wait only behind each other.
 * There is an eight-thread pool for general work, several single-thread executors, and a
 * one-thread pool for downloads. A factory method also builds a one-thread executor that runs the
 * newest waiting task first.
 */
package com.syvovio.ipp.test;

import com.syvovio.ipp.utils.WzTool;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadTool {

    private static ExecutorService executorFindFile = Executors.newSingleThreadExecutor();
    private static ExecutorService executor = Executors.newFixedThreadPool(8);
    private static ExecutorService executorPlay = Executors.newSingleThreadExecutor();
    private static ExecutorService executorEZ = Executors.newSingleThreadExecutor();
    private static Executor getFileExecutor = Executors.newFixedThreadPool(1);

    public static void executorEZ(Runnable runnable) {
        executorEZ.execute(runnable);
        // Logs the count of waiting tasks, not running ones, and only when the executor is a
        // ThreadPoolExecutor.
        if (executorEZ instanceof ThreadPoolExecutor) {
            WzTool.log("提交了一个摄像头任务: 当前队列" + ((ThreadPoolExecutor) executorEZ).getQueue().size());
        }
    }

    public static void executePlay(Runnable runnable) {
        executorPlay.execute(runnable);
        if (executorPlay instanceof ThreadPoolExecutor) {
            WzTool.log("提交了一个播放界面任务: 当前队列" + ((ThreadPoolExecutor) executorPlay).getQueue().size());
        }
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
        if (executor instanceof ThreadPoolExecutor) {
            WzTool.log("提交了一个普通任务: 当前队列" + ((ThreadPoolExecutor) executor).getQueue().size());
        }
    }

    public static void executeFindFile(Runnable runnable) {
        WzTool.log("提交一个查询任务  ");
        if(executorFindFile!=null)
        {
            // shutdownNow interrupts a running lookup and discards queued ones. A fresh executor
            // then takes the new task, so earlier lookups give way to the latest.
            executorFindFile.shutdownNow();
        }
        executorFindFile = Executors.newSingleThreadExecutor();
        executorFindFile.execute(runnable);
    }

    public static void executeGetFile(Runnable runnable) {
        getFileExecutor.execute(runnable);
        if (getFileExecutor instanceof ThreadPoolExecutor) {
            WzTool.log("提交了一个下载任务: 当前队列" + ((ThreadPoolExecutor) getFileExecutor).getQueue().size());
        }
    }



    static public ThreadPoolExecutor newStackThreadExecutor() {
        ThreadPoolExecutor executor;
        // ThreadPoolExecutor queues through offer, so turning offer into offerFirst makes the
        // worker take the most recent task next. Submitting A, B and C while it is busy runs C,
        // then B, then A.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                return super.offerFirst(runnable);
            }
        }
        );
        return executor;
    }
}
