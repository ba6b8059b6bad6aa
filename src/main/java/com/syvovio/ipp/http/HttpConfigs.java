/*
 * Holds the app's HTTP settings as public static strings, booleans and ints: full URLs for a few
 * hosts, relative API paths with no scheme or host, response keys and a success code, scheme
 * prefixes, a default host and port, and timeouts. None of the fields is final, so any code can
 * reassign one at run time, and every reader then sees the new value. Values are set when the
 * class initialises, in declaration order, and that order matters for the fields further down that
 * are built by concatenation.
 */
package com.syvovio.ipp.http;

public class HttpConfigs {
	/**
	 * This is a full URL that ends in a slash, so a relative path can be appended directly without
	 * adding a separator.
	 */
	public static String WHITE_DEVICE_PW_CHOICE = "http://appliance-host.example:8080/saserver/api/";//蒸烤一体机白电命令网络地址
	public static String GET_WHITE_TIME = "http://appliance-host.example:8080/saserver/time/getTime"; // 获取云端时间
	/**
	 * The cdc-whitegoods paths have no leading slash and no host, so whatever base they are joined
	 * to must supply both.
	 */
	public static String WHITE_DEVICE_GET_TOKEN = "cdc-whitegoods/token/gettoken";
	public static String WHITE_DEVICE_BIND = "cdc-whitegoods/user/bind";// 绑定
	public static String WHITE_DEVICE_GET_LIST = "cdc-whitegoods/user/querylist";
	public static String WHITE_DEVICE_UNBIND = "cdc-whitegoods/user/unbind";// 解绑
	public static String WHITE_DEVICE_GET_NICKNAME = "cdc-whitegoods/user/getnickname";// 获取twindy设备昵称
	public static String WHITE_DEVICE_MODIFY_NICKNAME = "cdc-whitegoods/user/modifydevicenickname";// 更改twindy设备昵称
	/**
	 * This group of message paths, and most of the paths below, begin with ippinte/api and carry
	 * neither scheme nor host.
	 */
	public static String DELETE_MESSAGE_URL = "ippinte/api/message/delete";	// 根据消息id删除某条提醒消息
	public static String MESSAGE_SWITCH_URL = "ippinte/api/message/setswitch";	// 设置消息提醒开关 1:表示打开开关 0:表示关掉开关
	public static String GET_MESSAGE_SWITCH_URL = "ippinte/api/message/getswitch";	// 获取消息提醒开关
	public static String MESSAGE_DEL_ALL_URL = "ippinte/api/message/delall";	// 清空所有未读消息
	public static String GET_MESSAGE_URL = "ippinte/api/message/getnewlist";	// 获取消息列表
	public static String GET_NEW_MSG_COUNT = "ippinte/api/message/new";	// 获取最新的一条报警
	public static String SET_MESSAGE_READED_URL = "ippinte/api/message/readed";	// 设置消息为已经阅读 0 单条 1 所有
	/**
	 * These scene paths (newcreate, getall, onoff, newmodify, delete) are a separate set from the
	 * scenario paths further down, which use other endpoints.
	 */
	public static String CERAT_SCENE_URL = "ippinte/api/scene/newcreate";	// 情景模式创建
	public static String GET_ALL_SCENE_URL = "ippinte/api/scene/getall";	// 获取所有情景模式
	public static String ON_OFF_SCENE_URL = "ippinte/api/scene/onoff";	//	0 关闭 1 启动
	// 修改情景
	public static String MODIFY_SCENE_URL = "ippinte/api/scene/newmodify";	// 情景模式修改
	public static String DELETE_SCENE_URL = "ippinte/api/scene/delete";	// 删除情景
	public static String GET_LINKER_INFO = "ippinte/api/alarm/linkerinfo";	// 获取联动信息
	public static String CREAT_HTLBW_NAME = "ippinte/api/door/lock/setName";	// 创建或者修改数据接口
	public static String GET_HTLBW_USER_MANAGE_HTL = "ippinte/api/door/lock/query";	// 获取门锁信息
	public static String DEL_HTLBW_NAME = "ippinte/api/door/lock/delete";	// 删除指定名字的门锁
	public static String SET_PROTECTION_KIT_NAME = "ippinte/api/alarm/setpkname";	// 设置护航宝别名
	/**
	 * This holds the same path as GET_ALARM_SWITCH below, so both constants address one endpoint.
	 * The same is true of SET_VOICE_ALARM_SWITCH and SET_ALARM_SWITCH.
	 */
	public static String GET_VOICE_ALARM_SWITCH = "ippinte/api/alarm/getswitch";	//  获得紧急卡返回开关状态，gateway 表⽰网关开关，接上警铃 1打开 0关闭，
	
