/*
 * Turns the library's two control results into the kit's control events, so a screen learns
 * whether its last command took effect; any other event maps to NOT_SUPPORT.
 */
package com.ixnezo.wukit.kits.clibevent;

/**
 * Maps the library's control results to CE_CTRL_OK and CE_CTRL_FAIL.
 */
public class CtrlEventMapper extends BaseEventMapper {
	public static final int CLIB_CTRL_OK = 1801;
	public static final int CLIB_CTRL_FAIL = 1802;

	/**
	 * The range given here is handed on to BaseEventMapper; doMap below decides only between 1801,
	 * 1802 and the rest.
	 */
	public CtrlEventMapper(int min, int max) {
		super(min, max);
	}

	@Override
	protected int doMap(int event) {
		switch (event) {
			case CLIB_CTRL_OK:
				return CE_CTRL_OK;
			case CLIB_CTRL_FAIL:
				return CE_CTRL_FAIL;
			default:
				return NOT_SUPPORT;
		}
	}
}
