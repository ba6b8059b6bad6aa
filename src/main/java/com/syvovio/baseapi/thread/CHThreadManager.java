package com.syvovio.baseapi.thread;

import android.os.Handler;
import android.os.Looper;

import com.syvovio.baseapi.Constant;

import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 描述:线程管理器,底层调用java线程技术实现;
 */
public class CHThreadManager
{

	private static final int MAX_THREAD_NUM = 10;// 最大支持10个线程
	/** 线程对象集合 */
	HashMap<Long, CHThread> mapThreads = new HashMap<Long, CHThread>();
	private static CHThreadManager instance;
	private static int ERR_OUT_OF_MAX = -1;
	/** main UI handler, which is used by widget */
	// 定义主线程handler
	private Handler gMainHandler = null;
	/** maximum num of threads */
	private int maxThreads = 5;

	private CHThreadManager()
	{
		Executors.newFixedThreadPool(MAX_THREAD_NUM);
		gMainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * @Description:获取单例
	 * @return CHThreadManger
	 */
	public static CHThreadManager getInstance()
	{
		synchronized (Constant.lock)
		{
			if (null == instance)
			{
				instance = new CHThreadManager();
			}
			return instance;
		}
	}

	/**
	 * @Description:创建线程
	 * @param runnable
	 *            class which implements Runnable interface
	 * @return the id of the thread.
	 */
	public synchronized long createThread(Runnable runnable)
	{

		int iCount = getThreadCount();
		if (iCount >= maxThreads)
		{
			return ERR_OUT_OF_MAX;
		}

		CHThread thread = new CHThread(runnable);
		mapThreads.put(thread.getId(), thread);
		return thread.getId();
	}

	/**
	 * @Description:设置最大线程个数(0<=num<=Integer.MAX_VALUE)
	 * @param num
	 *            the number, int type
	 * @return if successful, return true, else return false.
	 */
	public boolean setMaxThreadCount(int num)
	{

		if (!(num < 0) && !(num > Integer.MAX_VALUE))
		{
			maxThreads = num;
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * @Description:获取最大线程个数
	 * @return the max num of threads
	 */
	public int gettMaxThreadCount()
	{
		return maxThreads;
	}

	/**
	 * @Description:开启线程
	 * @param id
	 *            the id of the thread
	 * @return if successful, return true, else return false.
	 */
	public boolean startThread(long id)
	{

		if (null == getThreadForId(id))
		{
			return false;
		}
		else
		{
			getThreadForId(id).start();// 启动线程
			return true;
		}
	}

	/**
	 * @Description:根据线程id，返回线程对象
	 * @param id
	 *            the id of the thread
	 * @return the thread object
	 */
	public synchronized Thread getThreadForId(long id)
	{
		return mapThreads.get(id);
	}

	/**
	 * @Description:获取正在运行或者等待运行的线程个数
	 * @return the number, int type
	 */
	public synchronized int getThreadCount()
	{
		return mapThreads.size();
	}

	/**
	 * @Description:暂停线程
	 * @param id
	 *            the id of the thread
	 * @return if successful, return true, else return false.
	 */
	public synchronized boolean pauseThread(long id)
	{

		if (null == getThreadForId(id))
		{
			return false;
		}
		else
		{
			Thread thread = getThreadForId(id);
			try
			{
				thread.suspend();
				removeDeadThread(id);

			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}

			return true;
		}

	}

	/**
	 * @Description:清理线程内存
	 * @return the threads count which have been cleared.
	 */
	public synchronized int clearThreads()
	{
		int i = 0;
		HashMap<Long, CHThread> failed = new HashMap<Long, CHThread>();
		for (long id : mapThreads.keySet())
		{
			try
			{
				mapThreads.get(id).stop();
				i++;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				failed.put(id, mapThreads.get(id));
			}
		}
		mapThreads.clear();
		mapThreads.putAll(failed);

		return i;
	}

	protected synchronized void removeDeadThread(long id)
	{
		mapThreads.remove(id);
	}

	public Handler getMainHandler()
	{
		return gMainHandler;
	}
}
