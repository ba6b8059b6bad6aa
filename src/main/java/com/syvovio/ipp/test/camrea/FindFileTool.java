/*
 * Fetches record-file and alarm lists from the camera SDK, optionally through a local cache, and
 * tracks which files have been read. Read state is a sorted list of file start times in
 * milliseconds. It is loaded from local storage once and kept in a static synchronized list.
 * setHasReadFileData adds to it and saves it on a background thread, while initIsRead looks times
 * up by binary search. Alarm results are turned into MyFileData with their start time split into
 * separate fields.
 */
package com.syvovio.ipp.test.camrea;

import com.syvovio.ipp.activity.camera.model.FileData;
import com.syvovio.ipp.activity.camera.model.MyFileData;
import com.syvovio.ipp.test.LocalTool;
import com.syvovio.ipp.test.S;
import com.syvovio.ipp.test.ThreadTool;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.WzTool;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAlarmInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 查找文件
 */

public class FindFileTool {

	/**
	 * Must stay sorted ascending because initIsRead binary-searches it. It is loaded for the first
	 * serial number asked for, and later calls reuse it whatever serial they pass.
	 */
	static List<Long> hasReadStartTime;

	protected static List<Long> getHasReadStartTime(String serialNumber) {
		if (hasReadStartTime == null) {
			try {
				String localJianceList = S.getLocalJianceList(serialNumber);
				setHasReadStartTime(LocalTool.readListFromLocal(localJianceList, Long.class));
			} catch (Exception e) {
				WzTool.log(e);
			}
			// When nothing could be read, an empty list is installed, so the getter never returns
			// null.
			if (hasReadStartTime == null) {
				setHasReadStartTime(new ArrayList<Long>());
				try {
					String localJianceList = S.getLocalJianceList(serialNumber);
					LocalTool.saveObjToLocal(localJianceList, Long.class);
				} catch (Exception e) {
					WzTool.log(e);
				}
			}
		}
		return hasReadStartTime;
	}

	protected static void setHasReadStartTime(List<Long> hasReadStartTime) {
		if (hasReadStartTime != null) {
			// Wrapping makes single add and get calls synchronized, since the list is written from
			// ThreadTool threads.
			FindFileTool.hasReadStartTime = Collections.synchronizedList(hasReadStartTime);
		}
	}

	public static void setHasReadFileData(final MyFileData fileData, final String serialNumber) {
		try {
			// A file already flagged as read is skipped, which keeps its time from being appended
			// again.
			if (fileData.isRead()) {
				return;
			} else {
				// The flag is set at once on the caller's thread; the stored list is updated later
				// in the background.
				fileData.setRead(true);
				ThreadTool.execute(new Runnable() {
					@Override
					public void run() {
						FileData fileData1 = fileData.toFileData();
						Date date = TimeTool.sdkTimeToDate(fileData1.stBeginTime);
						long time = date.getTime();
						getHasReadStartTime(serialNumber).add(time);
						//排序
						Collections.sort(getHasReadStartTime(serialNumber));
						// Past 700 entries the sorted list is cut to its first 500, the smallest
						// start times, and that view becomes the new stored list.
						if (getHasReadStartTime(serialNumber).size() > 700) {
							setHasReadStartTime(getHasReadStartTime(serialNumber).subList(0, 500));
						}
						String localJianceList = S.getLocalJianceList(serialNumber);
						LocalTool.saveObjToLocal(localJianceList, getHasReadStartTime(serialNumber));
					}
				});
			}
		} catch (Exception e) {
			WzTool.log(e);
		}
	}

	public static void initIsRead(MyFileData fileData, String serialNumber) {
		try {
			long time = TimeTool.sdkTimeToDate(fileData.toFileData().stBeginTime).getTime();
			// binarySearch returns the index when the time is found and a negative insertion point
			// otherwise; e.g. 20 in [10, 20, 30] gives 1, while 25 gives -3.
			int i = Collections.binarySearch(getHasReadStartTime(serialNumber), time);
			if (i > -1) {
				fileData.setRead(true);
			}
		} catch (Exception e) {
			WzTool.log(e);
		}
	}

	public static List<MyFileData> findFileFromSdkUseCache(Date startDate, Date endDate, int fileTpye, String serialNumber, int pageNo, boolean useCache) {
		// Cache key: serial ABC, start 1000, end 2000 and type 5 give ABC_1000_2000_5; pageNo is
		// not part of it.
		String name = serialNumber + "_" + startDate.getTime() + "_" + endDate.getTime() + "_" + fileTpye;
		List<MyFileData> myFileDatas = null;
		if (useCache) {
			myFileDatas = LocalTool.readListFromLocal(name, MyFileData.class);
			WzTool.log("读取了图片列表数据");
		}

		// An empty cached list counts as a miss, and empty SDK results are never written, so a
		// later call asks the SDK again.
		if (myFileDatas == null || myFileDatas.size() < 1) {
			myFileDatas = findFileFromSdkImp(startDate, endDate, fileTpye, serialNumber, pageNo);
			if (useCache && myFileDatas != null && myFileDatas.size() > 0) {
				LocalTool.saveObjToLocal(name, myFileDatas);
				WzTool.log("缓存了图片列表数据 到本地");
			}
		}
		return myFileDatas;
	}

