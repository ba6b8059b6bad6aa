/*
 * Thread subclass whose run executes the normal Thread body and then, in a finally block that runs
 * even if the body throws, removes its own id from the CHThreadManager map so it no longer counts
 * toward the thread limit.
 */
package com.syvovio.baseapi.thread;

public class CHThread extends Thread
{

	public CHThread()
	{
		super();

	}

	public CHThread(Runnable target, String name)
	{
		super(target, name);
	}

	public CHThread(Runnable target)
	{
		super(target);
	}

	public CHThread(String name)
	{
		super(name);
	}

	@Override
	public synchronized void start()
	{
		super.start();
	}

	@Override
	public State getState()
	{
		return super.getState();
	}

	@Override
	public void run()
	{
		try
		{
			super.run();
		}
		finally
		{
			// when thread stand alone, remove it from parent
			CHThreadManager.getInstance().removeDeadThread(this.getId());
		}
	}

}
