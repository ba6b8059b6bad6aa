package com.ixnezo.clib;

/**
 * A door magnet's own data.
 */
public class RFDoorMagnetInfo {
	public RFDoorMagnetState stat;
	public RFAutoGuardInfo auto_on;
	public RFAutoGuardInfo auto_off;
}
