package com.syvovio.ssc.quickconnect.model;

/** How the phone hands the router's settings to a new device. */
public enum ConnectModel {
	/** Broadcast over the phone's Wi-Fi while the device listens. */
	QuickConnect
}
