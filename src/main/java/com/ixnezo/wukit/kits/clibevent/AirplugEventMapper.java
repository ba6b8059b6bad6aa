package com.ixnezo.wukit.kits.clibevent;

/**
 * Maps the library's device data events (1284 to 1286: state, timer and electricity data
 * changed) to UE_MODIFY, so screens read the device again.
 */
public class AirplugEventMapper extends BaseEventMapper {
	public AirplugEventMapper(int min, int max) {
		super(min, max);
	}

	@Override
	protected int doMap(int event) {
		if (event >= 1284 && event <= 1286) {
			return UE_MODIFY;
		}
		return NOT_SUPPORT;
	}
}