	public static List<MyFileData> findAlarmFromSdkUseCache(String deviceSerial, int pageStart, int pageSize, Calendar startTime, Calendar endTime, boolean useCache) {
		// Here the Date string forms of both times go into the key; page start and size are left
		// out, so different pages share one cache entry.
		String name = deviceSerial + "_" + startTime.getTime() + "_" + endTime.getTime();
		List<MyFileData> myFileDatas = null;
		if (useCache) {
			myFileDatas = LocalTool.readListFromLocal(name, MyFileData.class);
			WzTool.log("读取了图片列表数据");
		}

		if (myFileDatas == null || myFileDatas.size() < 1) {
			myFileDatas = findAlarmFromSdkImp(deviceSerial, pageStart, pageSize, startTime, endTime);
			if (useCache && myFileDatas != null && myFileDatas.size() > 0) {
				LocalTool.saveObjToLocal(name, myFileDatas);
				WzTool.log("缓存了图片列表数据 到本地");
			}
		}
		return myFileDatas;
	}

	private static List<MyFileData> findAlarmFromSdkImp(String deviceSerial, int pageStart, int pageSize, Calendar startTime, Calendar endTime) {
		List<MyFileData> myFileDatas = new ArrayList<>();
		try {
			String queryInfo = startTime.getTimeInMillis() + "   " + endTime.getTimeInMillis() + "  serialNumber: " + deviceSerial;
			WzTool.log("开始查询文件:" + queryInfo);
			List<EZAlarmInfo> alarmList = new ArrayList<>();
			EZOpenSDK ezOpenSDK = EZOpenSDK.getInstance();
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {
				// An SDK error logs its code and leaves the list null, which returns the empty
				// list below.
				alarmList = ezOpenSDK.getAlarmList(deviceSerial, pageStart, pageSize, startTime, endTime);
			} catch (BaseException e) {
				LogUtils.e("findFileTool", "ErrCode:" + e.getErrorCode());
				e.printStackTrace();
				alarmList = null;
			}
			if (alarmList == null) {
				WzTool.log("获取数据出错");
				return myFileDatas;
			}
			MyFileData[] alarmFileDatas = new MyFileData[alarmList.size()];
			for (int i = 0; i < alarmList.size(); i++) {
				alarmFileDatas[i] = new MyFileData();
				EZAlarmInfo alarmInfo = alarmList.get(i);
				String alarmStartTime = alarmInfo.getAlarmStartTime();
				Date date = format.parse(alarmStartTime);
				// The deprecated Date getters give years since 1900 and months counted from 0, and
				// those raw values are stored.
				alarmFileDatas[i].stBeginTime.year = date.getYear();
				alarmFileDatas[i].stBeginTime.month = date.getMonth();
				alarmFileDatas[i].stBeginTime.day = date.getDate();
				alarmFileDatas[i].stBeginTime.hour = date.getHours();
				alarmFileDatas[i].stBeginTime.minute = date.getMinutes();
				alarmFileDatas[i].stBeginTime.second = date.getSeconds();
				alarmFileDatas[i].setAlarmStartTime(alarmStartTime);
				alarmFileDatas[i].setAlarmPicUrl(alarmInfo.getAlarmPicUrl());
				alarmFileDatas[i].setAlarmId(alarmInfo.getAlarmId());
				alarmFileDatas[i].setEZAlarmInfo(alarmInfo);
				alarmFileDatas[i].setRead(alarmInfo.getIsRead() != 0);
				// Inserting at the front reverses the SDK order; CamreaTool reverses it back.
				myFileDatas.add(0, alarmFileDatas[i]);
			}
		} catch (Exception e) {
			// Also reached when a start time fails to parse, so the list then holds only the
			// alarms converted before it.
			WzTool.log(e);
		}
		return myFileDatas;
	}

	@Deprecated
	private static List<MyFileData> findFileFromSdkImp(Date startDate, Date endDate, int fileTpye, String serialNumber) {
		return findFileFromSdkImp(startDate, endDate, fileTpye, serialNumber, 0);
	}

	@Deprecated
	private static List<MyFileData> findFileFromSdkImp(Date startDate, Date endDate, int fileTpye, String serialNumber, int pageNo) {
		return null;
	}



}