	public static String SET_VOICE_ALARM_SWITCH = "ippinte/api/alarm/setswitch";	// 设置紧急卡返回开关状态:  {"panic":"open","gateway":1;}
	public static String GET_LOCKER_REPORT = "ippinte/api/message/getlockerreport";	// 门锁告警上报app接口
	public static String DEL_LOCKER_REPORT = "ippinte/api/message/dellockmsg";	// 删除一条开锁告警记录
	public static String SAVE_HTL = "ippinte/api/thirdwhite/save";	//第三方白电设备注册
	public static String DEL_HTL = "ippinte/api/thirdwhite/del";	//第三⽅⽩⽩电设备设备删除

	public static String GET_MULLIGHT_NAME = "ippinte/api/multiset/get";
	public static String MODIFY_MULLIGHT_NAME = "ippinte/api/multiset/modify";	//多控灯修改别名
	public static String ALARM_DEAL_RESULT_REPORT = "ippinte/api/alarm/resultreport";	// 紧急卡告警处理结果上报
	public static String ALARM_DEAL_REPORT = "ippinte/api/alarm/wayreport";	// 紧急卡告警处理方式上报
	/**
	 * APPKEY and KEYID sit beside the paths as plain mutable strings, so code that needs other
	 * values can reassign them before making requests.
	 */
	public static String APPKEY = "sdk_demo";
	public static String KEYID = "YOUR_KEY_ID";
	
	/**
	 * The flag is non-final, so it can be set to true at run time. This class only stores it and
	 * does not act on it.
	 */
	public static boolean USE_HTTPS_ALL = false;	// 	默认使用http请求
	/**
	 * These are the key names for the code and message entries of a response body. The success
	 * value is held as the String "1000", so comparing it with a number would first need a
	 * conversion.
	 */
	public static String RESPONSE_TAG_CODE = "code";
	public static String RESPONSE_SUCCESS = "1000";
	public static String RESPONSE_TAG_MSG = "msg";
	/**
	 * Both scheme prefixes include the "://" separator, so prepending one to a host-and-port value
	 * such as DISTRIBUTE_URL gives a full base, for example HTTPS_HEAD + DISTRIBUTE_URL.
	 */
	public static String HTTPS_HEAD = "https://";
	public static String HTTP_HEAD = "http://";
	/**
	 * This holds a host and a port with no scheme, unlike the full URLs elsewhere in this class.
	 */
	public static String DISTRIBUTE_URL = "thirdparty.ecamzone.cc:8443";
	/**
	 * This is a bare host; its port is kept separately in DEFAULT_HTTP_PORT, so the two have to be
	 * joined with a colon.
	 */
	public static String DEFAULT_BASE_DOMAIN = "10.3.30.247";
	public static int DEFAULT_HTTP_PORT = 8080;
	/**
	 * The timeouts are plain ints written as seconds times 1000. They evaluate to 30000, 5000 and
	 * 20000, which are 30, 5 and 20 seconds if read as milliseconds.
	 */
	public static int TIMEOUT_SOCKET = 30 * 1000;
	public static int TIMEOUT_DEVICE = 5*1000;
	public static int TIMEOUT_CONNECTION = 20*1000;
	/**
	 * The update and picture constants hold complete URLs, with scheme and port included, so they
	 * need no base joined to them.
	 */
	public static String DEFAULT_UPDATE_IP = "http://update-host.example:8081/ippinte/qiniu/info/downloadPushApp";
	public static String VOICE_UPDATE_IP = "http://203.0.113.10:8888/update/versions/speaker";
	/**
	 * This URL ends in an open json query parameter, so any text appended to it becomes that
	 * parameter's value and would need to be URL-encoded first.
	 */
	public static String WHITE_UPDATE_IP = "http://maker-host.example:8080/whiteupdate/fileapi/getFileURL?json=";
	public static String LINKER_UPDATE_IP = "http://203.0.113.10:8888/update/versions/linker";
	public static String UPLOAD_PIC = "http://203.0.113.10:8888/file_uload/pic/upload";
	public static String DOWNLOAD_PIC = "http://203.0.113.10:8888/file_uload/pic/download";
	/**
	 * This is the base for the v2 fields below. It ends in a slash and they add paths without a
	 * leading one, so each join yields a single separator.
	 */
	public static String TY_CS_YWY = "http://203.0.113.20:8083/";	// 物业

