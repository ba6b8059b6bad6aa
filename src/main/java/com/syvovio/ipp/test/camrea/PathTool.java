/*
 * Builds file paths for camera recordings and thumbnails. Names come from a file's start-time
 * fields with an optional serial prefix and are placed under the per-device album directory or a
 * per-device cache directory, with directories created on demand.
 */
package com.syvovio.ipp.test.camrea;

import com.syvovio.ipp.activity.camera.camera.IPCamera;
import com.syvovio.ipp.activity.camera.model.FileData;
import com.syvovio.ipp.test.AppTool;

import java.io.File;

/**
 * 路径相关
 */

public class PathTool {

	/**
	 * 命名格式   "SN-ID前4位_year_month_day_hour_minute_second"
	 */
	public static String createFileNameByFileData(FileData fileData, String serialNumber) {
		if (fileData != null) {
			String sn = "";
			// Only serials longer than six characters get a prefix of their first four; ABCDEFGH
			// gives ABCD_, while a six-character serial gets none.
			if (serialNumber != null && serialNumber.length() > 6) {
				sn = serialNumber.substring(0, 4) + "_";
			}
			// The year field minus 2000 gives the short form; the other fields are used as stored.
			return sn + (fileData.stBeginTime.year - 2000) + "_" + fileData.stBeginTime.month + "_" + fileData.stBeginTime.day + "_" + fileData.stBeginTime.hour + "_" + fileData.stBeginTime.minute + "_" + fileData.stBeginTime.second;
		} else {
			return "";
		}
	}

	/**
	 * The result has no extension; the Mp4 variant adds .mp4.
	 */
	public static String createFilePathByFileData(FileData fileData, String serialNumber) {
		return IPCamera.getAlbumUserIpcPath(AppTool.getApp(), serialNumber) + createFileNameByFileData(fileData, serialNumber);
	}

	/**
	 * 获取到mp4路径
	 */
	public static String createFilePathByFileDataMp4(FileData fileData, String serialNumber) {
		return createFilePathByFileData(fileData,serialNumber) + ".mp4";
	}

	/**
	 * 生成一个缩小的jpg图片路径
	 */
	public static String createFilePathByFileDataJpgSmall(FileData fileData , String serialNumber) {
		String imagePath = "";
		if (fileData != null && fileData.sFileName != null && fileData.sFileName.length() >= 1) {

			File file = new File(fileData.sFileName);
			String smallImagePath = "/sdcard/Android/data/" + AppTool.getApp().getPackageName() + "/cache/camera/" + serialNumber + "/";
			File smallImageFile = new File(smallImagePath);
			smallImageFile.mkdirs();
			// Only the last path segment of sFileName is kept, e.g. /a/b/pic.jpg for serial S1
			// becomes .../cache/camera/S1/pic.jpg.
			imagePath = smallImagePath + file.getName();
		}
		return imagePath;
	}

	public static String createFilePathByRecord(String serialNumber) {
		File file = new File(IPCamera.getAlbumUserIpcPath(AppTool.getApp(), serialNumber));
		if(!file.exists() && !file.isDirectory()){
			System.out.println("//不存在");
			file.mkdir();
		} else{
			System.out.println("//目录存在");
		}
		// The name is whole seconds since the epoch, e.g. 12345678 ms gives 12345.mp4; the mkdir
		// above creates only the last directory level.
		return IPCamera.getAlbumUserIpcPath(AppTool.getApp(), serialNumber) + (System.currentTimeMillis()/1000) + ".mp4";
	}

}
