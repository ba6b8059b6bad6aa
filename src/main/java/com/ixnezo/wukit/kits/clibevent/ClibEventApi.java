package com.ixnezo.wukit.kits.clibevent;

/**
 * A processor of native events, registered with ClibEventDispachter.
 */
public interface ClibEventApi {
	void addEventRange(int min, int max);

	boolean isSame(ClibEventApi event);

	String getProcName();

	boolean isCareEvent(int event);

	void procEvent(int event, int objHandle, int errno, long eventId);

	void quitEventProc();

	/** True when the processor handles events on its own thread. */
	boolean isIndpThread();
}
