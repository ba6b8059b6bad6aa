package com.ixnezo.wukit.utils;

import com.ixnezo.wukit.kits.BaseKit;
import com.ixnezo.wukit.support_devs.KitDevTypeHelper;
import com.ixnezo.wukit.user.KitUserManager;

/**
 * The kit's shared objects, set by BaseKit.init: the running kit, its user manager and the
 * registry of the device types it supports.
 */
public class KitShareData {
	public static BaseKit kit;
	public static KitUserManager userManager;
	public static KitDevTypeHelper devTypeHelper;
}
