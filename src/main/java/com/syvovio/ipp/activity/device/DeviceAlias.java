package com.syvovio.ipp.activity.device;

/**
 * A device's alias, an element of DeviceAliasList's devlist.
 */
public class DeviceAlias {
}
