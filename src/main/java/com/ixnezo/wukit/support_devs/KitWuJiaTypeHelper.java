/*
 * Lazily created singleton whose table holds a single KitWunengDevType entry covering types 21 and
 * 22.
 */
package com.ixnezo.wukit.support_devs;

import com.ixnezo.wukit.support_devs.wuneng.KitWunengDevType;

public class KitWuJiaTypeHelper extends KitDevTypeHelper {
	
	private static KitWuJiaTypeHelper _instance = null;
	public static KitWuJiaTypeHelper getInstance()
	{
		if(null == _instance) {
			_instance = new KitWuJiaTypeHelper();
		}
		return _instance;
	}
	private KitWuJiaTypeHelper() {
		int type[] = new int[]{21, 22};
		// Both rows list sub-types 1 to 5, a narrower set than the all-device helper gives for the
		// same types.
		int sub_type[][] = new int[][]{{1, 2, 3,
			4, 5
	},
	{1, 2, 3,
			4, 5
	}};
		KitWunengDevType tRunneng = new KitWunengDevType(type,sub_type);
		supportDevType.add(tRunneng);
	}
}
