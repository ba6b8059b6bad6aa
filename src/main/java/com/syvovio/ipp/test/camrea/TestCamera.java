/*
 * Thin entry points that turn a Calendar into start and end bounds and forward record-file, alarm,
 * download and format requests to CamreaTool and StorageTool.
 */
package com.syvovio.ipp.test.camrea;

import android.os.Handler;

import com.syvovio.ipp.activity.camera.model.FileData;
import com.syvovio.ipp.test.TimeTool;

import java.util.Calendar;
import java.util.Date;

/**
 * 测试监仓的方法
 */

public class TestCamera {

	/**
	 * Returns the request number that CamreaTool also puts into the reply Message's arg1.
	 */
	public static long findFile_RecordDetect(Calendar calendar, String serialNumber, Handler callback){
		Date startDate = TimeTool.getDateBegin(calendar);
		Date endDate = TimeTool.getDateEnd(calendar);
		int fileType = 5;
		return CamreaTool.findFileFromSdkInThread(startDate, endDate, fileType, serialNumber, callback);
	}

	public static void getRecodFileFromSdkInThread(String serialNumber, FileData mFileInfo, Handler handler) {
		// The save path has no extension; it is built from the file's start-time fields under the
		// device album directory.
		String savePath = PathTool.createFilePathByFileData(mFileInfo, serialNumber);
		CamreaTool.getRecodFileFromSdkInThread(serialNumber, mFileInfo, savePath, handler);
	}

    public static void formatStorage(String serialNumber, Handler mHandler) {
        StorageTool.formatStorage(serialNumber,mHandler);
    }

	public static long findAlarmList(Calendar calendar, int pageStart, int pageSize, String serialNumber, Handler callback) {
		// Start and end are both derived by TimeTool from the same calendar, and the returned
		// number matches the reply's arg1.
		Calendar startTime = TimeTool.getCalendarBegin(calendar);
		Calendar endTime = TimeTool.getCalendarEnd(calendar);
		return CamreaTool.findAlarmFromSdkInThread(serialNumber, pageStart, pageSize, startTime, endTime, callback);
	}
}
