package com.syvovio.ipp.activity.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.syvovio.ipp.activity.camera.EZRealPlayActivity;
import com.videogo.openapi.EZConstants;

/**
 * 摄像头的数据存储保存和提取
 */
public class IPPCameraStorageUtil {

	/**sharedpreference的xml文件*/
	public final static String PREF_SETTINGS = "PP_CAMERA";
	/** 外部存储器路径*/
	public static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().toString();
	/**IPC本地配置文件*/
	public static final String IPC_CONFIGS = "ipc_configs";
	/**IPC是否打开声音，key_camId*/
	public static final String IPC_VOIDE_OPEN = "open_voice_";
	/**打开IPC摄像头的视频分辨率，key_camId*/
	public static final String IPC_QUALITY = "quality_mode_";
	/**IPC摄像头的喊话音量的大小，key_camId*/
	public static final String IPC_VOIDE_SIZE = "open_voice_size_";
	/** 监控点监控的周期是否开启，key_camId*/
	public static final String EZ_OPEN_TIME = "monitor_opening_time_";
	/** 监控点监控的自定义周期，key_camId*/
	public static final String EZ_CUSTOM_TIME = "monitor_custom_time_";

	/**
	 * 保存摄像头的是否打开声音状态
	 * @param context 上下文
	 * @param value 状态
	 * @param camId 当前摄像头的ID
	 * */
	public static void saveMicroPhone(Context context,boolean value,String camId){
		// Keys are a prefix plus camId, for example "open_voice_" + camId. MODE_MULTI_PROCESS
		// reloads values written by another process, and commit() writes synchronously.
		SharedPreferences.Editor editor = context.getSharedPreferences(IPC_CONFIGS,Context.MODE_MULTI_PROCESS).edit();
		editor.putBoolean(IPC_VOIDE_OPEN+camId, value);
		editor.commit();
	}
	/**
	 * 返回摄像头的是否打开声音状态
	 * @param context 上下文
	 * @param camId 当前摄像头的ID
	 * */
	public static boolean getMicroPhone(Context context,String camId){
		// With no saved value, sound counts as on.
		return context.getSharedPreferences(IPC_CONFIGS,Context.MODE_MULTI_PROCESS).getBoolean(IPC_VOIDE_OPEN+camId, true);
	}
	/**
	 * 保存摄像头的显示的质量
	 * @param context 上下文
	 * @param value 状态
	 * @param camId 当前摄像头的ID
	 * */
	public static void saveQualityMode(Context context,EZConstants.EZVideoLevel value,String camId){
		SharedPreferences.Editor editor = context.getSharedPreferences(IPC_CONFIGS,Context.MODE_MULTI_PROCESS).edit();
		editor.putInt(IPC_QUALITY+camId, IPPCameraStorageUtil.convertEZVideoLv2Int(value));
		editor.commit();
	}
	/**
	 * 返回摄像头的显示的质量
	 * @param context 上下文
	 * @param camId 当前摄像头的ID
	 * */
	public static EZConstants.EZVideoLevel getQualityMode(Context context,String camId){
		// A missing value reads as -1. Unless a Quality_Change_Val entry equals -1, this falls
		// through to BALANCED.
		return convertIntVal2EZVideoLv(context.getSharedPreferences(IPC_CONFIGS,Context.MODE_MULTI_PROCESS).getInt(IPC_QUALITY+camId, -1));
	}
	/**
	 * 保存摄像头的音量大小
	 * @param context 上下文
	 * @param value 状态
	 * @param camId 当前摄像头的ID
	 * */
	public static void saveSpeaker(Context context,int value,String camId){
		SharedPreferences.Editor editor = context.getSharedPreferences(IPC_CONFIGS,Context.MODE_MULTI_PROCESS).edit();
		editor.putInt(IPC_VOIDE_SIZE+camId, value);
		editor.commit();
	}
	/**
	 * 返回摄像头的音量大小
	 * @param context 上下文
	 * @param camId 当前摄像头的ID
	 * */
	public static int getSpeaker(Context context,String camId){
		// A camera with no saved volume gets 50.
		return context.getSharedPreferences(IPC_CONFIGS,Context.MODE_MULTI_PROCESS).getInt(IPC_VOIDE_SIZE+camId, 50);
	}