	/**
	 * The concatenation happens once, at class initialisation. Reassigning TY_CS_YWY later does
	 * not change this or the other v2 URLs. TY_CS_YWY must also stay declared above them, because
	 * a static initialiser cannot read a later field by its simple name.
	 */
	public static String Safetydefence_Add = TY_CS_YWY + "ippinte/api/v2/safetydefence/add";	//添加布防
	public static String Monitor_List = TY_CS_YWY + "ippinte/api/v2/monitorcamera/find";	//列表
	public static String Telephone_Page = TY_CS_YWY + "ippinte/api/v2/telephonepage/find";	//查询最新的物业通知和物业电话以及紧急电话
	public static String OWNER_INFO = TY_CS_YWY + "ippinte/api/v2/ownerinfo/find";	//查询用户信息
	public static String MSG_FIND = TY_CS_YWY + "ippinte/api/v2/mess/find";	//查询物业通知列表
	public static String MSG_DEL = TY_CS_YWY + "ippinte/api/v2/mess/delete";	//删除通知
	public static String MSG_UPDATE = TY_CS_YWY + "ippinte/api/v2/mess/update";

	public static String SHARE_DEV = "ippinte/api/newshare/newsharedev";	// 设备分享
	public static String GET_SHARE_DEVLIST = "ippinte/api/newshare/newsharedevlist";	// 获取被分享的设备
	public static String DELETE_SHARE_DEV = "ippinte/api/newshare/newdeldevshare"; // 取消分享 单个设备
	public static String DELETE_SHARE_PERSON = "ippinte/api/newshare/newremove"; 	// 取消分享 单个发送人
	public static String GET_LINKER_LIST = "ippinte/api/user/linkerlist";	// 获取护航宝绑定者
	public static String GET_CANSHARE_DEVLIST = "ippinte/api/newshare/newcansharedev";	// 被邀请方可以进⾏行行共享的设备列列表
	public static String GET_ALL_SHARE_PERSON = "ippinte/api/newshare/newshareto";	// 分享出去的设备，分享给了哪些人
	/**
	 * The newair paths sit under ippinte/api, while the two glink paths after them lack the
	 * ippinte/api prefix that the other relative paths share.
	 */
	public static String YGG_GET_DEVLIST = "ippinte/api/newair/getdevlist";
	public static String YGG_BIND_DEVICE = "ippinte/api/newair/bind";
	public static String YGG_UNBIND_DEVICE = "ippinte/api/newair/unbind";
	public static String YGG_MODIFY_INFO = "ippinte/api/newair/modify";
	public static String YGG_GET_DEVICE_STATUS = "glink/dev/getDeviceStatus";
	public static String YGG_SET_DEVICE_CONTROL = "glink/dev/setDeviceControl";
	public static String RESET_BIND_RELATIONSHIP = "ippinte/api/user/remove"; // 解除共享设备关系
	public static String LOGIN_REPORT = "ippinte/api/user/loginreportnew";	//	登录上报
	public static String LOGOUT_REPORT = "ippinte/api/user/loginOutReport";	//	退出登录上报
	public static String BIND_DEV_REPORT = "ippinte/api/device/bindDevReport";	//	设备绑定上报
	public static String COMMAND_REPORT = "ippinte/api/alarm/reportDev";	//	⻓按按⾃监控按钮出现“暂停”或者“继续”按钮，点击对应按钮，上报⾄至护航宝
	public static String CHANGE_PHONE = "ippinte/api/user/change";
	public static String DEV_ALARM_REPORT = "ippinte/api/alarm/newreport";
	public static String ADD_SOUND_ROUSE = "ippinte/api/sound/rouse/save";
	public static String DELETE_SOUND_ROUSE = "ippinte/api/sound/rouse/delete";
	public static String GET_SOUND_ROUSE_LIST = "ippinte/api/sound/rouse/query";
	public static String ADD_ALARM_CLOCK = "ippinte/api/sound/clock/save";
	public static String DELETE_ALARM_CLOCK = "ippinte/api/sound/clock/delete";
	public static String UPDATE_ALARM_CLOCK = "ippinte/api/sound/clock/update";
	public static String GET_ALARM_CLOCK_LIST = "ippinte/api/sound/clock/query";
	public static String ADD_SOUND_COLLECT = "ippinte/api/sound/collect/save";
	public static String DELETE_SOUND_COLLECT = "ippinte/api/sound/collect/delete";
	public static String GET_SOUND_COLLECT_LIST = "ippinte/api/sound/collect/query";
	public static String ADD_SOUND_POSITION = "ippinte/api/sound/position/save";
	public static String DELETE_SOUND_POSITION = "ippinte/api/sound/position/delete";
	public static String UPDATE_SOUND_POSITION = "ippinte/api/sound/position/update";
	public static String GET_SOUND_POSITION_LIST = "ippinte/api/sound/position/query";
	public static String ADD_DIALOGUE_RECORD = "ippinte/api/sound/voiceRecord/save";		//	接收到语音上报
	public static String REPORT_HUANXINGCI = "/ippinte/api/sound/rouse/save";
	public static String GET_DIALOGUE_RECORD_LIST = "ippinte/api/sound/voiceRecord/query";
	public static String DELETE_ALARM_RECORD = "ippinte/api/alarm/empty";	//	清空告警记录 接口
	public static String GET_ALARM_RECORD = "ippinte/api/alarm/getlist";	//	获得告警记录 接口
	public static String GET_NEWEST_ALARM_RECORD = "ippinte/api/alarm/new";	//	获得最新的一条告警记录 接口
	public static String GET_ALARM_SWITCH = "ippinte/api/alarm/getswitch";	//	获得开关状态
	public static String SET_ALARM_SWITCH = "ippinte/api/alarm/setswitch";	//	设置开关状态
	public static String GET_SMS_SWITCH_STATE_URL = "ippinte/api/alarm/getsmsswitch"; //获取短信提醒开关状态 1打开  0  关闭
	public static String SET_SMS_SWITCH_URL = "ippinte/api/alarm/smsswitch"; //设置短信提醒开关状态
	public static String NIM_REGISTER = "ippinte/api/user/wangyi/register";
	public static String GET_UNREAD = "ippinte/api/message/getUnRead";	// 获取未读消息
	public static String CERAT_SIGHT_URL = "ippinte/api/scenario/create";	// 创建情景模式
	public static String GET_ALL_SIGHT_URL = "ippinte/api/scenario/getnew";
	public static String DELETE_SIGHT_URL = "ippinte/api/scenario/delete";
	public static String MODIFY_SIGHT_URL = "ippinte/api/scenario/modify";
	public static String EXE_SIGHT_CONTROL = "ippinte/api/scenario/execute";	//	执行情景
	public static String REPORT_CONTROL_FOR_SIGHT = "ippinte/api/scenario/control";
	public static String GET_EXE_LIST = "ippinte/api/scenario/getexelist";
	public static String SIGHT_SORT = "ippinte/api/scenario/order";	//	排序
	public static String REPORT_SIGHT_PANEL_INFO = "ippinte/api/scenepanel/create";	//	创建情景面板
	public static String GET_SIGHT_PANEL_DETAIL = "ippinte/api/scenepanel/get";	//	获取情景面板
	public static String DELETE_SIGHT_PANEL = "ippinte/api/scenepanel/delete";	//	删除情景面板
	public static String RESET_RECOMMAND_SIGHT = "ippinte/api/scenario/reset";	//	重置快捷面板
	/**
	 * This removes one device from a scene, whereas DELETE_SCENE_URL removes the whole scene.
	 */
	public static String DEL_SCENE_DEV_URL = "ippinte/api/scene/newdelscenedev";  //删除单个情景模式 里面的某个设备
	// 照相机相关接口
	public static String BIND_CAMERA = "ippinte/api/camera/bind";	//	摄像机绑定
	public static String UNBIND_CAMERA = "ippinte/api/camera/unbind";	//	摄像机解除绑定
	public static String GET_BIND_CAMERA_LIST = "ippinte/api/camera/getnew";	//	获取绑定摄像机列表
	public static String GET_BIND_CAMERA_LIST_PERSON = "ippinte/api/camera/getuserlist";	//	获取绑定摄像机列表   为让后台转发用
	public static String SET_CAMERA_EFFECT_TIME = "ippinte/api/camera/seteffecttime";	// 	设置摄像机生效时间
	public static String GET_CAMERA_EFFECT_TIME = "ippinte/api/camera/geteffecttime";	// 	获取列表
	public static String SET_CAMERA_WORK_TIME = "ippinte/api/camera/setworktime";	//	设置时差
	public static String GET_CAMERA_WORK_TIME = "ippinte/api/camera/getworktime";	//	获取时差
	public static String SET_IMME_TIME_URL = "ippinte/api/camera/setimme";	//	设置摄像头是否立即生效
	public static String GET_IMME_TIME_URL = "ippinte/api/camera/getimme";	//	获取
	public static String SET_IMME_CAMERA_EFFECT_TIME_URL = "ippinte/api/camera/setimmeefft";	//	对指定摄像头设置立即生效
	public static String RESET_CAMERA = "ippinte/api/camera/reset";	//	摄像头刷新
	public static String GET_CAMERA_INFO = "ippinte/api/camera/single";	//	获取单个设备信息
	public static String MODIFY_CAMERA_NAME = "ippinte/api/camera/modify";	//	修改摄像机名称
	public static String GET_SHARED_CAMERA_LIST = "ippinte/api/camera/getsharednew";	//	被共享时获取摄像机列表
	/**
	 * These four camera paths start with api/lapp instead of ippinte/api, unlike the other camera
	 * paths above.
	 */
	public static String GET_CAMERA_TIME_PLAN = "api/lapp/device/defence/plan/get";	//	获取摄像机布防策略时间段
	public static String SET_CAMERA_TIME_PLAN = "api/lapp/device/defence/plan/set";	//	设置摄像机布防策略时间段
	public static String SET_CAMERA_FLIP = "api/lapp/device/ptz/mirror";	//	设置摄像机翻转
	public static String GET_CAMERA_DEV_INFO = "api/lapp/device/info";	//	获取sd状态
	public static String GET_CAMERA_AlARM_MSG = "ippinte/api/ys/ysalarmmsg/listmsg";  //获取萤石的推送消息

