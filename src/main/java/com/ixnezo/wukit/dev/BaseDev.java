package com.ixnezo.wukit.dev;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.clibinterface.ClibModuleVersion;
import com.ixnezo.wukit.kits.KitRs;

/**
 * A device the kit knows by its handle: a Wi-Fi device or an RF slave.
 */
public abstract class BaseDev {
	public abstract int getHandle();

	public abstract long getSn();

	public abstract boolean isOnline();

	/** Sets the name the device shows; returns a KitRs code. */
	public abstract int rename(String name);

	/** Firmware versions, or null when the device reports none. */
	public ClibModuleVersion getVersionInfo() {
		return null;
	}

	/** Asks whether a firmware upgrade of this type is offered. */
	public int versionCheck(int type) {
		return KitRs.clibRsMap(CLib.ClDevUpgradeCheck(getHandle(), type));
	}

	/** Upgrades the firmware from this address. */
	public int update(String url) {
		return KitRs.clibRsMap(CLib.ClDevUpgrade(getHandle(), url));
	}
}
