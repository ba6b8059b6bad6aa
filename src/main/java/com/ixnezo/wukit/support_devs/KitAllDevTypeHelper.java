/*
 * Builds the full table of supported device kinds once, as a lazily created singleton. The
 * constructor registers four entries: KitRfgwDevType for type 30 with sub-types 1 to 3,
 * KitWunengDevType for types 21 and 22, KitHtlDevType for 30/49, and KitDoorMagnetType for 30 with
 * 36, 39 or 43. The RF lookups return the first entry that accepts the pair and is also a
 * KitBaseRfDevType, so registration order decides the winner when several entries accept a pair.
 */
package com.ixnezo.wukit.support_devs;

import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.devdata.BaseRfDevinfo;
import com.ixnezo.wukit.support_devs.rfDoor_magnet.KitDoorMagnetType;
import com.ixnezo.wukit.support_devs.rfgw.KitRfgwDevType;
import com.ixnezo.wukit.support_devs.rfhtl.KitHtlDevType;
import com.ixnezo.wukit.support_devs.wuneng.KitWunengDevType;

public class KitAllDevTypeHelper extends KitDevTypeHelper {

	private static KitAllDevTypeHelper _instance = null;
	public static KitAllDevTypeHelper getInstance()
	{
		if(null == _instance) {
			_instance = new KitAllDevTypeHelper();
		}
		return _instance;
	}
	private KitAllDevTypeHelper(){
		int type[] = new int[]{30};
		int sub_type[][] = new int[][]{{1, 2, 3}};
		KitRfgwDevType rfgwType = new KitRfgwDevType(type,sub_type);
		supportDevType.add(rfgwType);
		
		type = new int[]{21, 22};
		// Each row of sub_type pairs with the type at the same index, so 21 and 22 both accept
		// sub-types 1, 2, 3, 4, 5, 7 and 8, with 6 absent.
		sub_type = new int[type.length][];
		for(int i =0;i< type.length;i++)
		{
			sub_type[i] = new int[]{1, 2, 3,
					4, 5, 7,
					8,
			};
		}

		supportDevType.add(new KitWunengDevType(type,sub_type));
		
		type = new int[]{30};
		sub_type = new int[][] { {49}};
		KitHtlDevType tHtl =  new KitHtlDevType(type,sub_type);
		supportDevType.add(tHtl);

        type = new int[]{30};
        sub_type = new int[][] { {36, 39, 43}};
        supportDevType.add(new KitDoorMagnetType(type,sub_type));
	}
	
	public BaseRfDev generateRfDev(int dev_id,int gw_id, byte dev_type, byte sub_type) 
	{
		BaseRfDev dev = null;
		for(KitBaseDevType type : supportDevType) {
			// An entry that accepts the pair but is not an RF type is skipped and does not end the
			// search; null means no RF entry matched.
			if(true == type.isMyType(dev_type, sub_type) && type instanceof KitBaseRfDevType) {
				dev = ((KitBaseRfDevType) type).generateRfSlave(dev_id, gw_id);
				break;
			}
		}
		return dev;
	}
	
	public BaseRfDevinfo getRfDevInfo(int dev_id,int gw_id, byte dev_type, byte sub_type)
	{
		BaseRfDevinfo info = null;
		for(KitBaseDevType type : supportDevType) {
			if(true == type.isMyType(dev_type, sub_type) && type instanceof KitBaseRfDevType) {
				info = ((KitBaseRfDevType) type).getRfSlaveInfo(dev_id, gw_id);
				break;
			}
		}
		return info;
	}
	
}
