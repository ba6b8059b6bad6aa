package com.ixnezo.wukit.clibinterface;

/**
 * Firmware versions of a device: the running one and the one offered.
 */
public class ClibModuleVersion {
	public String soft_version;
	public String upgrade_version;
}
