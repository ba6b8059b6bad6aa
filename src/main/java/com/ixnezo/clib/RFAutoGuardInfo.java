package com.ixnezo.clib;

/**
 * Library data that the app holds but does not read here.
 */
public class RFAutoGuardInfo {
}
