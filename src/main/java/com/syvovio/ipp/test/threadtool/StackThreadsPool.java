package com.syvovio.ipp.test.threadtool;

/**
 * Holds no state, so every instance behaves the same way.
 */
public class StackThreadsPool {
    /*
     * 线程池主要的任务
     *
	 * *使用方式： StackThreadsPool pool = new StackThreadsPool();
	 * pool.execute(new Runnable(){...});
	 */
    public void execute(Runnable e) {

    }
}
