/*
 * Singleton that passes each native event to the registered processors. dispatchEvent first checks
 * an optional ClibEventFilter under the instance lock. If the event is not filtered, it gets a new
 * id and goes to every processor whose isCareEvent accepts the code. Processors are deduplicated
 * with isSame, and removing one also calls its quitEventProc.
 */
package com.ixnezo.wukit.kits.clibevent;

import java.util.concurrent.CopyOnWriteArrayList;

public class ClibEventDispachter {

	// smart config removes its processor from its own thread while events are dispatched here
	private CopyOnWriteArrayList<ClibEventApi> procs = new CopyOnWriteArrayList<ClibEventApi>();
	/**
	 * Ids start at 1 with the first dispatched event. The counter is incremented outside any lock.
	 */
	private long eventId = 0;
	
	private static ClibEventDispachter _instance = null;
	private ClibEventDispachter()
	{
		
	}
	
	private ClibEventFilter eventFilter;
	
	
	/**
	 * Created lazily without locking.
	 */
	public static ClibEventDispachter getInstance()
	{
		if(_instance == null)
		{
			_instance = new ClibEventDispachter();
		}
		return _instance;
	}
	
	public long generateEventId()
	{
		return ++eventId;
	}


	/**
	 * Unlike the overload below, this one does not take the instance lock.
	 */
	public void addFiltRule(int event,int obj_handle,int errno,int filterType)
	{
		if(eventFilter == null)
		{
			eventFilter = new ClibEventFilter();
		}
		eventFilter.addRule(event, obj_handle, errno, filterType);
	}
	
	public synchronized void addFiltRule(int event,int obj_handle,int errno,int filterType,ClibEventApi proc)
	{
		if(eventFilter == null)
		{
			eventFilter = new ClibEventFilter();
		}
		try {
			synchronized (eventFilter) {
				eventFilter.addRule(event, obj_handle, errno, filterType, proc);
			}
		} catch (NullPointerException e) {
		}
	}

	public synchronized void removeRule(int event,ClibEventApi proc)
	{
		try {
			synchronized (eventFilter) {
				if(eventFilter != null)
				{
					eventFilter.removeRule(event, proc);
					// Once the last rule is removed the filter is dropped, so dispatchEvent skips
					// the filter check.
					if(eventFilter.isEmpty())
					{
						clearFiltRule();
					}
				}
			}
		} catch (NullPointerException e) {
		}
	}
	public synchronized void clearFiltRule()
	{
		if(eventFilter != null)
		{
			eventFilter.clear();
			eventFilter = null;
		}
	}
	
	public void dispatchEvent(int event,int obj_handle,int errno)
	{
		synchronized (this) {
			// Only the filter check holds the lock. Delivery below runs unlocked, so processors
			// may change rules while an event is delivered.
			if(eventFilter != null && eventFilter.filtEvent(event, obj_handle, errno))
			{
				return;
			}
		}
		long evtId = generateEventId();
		// The loop walks a snapshot of the list, so processors added or removed during delivery do
		// not affect this event.
		for (ClibEventApi tmp : procs) {
			if(tmp.isCareEvent(event))
			{
				tmp.procEvent(event, obj_handle, errno,evtId);
			}
		}
		
	}
	
	public void addEvenProc(ClibEventApi proc)
	{
		if(findEventProc(proc) == null)
		{
			procs.add(proc);
		}
	}
	
	public void removeEventProc(ClibEventApi proc)
	{
		
		ClibEventApi tmp = findEventProc(proc);
		if(tmp != null)
		{
			// Removed before quitting, so the dispatcher posts nothing more to a processor that is
			// shutting down.
			procs.remove(tmp);
			tmp.quitEventProc();
		}
	}
	
	public ClibEventApi findEventProc(String name)
	{
		for (ClibEventApi tmp : procs) {
			if(tmp.getProcName().equals(name))
			{
				return tmp;
			}
		}
		return null;
	}
	
	public ClibEventApi findEventProc(ClibEventApi proc)
	{
		for (ClibEventApi tmp : procs) {
			if(tmp.isSame(proc))
			{
				return tmp;
			}
		}
		return null;
	}
	
	public void removeEventProc(String name)
	{
		// Matches by name; only the first match is quit and removed.
		for (ClibEventApi tmp : procs) {
			if(tmp.getProcName().equals(name))
			{
				tmp.quitEventProc();
				procs.remove(tmp);
				break;
			}
		}
	}
	
	public void removeAll()
	{
		// Every processor is told to quit before the list is emptied.
		for (ClibEventApi tmp : procs) {
			tmp.quitEventProc();
		}
		procs.clear();
	}

	
}
