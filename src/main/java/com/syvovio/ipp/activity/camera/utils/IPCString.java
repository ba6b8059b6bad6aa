package com.syvovio.ipp.activity.camera.utils;

/**
 * 整个智能摄像头项目为服务的字符串对象
 *
 */

public interface IPCString {
	/** 全局的空字符串常量*/
	public static final String NULL = "";
	/** 空格字符串*/
	public static final String SPACE = " ";
	/** 斜杠*/
	public static final String BACK_SLANT = "/";
	/** 横杠*/
	public static final String LINE = "-";
	/** JS接口对象名称*/
	public static final String JS_INTERFACE = "android";
	/** 相册的本地存储目录*/
	public static final String ALBUM_PATH = "/ipp/album";
	/** 应用的存储根目录*/
	public static final String STORE_PATH = "/ipp";
	/** 缓存地址*/
	public static final String TEMP_PATH = STORE_PATH+"/.temp";
	/** 缓存地址*/
	public static final String TEMP_THUMBNAIL_PATH = TEMP_PATH+"/thumbnail";
	/** 摄像头之指示灯的ID*/
	public static final String smallRinSerId = "545ad8eefa380d52";
	/** 萤石摄像头的id*/
	public static final String bigEyeSerId = "bfba783c6adc54f1";
	/** 萤石摄像头的id*/
	public static final String bigEyeSerId2 = "6359c6bfa0497b1a";
	/** 用来调试的摄像头的id*/
	public static final String testSerId = smallRinSerId;
	/** 给Bundle添加一个key，使用返回的摄像头id*/
	public static final String BUNDLE_KEY_ID = "id";
	/** 给调用IPC的Activity对象传递的摄像头Bean对象*/
	public static final String CAMERA_OBJECT = "camera_object";
	/** 请求设置萤石云摄像头时的id*/
	public static final String DEVICE_SERIAL = "device_serial";
	/** 保存智能家居设备的上传的状态*/
	public static final String IPC_ALARM_KEY = "ipc_alarm";
	/** 作为调用IPC通用对象*/
	public static final String IPC_SHARED_KEY = "ipc_setting";
	/**为IPC设备的ID*/
	public static final String CAMERA_ID = "camera_id";
	/**为IPC设备的名称 */
	public static final String CAMERA_NAME = "camera_name";
	/**为选项的传递的数组*/
	public static final String INTENT_ARRAY_KEY = "intent_array_key";
	/**给Activity跳转之间的传递的IPCID*/
	public static final String INTENT_IPC_ID = "intent_ipc_id";
	/**为IPC设备的媒体ID */
	public static final String MEDIA_ID = "media_id";

}
