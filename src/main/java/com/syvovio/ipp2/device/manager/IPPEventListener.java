package com.syvovio.ipp2.device.manager;

/**
 * Receives the events of the devices IPPControlManager serves, cloud and local.
 */
public interface IPPEventListener {
	void handlerDeviceEvent(IPPEvent event);
}