   	/**
   	 * The lock paths use the business/common prefix, and FZLOCK_GET_TOKEN uses an oauth/v2 one;
   	 * none of them starts with ippinte/api.
   	 */
   	public static String FZLOCK_ADD_RECORD = "business/common/record/add";	//	推送记录
   	public static String FZLOCK_CLEAR_RECORD = "business/common/record/deleteByDeviceid";	//	清空历史记录
	public static String FZLOCK_HOST_BIND = "business/common/device/bind";	//	设备绑定
    public static String FZLOCK_DEVICE_UNBIND = "business/common/device/unbind";	//	删除设备
    public static String FZLOCK_GET_DEVLIST = "business/common/device/getDeviceList";		//	获取绑定设备
    public static String FZLOCK_RECORD_LIST = "business/common/record/list";	//	获取历史记录
    public static String FZLOCK_GET_TOKEN = "oauth/v2/token";	//	获取鉴权

	// 红外转发器
	public static String GET_HWZFQ = "ippinte/api/infrared/get";
	public static String DELETE_HWZFQ = "ippinte/api/infrared/delete";
	public static String DELETE_ALL_HWZFQ = "ippinte/api/infrared/deleteall";

	public static String SUBMIT_FEEDBACK = "ippinte/api/user/advice";	//	app提交反馈意见
	/**
	 * These share-renaming paths use the share segment, not the newshare segment of the sharing
	 * paths above.
	 */
	public static String UPDATE_SHARE_PERSON_NAME = "ippinte/api/share/modifyname";
	public static String UPDATE_SHARE_DEV_NAME = "ippinte/api/share/modifyalias";
	public static String GET_SHARED_DEVLIST_NAME = "ippinte/api/share/getdevalias";
	public static String GET_SQUARE_LIST = "ippinte/api/squar/squarlist";
	public static String DEL_GROUP = "ippinte/api/group/delgroup";
	public static String MODIFY_GROUP = "ippinte/api/group/modify";
	public static String SAVE_DEV = "ippinte/api/group/savedev";
	public static String ADD_GROUP = "ippinte/api/group/create";
	public static String DEL_STATION = "ippinte/api//device/deleteStation";
	public static String GET_ALL_DEVICE = "ippinte/api/group/get";
	public static String UPDATE_STATION = "ippinte/api//device/updateStation";
	
}
