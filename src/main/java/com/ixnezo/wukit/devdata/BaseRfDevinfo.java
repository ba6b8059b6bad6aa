package com.ixnezo.wukit.devdata;

import com.ixnezo.wukit.clibinterface.ClibRfDevCommInfo;

/**
 * Data of an RF slave; each slave type adds its own blocks.
 */
public class BaseRfDevinfo {
	public ClibRfDevCommInfo commonInfo;
}