	/** 将EZ配置分辨率由EZConstants.EZVideoLevel类型转换为int类型
	 * @param value 分辨率
	 * @return
	 */
	public static int convertEZVideoLv2Int(EZConstants.EZVideoLevel value){
		// Only HD and FLUNET get their own stored values. Every other level is stored as
		// Quality_Change_Val[1] and reads back as BALANCED. If [0] equals [2], reading back
		// returns HD.
		if(value==EZConstants.EZVideoLevel.VIDEO_LEVEL_HD){//这个分辨率的质量是最好的，分辨率等于EZRealPlayActivity.Quality_Change_Val[0]
			return EZRealPlayActivity.Quality_Change_Val[0];
		}else if(value==EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET) {//等于EZRealPlayActivity.Quality_Change_Val[2]
			return EZRealPlayActivity.Quality_Change_Val[2];
		}else{//这个等于EZRealPlayActivity.Quality_Change_Val[1]
			return EZRealPlayActivity.Quality_Change_Val[1];
		}
	}
	/** 将EZ配置分辨率由int类型转换为EZConstants.EZVideoLevel类型
	 * @param value 分辨率的int值
	 * @return
	 */
	public static EZConstants.EZVideoLevel convertIntVal2EZVideoLv(int value){
		if(value == EZRealPlayActivity.Quality_Change_Val[0]) {//等于EZRealPlayActivity.Quality_Change_Val[0]
			return EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
		}else if(value==EZRealPlayActivity.Quality_Change_Val[2]) {//等于EZRealPlayActivity.Quality_Change_Val[2]
			return EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
		}else{//其他值
			return EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
		}
	}


	/**
	 * 保存摄像头监听的周期是否启动
	 * @param context 上下文
	 * @param camId 当前摄像头的ID
	 * @param value 状态
	 * */
	public static void saveIsOpeningTime(Context context,String camId, boolean value){
		// Uses the same "ipc_configs" file as the other settings. The default on read is supplied
		// by the caller.
		SharedPreferences.Editor editor = context.getSharedPreferences(IPC_CONFIGS,Context.MODE_PRIVATE).edit();
		editor.putBoolean(EZ_OPEN_TIME+camId, value);
		editor.commit();
	}
	/**
	 * 返回摄像头监听的周期是否启动
	 * @param context 上下文
	 * @param camId 当前摄像头的ID
	 * @param defValue 默认值
	 * */
	public static boolean getIsOpeningTime(Context context, String camId,boolean defValue){
		return context.getSharedPreferences(IPC_CONFIGS,Context.MODE_PRIVATE).getBoolean(EZ_OPEN_TIME+camId, defValue);
	}
	/**
	 * 保存摄像头监听的周期是否自定义
	 * @param context 上下文
	 * @param camId 当前摄像头的ID
	 * @param value 状态
	 * */
	public static void saveIsCustomTime(Context context,String camId, boolean value){
		SharedPreferences.Editor editor = context.getSharedPreferences(IPC_CONFIGS,Context.MODE_PRIVATE).edit();
		editor.putBoolean(EZ_CUSTOM_TIME+camId, value);
		editor.commit();
	}
	/**
	 * 返回摄像头监听的周期是否自定义
	 * @param context 上下文
	 * @param camId 当前摄像头的ID
	 * @param defValue 默认值
	 * */
	public static boolean getIsCustomTime(Context context, String camId, boolean defValue){
		return context.getSharedPreferences(IPC_CONFIGS,Context.MODE_PRIVATE).getBoolean(EZ_CUSTOM_TIME+camId, defValue);
	}
}
