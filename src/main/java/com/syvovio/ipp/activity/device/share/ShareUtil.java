/*
 * Singleton helper for sharing. It filters fetched share lists down to bound devices that can be
 * shared, using DeviceController's device list. It also stores preset shares in SharedPreferences
 * and keeps a string tag that callers read after a delete request. The two refresh methods both
 * issue the same DeviceController.getAllDevice request.
 */
package com.syvovio.ipp.activity.device.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.utils.AccountUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 分享工具类
 *
 */
public class ShareUtil {
	
	private static ShareUtil util;
	
	/**
	 * Starts empty and is set and read only through the accessors below.
	 */
	private String sDelShareTag = "";

	//分享保存
	public static final String PRESET_SHARE_NAME = "preset_share_name_";
	public static final String PRESET_SHARE = "preset_share";

	
	private ShareUtil() {
		
	}

	/**
	 * 是否在删除分享列表请求返回后刷新分享列表
	 */
	public String getDelShareTag() {
		return sDelShareTag;
	}
	
	/**
	 * 设置是否在删除分享列表请求返回后刷新分享列表的标志
	 */
	public void setDelShareTag(String sDelShareTag) {
		this.sDelShareTag = sDelShareTag;
	}
	
	public static ShareUtil getInstance() {
		if (util == null) {
			synchronized (ShareUtil.class) {
				if (util == null) {
					util = new ShareUtil();
				}
			}
		}
		
		return util;
	}
	
	/**
	 * 把获取到的设备里面只获取已绑定的设备
	 * @param shareList 要分享的设备
	 * @return
	 */
	public List<ShareDevInfo> filterDev(List<ShareDevInfo> shareList) {
		// Every bound camera contributes its camera id without the canShare check. Every other
		// bound device contributes its device id only if canShare accepts its type. Each id is
		// followed by a comma.
		List<ComDevice> bindList = DeviceController.getInstance().getAllDevice();
		Log.v("ShareUtil", "bindList size:::" + bindList.size());
		
		StringBuilder builder = new StringBuilder();
		for (ComDevice comDevice : bindList) {
			
			if (comDevice.isBinder()) {
				
				if ("CAMERA".equals(comDevice.getComDeviceTypeId())) {
					builder.append(comDevice.getCameraId()+",");
					continue;
				}
				if (canShare(comDevice.getComDeviceTypeId())) {
					builder.append(comDevice.getComDeviceId()+",");
					Log.v("ShareUtil", "ComDeviceId:::" + comDevice.getComDeviceId());
				}
				
			}
		}
		
		String bindDevs = builder.toString();
		Iterator<ShareDevInfo> it = shareList.iterator();
		while (it.hasNext()) {
			ShareDevInfo info = it.next();
			
			// Membership is an exact id match against the comma-joined string. Devices
			// that are not found are removed from the caller's list.
			if (!("," + bindDevs).contains("," + info.devid + ",")) {
				it.remove();
				continue;
			}
			
			//如果是联动的，每个只有一个
			if ("0".equals(info.devtype)) {
	        	continue;
	        }
			
			//去除设备名中最后一个#及其后的部分
			List<ComDevice> allDevice = DeviceController.getInstance().getAllDevice();
			for (ComDevice dev : allDevice) {
				if (info.devid.equals(dev.getComDeviceId())) {
					//过滤掉联动网关
					if ("SLIFE_GW0001-7406593c56".equals(dev.getComDeviceTypeId())) {
						continue;
					}
					// Trims from the last '#' onward, for example "Lamp#3" becomes "Lamp"; a name
					// with no '#' is unchanged.
					int index = info.devname.lastIndexOf("#");
					if (index != -1) {
						info.devname = info.devname.substring(0, index);
					}
				}
			}
		}
		
		// Returns the same list it was given, changed in place.
		return shareList;
	}
	
	/**
	 * 该设备是否可以分享
	 * @param deviceid 设备类型
	 * @return 可分享：true
	 */
	public boolean canShare(String deviceid) {
		// Rejects empty type ids, IPP devices, and one listed type id; every other type can be
		// shared.
		if (TextUtils.isEmpty(deviceid)) {
			return false;
		}
		if (DeviceController.getInstance().isIPPDevice(deviceid)) {
			return false;
		}
		
		if ("SMH01_SOCK01-TMWO9aVy1C".equals(deviceid)) {
			return false;
		}

		return true;
	}
	
	/**
	 * 如果是联动，获取该设备所属联动
	 * @param deviceId 设备id
	 * @return 为null时设备不属于联动
	 */
	public String isLinker(String deviceId) {
		List<ComDevice> bindList = DeviceController.getInstance().getAllDevice();
		for (ComDevice comDevice : bindList) {
			// Returns the linker of the first device with this id whose type is the linkage
			// gateway type; returns null when there is no such device.
			if (comDevice.getComDeviceId().equals(deviceId)
					&& "SLIFE_GW0001-7406593c56".equals(comDevice.getComDeviceTypeId())) {
				return comDevice.getLinker();
			}
		}
		
		return null;
	}
	
	/**
	 * 获取存储的分享
	 */
	public String getPresetShare(Context context, String key,String defaultstring) {
		// Every key is stored with the PRESET_SHARE_NAME prefix in the "preset_share" preferences
		// file, the same place savePresetShare writes to.
		return context.getSharedPreferences(PRESET_SHARE,
				Context.MODE_PRIVATE).getString(PRESET_SHARE_NAME+key, defaultstring);
	}

	/**
	 * 存储分享
	 */
	public static void savePresetShare(Context context, String share, String key) {
		SharedPreferences.Editor accountPreferences = context.getSharedPreferences(
				PRESET_SHARE, Context.MODE_PRIVATE).edit();
		accountPreferences.putString(PRESET_SHARE_NAME+key, share);
		// commit writes synchronously on the calling thread.
		accountPreferences.commit(); // 提交修改
	}
	
	
	//刷新设备列表
	public void refreshNativaList(Context context){
		//正确设置账号信息后请求设备列表
		DeviceController.getInstance().getAllDevice(7021,AccountUtils.getInstance().getUserID(context),AccountUtils.getInstance().getUserToken(context));
	}


	//刷新分享设备列表
	public void refreshNativaShareList(Context context){
		//正确设置账号信息后请求设备列表
		DeviceController.getInstance().getAllDevice(7021,AccountUtils.getInstance().getUserID(context),AccountUtils.getInstance().getUserToken(context));
	}
}
