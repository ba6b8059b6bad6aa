package com.ixnezo.wukit.clibinterface;

/**
 * A plug's switch state.
 */
public class ClibEplugInfo {
	public boolean on_off;
}
