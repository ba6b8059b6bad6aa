/*
 * Holds an ordered list of device-kind entries that subclasses fill, and answers each query with
 * the first entry whose isMyType accepts the type and sub-type pair.
 */
package com.ixnezo.wukit.support_devs;

import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.devdata.BaseWifiDevInfo;

import java.util.ArrayList;

public class KitDevTypeHelper {

	/**
	 * isUnkownType reports true only when both the type and the sub-type equal -1.
	 */
	public static final byte UNKOWN_TYPE = -1;
		protected ArrayList<KitBaseDevType> supportDevType = new ArrayList<KitBaseDevType>();
		public KitDevTypeHelper() {
			
		}
		public void clearSupportDevTYpe(){
			supportDevType.clear();
		}
		public void addSupportDevType(KitBaseDevType type) {
			supportDevType.add(type);
		}
		
		public boolean isSupportType(int type, int sub_type)	{
			for(KitBaseDevType dtype : supportDevType) {
				if(true == dtype.isMyType(type, sub_type))
					return true;
			}
			return false;
		}
		/**
		 * Returns the first matching entry's answer, even when it is false, without checking later
		 * entries; false also means no entry matched.
		 */
		public boolean isRfSlave(int type, int sub_type)	{
			for(KitBaseDevType dtype : supportDevType) {
				if(true == dtype.isMyType(type, sub_type))
					return dtype.isRfSlave();
			}
			return false;
		}
		
		/**
		 * Null when no entry accepts the pair; generateDev below follows the same rule.
		 */
		public BaseWifiDevInfo getDevInfo(int ID, int type, int sub_type) {
			BaseWifiDevInfo info = null;
			for(KitBaseDevType dtype : supportDevType) {
				if(true == dtype.isMyType(type, sub_type)) {
					info = dtype.getDevInfo(ID);
					break;
				}
			}
			return info;
		}
		
		public BaseWifiDev generateDev(int ID, int type, int sub_type){
			BaseWifiDev dev = null;
			for(KitBaseDevType dtype : supportDevType) {
				if(true == dtype.isMyType(type, sub_type)) {
					dev = dtype.generateDev(ID);
					break;
				}
			}
			return dev;
		}
		
		public boolean isUnkownType(byte dev_type, byte sub_type) {
			if(dev_type == UNKOWN_TYPE && sub_type == UNKOWN_TYPE)
				return true;
			return false;
			
		}
}
