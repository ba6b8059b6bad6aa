package com.ixnezo.wukit.utils;

/**
 * Which kit the app runs: it decides the device types the kit supports.
 */
public class KitConfig {
	public enum KitType {
		KT_ALL,
		KT_RF_HTL,
		KT_EPLUG
	}

	private static KitConfig _instance = null;
	private KitType kitType = KitType.KT_ALL;

	public static KitConfig getInstance() {
		if (_instance == null) {
			_instance = new KitConfig();
		}
		return _instance;
	}

	public KitType getKitType() {
		return kitType;
	}

	public void setKitType(KitType kitType) {
		this.kitType = kitType;
	}
}
