/*
 * Holds the app's shared codes as compile-time constants, grouped into nested interfaces by
 * feature: request and event numbers, device-type strings, appliance order codes and raw command
 * strings. Every field is implicitly public, static and final, and every nested interface is
 * implicitly static, so callers read values as SystemConfig.Group.NAME without creating anything,
 * and there is no state or call order. Several groups reuse the same member names or the same
 * values, so a code means something only together with the group it came from. Classes that read
 * these constants take the values when they are built, so a changed value reaches them only once
 * they are rebuilt.
 */
package com.syvovio.ipp.http;

/**
 * A class that implements this interface gets the top-level constants in scope unqualified, but
 * members of the nested groups still need their group name.
 */
public interface SystemConfig {
    /**
     * Because this is a constant false, any if (DEBUG) block is still type-checked but its body
     * never runs.
     */
    boolean DEBUG = false;
    String SP_NAME = "changhongipp";

    /**
     * These top-level state codes step by five (10, 15, 20, 25, then 45, 50). They are plain ints,
     * so a switch on them accepts any int, and only these six have names here.
     */
    int USER_LOGIN_UPDATE = 10;// 10 用户登录
    int USER_LOGOUT_UPDATE = 15;// 15 用户注销
    int NET_CONNECT_STATE = 20;// 20 网络为已连接状态
    int NET_DISCONNECT_STATE = 25;// 25 网络为未连接状态
    String KEY_SEARCH_HISTORY = "search_list";
    /**
     * Numbering resumes at 45 after 25, so the values 30, 35 and 40 are not named in this group.
     */
    int CHECK_UPDATE_EVENT = 45;// 45 检查更新
    int CHECK_PACKAGE_SIZE_EVENT = 50;// 50 获取安装包大小

    /**
     * The linker alarm flag is compared against 1 and 0, and any other number matches neither
     * constant.
     */
    int LINKER_ALARMING = 1;// 1 连接器报警中
    int LINKER_ALARM_NORMAL = 0;// 0 连接器报警正常

    String PWD_GESTURE_STATE = "pwdGestureStatus"; // 密码手势状态

    /**
     * The no-network message and its code are kept side by side. The code is a String, not an int,
     * so it has to be compared with equals rather than ==.
     */
    String CHECK_NO_NETWORK_MSG = "无网络连接";
    String CHECK_NO_NETWORK = "9028";

    // 网络请求是否成功(xmpp)
    int SUPER_BOWL_REQUEST_SUCCESS_CODE = 0;
    // 网络请求是否成功(http)
    String HTTP_REQUEST_SUC_STR = "1000";
    // 网络请求是否成功-图片加载成功 0
    int HTTP_IMAGE_LOAD_SUCCESS = 0;

    /**
     * HTTP result codes are 1000 for success, 1001 for failure, 1002 for error and 1008 for the
     * token case. HTTP_REQUEST_SUC_STR holds the same success value as text, for responses that
     * carry the status as a string. Success is 0, not 1000, for the xmpp and image results above.
     */
    int HTTP_REQUEST_SUCCESS = 1000;    //http请求成功
    int HTTP_REQUEST_FAIL = 1001;    //http请求失败
    int HTTP_REQUEST_ERROR = 1002;    //http请求异常
    int HTTP_TOKEN_INVIALIBLE = 1008;

    /**
     * Alarm request codes run from 11000 to 11019 with no gaps. START_OR_STOP_ZIGBEE shares its
     * name with a ServiceEvent member of another value (11018 here, 50331672 there). The group
     * prefix must therefore be written, and static-importing both makes the bare name ambiguous
     * wherever it is used.
     */
    interface AlarmEvent {

        int DEVICE_REPORT = 11000;// 11000 设备报警
        int GET_ALARM_SWITCH = 11001;// 11001 获取报警开关状态
        int SET_ALARM_SWITCH = 11002;// 11002 修改报警开关状态
        int CURRENT_ALARM_RECORD = 11003;// 11003 获取当前时间段报警记录
        int HISTORICAL_ALARM_RECORD_ = 11004;// 11004 获取历史报警记录
        int DELETE_ALARM_RECORD = 11005;// 11005 删除报警记录
        int LAST_ALARM_RECORD = 11006;// 11006 获取最近一次报警记录
        /**
         * The voice-alarm switch has two set codes, 11007 for the cloud side and 11014 for the
         * linker side, and GET_VOICE_ALARM_SWITCH (11008) reads the switch back.
         */
        int SET_VOICE_ALARM_SWITCH_CLOUD = 11007;// 11007 通知云端修改警声报警开关
        int GET_VOICE_ALARM_SWITCH = 11008;// 11008 获取警声报警开关
        int GET_LINKER_INFO = 11009;// 11009 获取连接器信息
        int GET_NEWEST_ALARM_RECORD = 11010;// 11010 获取最新报警记录
        int SET_PROTECTION_KIT_NAME = 11011;// 11011 修改防护套件名称
        int GET_LINKER_HARDWARE_INFO = 11012;// 11012 获取连接器硬件相关信息
        int SET_ALARM_STOP_ONCE = 11013;// 11013 连接器停止一次报警
        int SET_VOICE_ALARM_SWITCH_LINKER = 11014;// 11014 通知连接器修改声音报警开关
        /**
         * REFLESH and other misspelled names are the real identifiers and must be used exactly as
         * written.
         */
        int REFLESH_LAST_ALARM_RECORD = 11015;// 11015 通知连接器上传最新一条报警记录到云端
        int SET_WIFI_TO_LINKER = 11016;// 11016 (将新的wifi账号和密码)通知连接器连接新的wifi
        int CHANGE_ALARM = 11017;// 11017 通知接收者报警推送
        int START_OR_STOP_ZIGBEE = 11018;// 11018 通知接收者开启或关闭ZIGBEE
        int CLEAR_ZIGBEE_STATE = 11019;// 11019 清空ZIGBEE的开启状态


    }

    /**
     * A single code, far from the other groups, so it cannot clash with any range declared here.
     */
    interface HelpEvent {
        int SUBMIT_FEEDBACK = 31000;
    }

    /**
     * 10001 and 10002 sit just below the IPPEventMsg range of 10004 to 10009, and 10003 is used by
     * neither group.
     */
    interface SuitEvent {
        int MODIFY_GATEWAY_NAME = 10001;//修改网关名称
        int MODIFY_DEVICE_NAME = 10002;//修改设备名称
    }

    /**
     * Camera codes 9001 to 9010 are declared out of numeric order (9003 before 9002, 9010 before
     * 9009). Event_Req_Squre_List is 0x01, that is 1, well outside that range. Read the whole
     * group before choosing a new value.
     */
    interface CameraEvent {
        int Event_Req_Squre_List = 0x01;
        int GET_CAMERA_WORK_TIME = 9003;//获取摄像机工作时间
        int SET_CAMERA_WORK_TIME = 9002;//设置摄像机工作时间
        int MODIFY_CAMERA_NICK_NAME = 9001;//修改摄像机昵称
        int SET_CAMERA_EFFECT_TIME = 9004;//设置摄像机当天生效时间段
        int GET_CAMERA_EFFECT_TIME = 9005;//获取摄像机当天生效时间段
        int SET_CAMERA_TIME_PLAN = 9006;//设置摄像机分时计划
        int GET_CAMERA_TIME_PLAN = 9007;//获取摄像机分时计划
        int GET_CAMERA_INFO = 9008;//获取摄像机信息
        int SET_CAMERA_FLIP = 9010;//设置翻转图像
        int GET_CAMERA_Alarm_List = 9009;//获取摄像机今日实时警报
    }

    /**
     * Device-state queries run from 90000 to 90010 with no gaps. GET_XDD_STATE here is 90005,
     * while XddEvent.GET_XDD_STATE is 22000, so the two must never be mixed up through a static
     * import.
     */
    interface GetDevState {
        int GET_ONE_LIGHT_STATE = 90000;//获取灯状态
        int GET_TWO_LIGHT_STATE = 90001;//获取灯状态
        int GET_THREE_LIGHT_STATE = 90002;//获取灯状态
        int GET_FOUR_LIGHT_STATE = 90003;
        int GET_CZ_STATE = 90004;//获取插座状态
        int GET_XDD_STATE = 90005;//获取吸顶灯状态
        int GET_AirBox_STATE = 90006;//获取空气盒子状态
        int GET_BwLock_STATE = 90007;//获取白色产品智能锁的状态
        int GET_Curtain_STATE = 90008;//获取白色产品一体双电机窗帘的状态 如开启 关闭 暂停
        int GET_CurtainTwo_STATE = 90009;//获取白色产品二体双电机窗帘的状态 如开启 关闭 暂停
        int GET_VOICE_STATE = 90010;//获取语音管家播放状态
    }

    /**
     * The detector type is lowercase text, and String.equals is case-sensitive, so "PIR" would not
     * match it.
     */
    interface YSDetectorType {
        String PIR = "pir";
    }

    /**
     * Mixes two kinds of type keys: readable "Type_..." names and hyphenated identifiers. Many
     * identifiers are the same strings as DeviceTypeFromCloud members, for example TYPE_BW_LOCK
     * and BW_LOCK. A match between a local type and a cloud type only holds while both copies stay
     * character-for-character identical.
     */
    interface DeviceTypeCODE {
        // 连接器
        String TYPE_LINKER = "Type_Linker";
        // 防护套件
        String TYPE_SUPERBOWL = "Type_Superbowl";
        // 白色家电
        // 白色产品智能锁
        String TYPE_BW_LOCK = "SMH01_DBELL1-CnHoGOa1Am";
        // 白色产品汇泰龙智能锁
        String TYPE_HTL_BW_LOCK = "SMH01_DBELL1-vMQ0ixBE70";
        // 白色产品灯
        String TYPE_BW_LIGHT_ONE = "SMH01_LPLT01-W8xbVe1obB";
        /**
         * The two-, three- and four-way light types share a prefix and differ only after the
         * hyphen. A startsWith test cannot tell them apart, so compare whole strings.
         */
        String TYPE_BW_LIGHT_TWO = "SMH01_SWTH01-FD160zwIcR";
        String TYPE_BW_LIGHT_THREE = "SMH01_SWTH01-t6kH3TDRMP";
        String TYPE_BW_LIGHT_FOUR = "SMH01_SWTH01-ZM6726ZTTe";
        // 白色产品插座
        String TYPE_BW_CHAZUO = "SMH01_SOCK01-ecGkdgM0hE";
        // 白色产品报警器
        String TYPE_BW_ALARM = "CHW01_SENSOR-vOg6vge9af";
        // 白色产品一体双电机窗帘
        String TYPE_BW_CURTAIN = "SMH01_BLIND1-TErDuvErJh";
        // 白色产品语音管家
        String TYPE_BW_MUSIC = "SLIFE_VBOX01-CyFHP2grTr ";
        // 白色产品空气盒子
        String TYPE_AIR_BOX = "CHW01_SENSOR-kP2NEemtOx";
        // 白色产品内置红外转发器
        String TYPE_BW_INFRARED_TRANSPONDER = "SLIFE_TCTL01-acn94a7pDb";
        // 连接器下的设备
        //门铃
        String TYPE_DOOR = "SMH01_ALTOR1-8f427e332d";
        // 智能插座；
        String TYPE_SMART_SOCKET = "Type_smartSocket";
        // 燃气
        String TYPE_GAS = "SMH01_GALM01-df484952a6";
        // 燃气传感器
        String TYPE_CH_GAS_SENSOR_PRODUCTID = "SMH01_GALM01-df484952a7";
        // 燃气传感器
        String TYPE_CH_GAS_SENSOR_SN = "IPPGasSensor-B0F8931119D8";
        // 汇泰龙电子锁
        String TYPE_HT_LOCK = "Type_htLock";
        // 飞智电子锁
        String TYPE_FZ_LOCK = "Type_fzLock";

        // 飞智电子锁网关
        String TYPE_FZ_HOST = "Type_fzHost";

        // 汇泰龙主机
        String TYPE_HT_HOST = "Type_htHost";

        // 热水器（晶石）
        String TYPE_HW_KT = "Type_Hw_Kt";

        // 热水器（迪生）
        String TYPE_HW_DS = "Type_Hw_Ds";

        // 热水器（自带云）
        String TYPE_HW_ZDY = "Type_Hw_Zdy";

        // 智能电表
        String TYPE_SMART_ENERGY = "JNYG01-PSTATION";

        // 海燕智能插座
        String TYPE_HY_SOCKET = "Type_hySocket";

        // 智能语音魔盒(SIP)
        String TYPE_SMART_VOICE_BOX = "SLIFE_VBOX01-aecAdltDO6";

        // 智能语音魔盒(MQTT)
        String TYPE_VOICE_BOX = "SLIFE_GW0001-ePneNB6Iv8";

        // 视尚X系列面板
        String TYPE_SIGHT_PANEL = "SLIFE_TCTL01-1yAKUqaITM";

        // 易思喉咙机
        String TYPE_YSLXJ = "Type_ysLXJ";

        // ys摄像头（易暄）
        String TYPE_CAMERA = "Type_ysCamera";

        // ysHub（易暄）
        String TYPE_YS_HUB = "Type_ysHub";

        // 窗帘
        String TYPE_CURTAIN = "Type_curtain";

        // 灯
        String TYPE_LIGHT = "Type_light";

        // 双通道水浸
        String TYPE_WATER = "SMH01_WALM01-ea9ecaa1e1";

        // 红外感应
        String TYPE_INFRARED = "SHEH1_HBS001-c237fa83d9";

        // 易暄猫眼
        String TYPE_YS_CATEYE_YW = "SMH01_YSCATEYE";

        // 语音锁
        String TYPE_LOCK = "Type_Lock";
        // 窥镜
        String TYPE_PEEPHOLE = "Type_Peephole";
        //烟包（或烟枪）
        String TYPE_SMOKE = "SMH01_SALM01-3878704c5d";
        // 音箱（个人图象版）
        String TYPE_Music = "Type_Music";

        // 启客智能炉灶
        String TYPE_SMOKE_STOVE = "Type_SmokeStove";
        // 启客智能冰箱
        String TYPE_REFRIGERATOR = "Type_Refrigerator";
        // 启客智能空调
        String TYPE_AIR_CONDITIONER = "Type_AirConditioner";
        // 启客智能净化器
        String TYPE_AIR_CLEANER = "Type_AirCleaner";
        // 从机
        String TYPE_SLAVE = "Type_Slave";
        // 启客超级碗
        String TYPE_CH_BOWL = "Type_superbowl";
        // 扫地机器人
        String TYPE_JQR = "Type_JQR";
        // 吸顶灯（小燃）
        String TYPE_CH_XDD = "Type_XiDingDeng";
        // 热水器接入
        String TYPE_HEAT_WATER = "Type_HeatWater";
        // 气感器节点
        String TYPE_CH_GAS_SENSOR = "Type_gas_sensor";
        // 新风系统种子ID
        String TYPE_YGG_NEW_AIR_SYSTEM = "SHEA1_AIR001-vMQ016J996";
        // 扫地机器人
        String TYPE_YGG_NEW_JQR = "SHEA1_JQR";
        // 净水器
        String TYPE_YGG_NEW_JSQ = "SHEA1_JSQ";

    }

    /**
     * Lamp codes run from 22000 to 22011 with no gaps. ServiceEvent repeats most of these names
     * with an _SV suffix, for example SWITCH_XDD (22001) and SWITCH_XDD_SV (50331654). The pairing
     * is by name only, and nothing in the code links the two values.
     */
    interface XddEvent {
        int GET_XDD_STATE = 22000;//获取xdd模式
        int SWITCH_XDD = 22001;//控制xdd开关
        int SET_VOICE_WAKEUP = 22002;//语音唤醒按钮
        int SAVE_MODEL = 22003;//保存模式
        int CONTROL_LIGHT_COLOUR = 22004;//控制灯光亮度颜色
        int SET_LIGHT_MODEL = 22005;//设置灯光的模式
        int SWITCH_VOICE = 22006;//控制声音
        int SET_LIGHT_ALAM = 22007;//灯光警报
        int RSET_FACTORY = 22008;//恢复出厂设置
        int SET_SEVEN_COLORMODE = 22009;//七彩模式
        int SWITCH_STREAMER_MODE = 22010;//流水模式
        int DELETE_ALAM = 22011;//删除警报
    }

    /**
     * User codes start at 30001 and rise by one per member up to ALARM_DEAL_RESULT_REPORT at
     * 30023.
     */
    interface UserEvent {
        int USER_LOGIN = 30001;//登录
        int USER_REGISTER = 30002;//注册
        int USER_FIND_PASSWORD = 30003;//找回密码
        int USER_EXIT = 30004;//用户退出
        int USER_MODIFY_PASSWORD = 30005;//修改密码
        int USER_MODIFY_USERINFO = 30006;//修改用户信息
        int USER_MODIFY_PHONE = 30007;//修改电话号码
        int USER_HEAD_ICON_SUBMIT = 30008;//提交头像
        int USER_SEND_PHONE_AUTHCODE = 30009;//请求发送手机验证码
        int USER_CHECK_APP_UPDATE = 30010;//检查APP更新
        int USER_UPLOAD_PHOTO = 30011;//上传照片
        int USER_GET_USER_INFO = 30012;//获取用户信息
        int USER_NAME_IS_EXISTED = 30013;//用户名是否已经存在
        int USER_VERIFY_AUTHCODE = 30014;//验证验证码是否正确
        int USER_GET_USER_DETIAL_INFO = 30015;//获取用户详情
        /**
         * The token here is an image-service token and is separate from the login token that
         * USER_CHECK_TOKEN (30017) checks.
         */
        int USER_GET_QINIU_TOKEN = 30016;//获取七牛图片token
        int USER_CHECK_TOKEN = 30017;//验证是否过期
        int USER_MODIFY_USER_DETIAL_INFO = 30018;//修改用户详情
        int USER_LOGIN_REPORT = 30019;//上报登陆信息
        int USER_LOGOUT_REPORT = 30020;//上报登出信息
        int USER_CHANGE_PHONE = 30021;//更换手机号码
        int ALARM_DEAL_REPORT = 30022;//警报处理结果上报
        int ALARM_DEAL_RESULT_REPORT = 30023;//上报警情处理结果
        int COMMAND_REPORT = 30023;//极光命令上报
    }

    /**
     * Device codes span 7001 to 7045 but are declared out of order, and 7008, 7009 and 7013 are
     * unused. Scan the whole group before adding a value, because the next number after the last
     * line is not necessarily free.
     */
    interface DeviceEvent {
        int CleanBindRelationship = 7001;//解除绑定相关的设备(网关（防护套件）、四路灯（灯1.2.3.4）、插座、传感器)
        int BindDevice = 7002;//绑定设备
        int RenameDevice = 7003;//重命名设备
        int UnbindDevice = 7004;//解绑设备
        int CheckWeb = 7005;//检查云台是否绑定过LapCam的帐号
        int GetBindCameraList = 7006;//获取自己绑定过得摄像机列表
        int GetSharedCameraList = 7007;//获取分享过来的Camera列表
        int ModifyCameraName = 7010;//修改Camera名称
        int UpdateShareDevName = 7011;//分享给别人的界面上修改别人分享过来的设备名称
        int UpdateShareCameraName = 7012;//分享给别人的界面上修改别人分享过来的Camera名称
        int GetShareDevName = 7014;//点击摄像头item,获取摄像头名称
        int UnbindCamera = 7015;//解绑摄像机
        int ResetCamera = 7016;//复位摄像机
        int GetCameraListPerson = 7017;//设备管理界面获取所有摄像机
        int UpdateCameraList = 7022;//摄像机定时更新列表
        int GetAllIPPDevice = 7021;//智能控制界面获取所有绑定的设备
        int GetSightPanelDetail = 7024;//获取视尚X触摸遥控器面板详情
        int SetSightToLinker = 7025;// 设置将设备下载到连接器
        int ExeSightInPanel = 7026;//面板执行情景命令
        int ReportSightPanelInfo = 7027;//上报面板信息
        int DelSightInPanel = 7028;//删除已设置的情景
        int SaveHtl =7029;//绑定汇泰龙门锁
        int  DelHtl = 7030;//删除汇泰龙门锁
        int BIND_DEV_REPORT = 7031;//上报绑定信息
        /**
         * UnBindDevice (7032) and UnbindDevice (7004) differ only in the case of one letter. Java
         * names are case-sensitive, so both exist as separate constants, and picking the wrong one
         * compiles silently.
         */
        int UnBindDevice = 7032;//解绑设备并上报
        /**
         * The XMPP variants use 7040 to 7045 but are not in numeric order. UnBindDeviceXMPPSet is
         * 7045 even though it is declared third.
         */
        int BindDeviceXMPP = 7040;//绑定设备-->防护套件端xmpp连接时
        int UnBindDeviceXMPP = 7041;//解绑设备-->未绑定防护套件
        int UnBindDeviceXMPPSet = 7045;//解绑设备-->未绑定防护套件  -->查询是否需要解绑
        int RenameDeviceXMPP = 7042;//修改设备名称-->未绑定防护套件
        int CleanBindRelationshipXmpp = 7043;//清除设备绑定关系-->未绑定防护套件
        int UnBindDeviceSlaveXMPP = 7044;//智能语音盒:右滑删除device
        /**
         * Station delete and update (7038, 7039) sit between the report codes 7037 and 7040, which
         * is why they appear after the XMPP block.
         */
        int DEL_STATION = 7038;//删除网关
        int UPDATE_STATION = 7039;//更新网关
        int REPORT_RENAME_HTL = 7037;//上报重命名的汇泰龙门锁信息
        int GET_ALL_IPP_DEVICE = 7033;//获取绑定的所有IPP设备
        int REPORT_DOORBELL_BIND = 7034;//上报门铃的绑定信息
        int REPORT_DOORBELL_DELETE = 7035;//上报门铃的删除信息
        int GET_ALLIPP_DEVICE_STATES = 7036;//获取绑定的所有IPP设备状态
        int UnbindDeviceList = 7019;//首页面滑动解绑设备列表
        int DeviceListUpdated = 7020;//首页面是否有设备更新
        int DELETE_SIGHT_PANEL = 7023;//删除视尚触摸遥控面板
        int CheckDeviceUpdate = 7018;//查询这个设备是否有更新
    }

    /**
     * Message codes run from 6000 to 6014 with no gaps. Each switch setter is followed by its
     * getter, for example PUSH_SWITCH 6010 and GET_PUSH_SWITCH_STATE 6011.
     */
    interface MessageEvent {
        int GET_NEW_MESSAGES = 6000;//获取新消息列表
        int GET_OLD_MESSAGES = 6001;//获取过时消息
        int DELETE_MESSAGE = 6002;//删除消息
        int MESSAGE_SWITCH = 6003;//开关消息推送
        int MARK_MESSAGE_AS_READ = 6004;//把消息标记为已读
        int GET_CLOSED_MSG_DEV = 6005;//获取关闭消息推送设备
        int SMS_SWITCH = 6006;//开关短信通知
        int GET_SMS_SWITCH_STATE = 6007;//获取短信开关状态
        int MESSAGE_DEL_ALL = 6008;// 消息全部删除
        int GET_NEW_MSG_COUNT = 6009;// 获取新消息的数量
        int PUSH_SWITCH = 6010;// 开关app推送通知
        int GET_PUSH_SWITCH_STATE = 6011;// 获取APP推送开关状态
        int SHARE_SMS_SWITCH = 6012;// 开关新建分享信息推送
        int GET_SHARE_SMS_SWITCH = 6013;// 获取新建分享信息状态
        int GET_UNREAD_ALARM = 6014;// 获取未读警报信息
    }

    /**
     * Sight codes run from 5201 to 5211 with no gaps. They start 200 above the scene group, which
     * leaves 5012 to 5200 free between the two.
     */
    interface SightEvent {
        int GET_ALL_SIGHT = 5201;//获取所有自定义的智能控制
        int DELETE_SIGHT = 5202;//删除智能控制
        int MODIFY_SIGHT = 5203;//修改智能控制信息
        int CREATE_SIGHT = 5204;//创建智能控制
        int MODIFY_SIGHT_SWITCH = 5205;//开关智能控制
        int GET_SIGHT_EXE = 5206;//获取智能控制执行详情
        int GET_MULTI_DEVICE_NAME = 5207;//获取多个智能控制配置详情
        int EXE_SIGHT_CONTROL = 5208;//查看情景执行配置
        int REPORT_CONTROL_FOR_SIGHT = 5209;//报控制权移交出去
        int RESET_RECOMMAND_SIGHT = 5210;//设置推荐情景
        int SIGHT_SORT = 5211;//智能控制界面排序
    }

    /**
     * Scene codes run from 5001 to 5011 with 5005 unused. The last three are camera capture-time
     * settings, grouped here by number rather than by device.
     */
    interface SceneEvent {
        int GET_ALL_SCENE = 5001;//获取所有自定义的情景模式
        int DELETE_SCENE = 5002;//删除情景模式
        int MODIFY_SCENE = 5003;//重命名情景模式
        int CREATE_SCENE = 5004;//创建情景模式
        int NO_DEV_DELETE_SCENE = 5006;//删除一个没有创建成功的情景模式
        int DEL_SCENE_DEV = 5007;//删除情景模式中的某个设备
        int MODIFY_SCENE_SWITCH = 5008;//选择/取消选择情景模式
        int SET_IMME_TIME = 5009;//摄像机立即拍摄时间
        int GET_IMME_TIME = 5010;//查询摄像机立即拍摄时间
        int SET_IMME_CAMERA_EFFECT_TIME = 5011;//摄像机设置立即拍摄生效时间
    }

    /**
     * Page targets run from 4001 to 4006 and identify destinations, not requests, so they should
     * not be reused as request codes.
     */
    interface PageJump {
        // 跳转到设备详情页面
        int TO_DEVICE_DETAILS = 4001;
        // 跳转到设备信息修改页面
        int TO_DEVICE_INFO = 4002;
        // 跳转到设备名称修改页面
        int TO_DEVICE_UPDATE_NAME = 4003;
        // 跳转到设备管理页面
        int TO_DEVICE_MANAGE = 4004;
        // 跳转到设备分享人页面
        int TO_DEVICE_SHARE_PERSON = 4005;
        // 跳转到设备分享页面
        int TO_DEVICE_SHARE = 4006;
    }

    /**
     * Share codes run from 8001 to 8008 with no gaps.
     */
    interface ShareEvent {
        int GET_ALL_SHARE_PERSON = 8001;//获取所有分享好友
        int DELETE_SHARE_PERSON = 8002;//删除分享好友
        int GET_SHARE_DEV = 8003;//获取所分享的设备列表
        int GET_CAN_SHARE_DEV = 8004;//获取可以被分享的设备列表
        int SHARE_DEV = 8005;//设备分享
        int UPDATE_SHARE_PERSON_NAME = 8006;//更新分享人的名字
        int DELETE_SHARE_DEV = 8007;//删除设备分享
        int REFRESH_SHARE = 8008;//刷新被分享的记录
    }

    /**
     * Incoming event types run from 10004 to 10009. They start just above SuitEvent's 10001 and
     * 10002, so a code in the 10000s is meaningful only with its group.
     */
    interface IPPEventMsg {
        // 设备报警相关
        int EVENT_TYPE_DEVICE_ALARM = 10004;
        // 摄像机共享
        int EVENT_TYPE_CAMERA_SHARE = 10005;
        // 摄像机共享取消
        int EVENT_TYPE_CAMERA_CANCEL_SHARE = 10006;
        // 设备更新播报
        int EVENT_TYPE_DEVICE_REPORT = 10007;
        // 连接器通知消息
        int EVENT_TYPE_LINKER_MSG = 10008;
        // 设置警声报警开关
        int EVENT_TYPE_ALARM_SWITCH = 10009;
    }

    /**
     * Speaker codes run from 80000 to 80031 with no gaps. GET_VOICE_BOX_STATE (80000) is the only
     * query before the command block starting at 80001.
     */
    interface SmartVoiceBoxEvent {
        int GET_VOICE_BOX_STATE = 80000;              //获取语音魔盒play,logo数据

        int ADD_ALARM_CLOCK = 80001;                  //给语音魔盒添加闹钟
        int DELETE_ALARM_CLOCK = 80002;               //删除闹钟
        int GET_DIALOGUE_RECORD_LIST = 80003;         //获取对话记录列表
        int ADD_VOICE_REMIND = 80004;                 //给语音魔盒添加语音提醒
        int GET_VOICE_REMIND_LIST = 80005;            //给语音魔盒获取语音提醒信息
        int DELETE_VOICE_REMIND = 80006;              //给语音魔盒删除语音提醒
        int UPDATE_VOICE_REMIND = 80007;              //编辑语音提醒
        int GET_ALARM_CLOCK_LIST = 80008;             //获取闹钟列表
        int UPDATE_ALARM_CLOCK = 80009;               //编辑闹钟
        int PLAY_URL = 80010;                         //播放当前资源
        int STOP_ALARM = 80011;                       //停止音乐和闹钟
        int PLAY_OR_PAUSE = 80012;                    //播放和暂停
        int SPEAKER_PREV = 80013;                     //上一首
        int SPEAKER_NEXT = 80014;                     //下一首
        int PLAY_MODE = 80015;                        //播放模式
        int GET_SOUND_COLLECT_LIST = 80016;           //获取收藏列表
        int ADD_SOUND_COLLECT = 80017;                //添加收藏列表
        int DELETE_SOUND_COLLECT = 80018;             //删除指定收藏列表
        int CLEAR_SOUND_COLLECT_LIST = 80019;         //清空收藏列表
        int GET_LISTEN_RECENTLY_LIST = 80020;         //获取最近收听记录列表
        int DELETE_LISTEN_RECENTLY = 80021;           //删除指定的最近收听记录列表
        int CLEAR_LISTEN_RECENTLY_LIST = 80022;       //清除最近收听记录列表
        int GET_LOCAL_RESOURCE_LIST = 80023;          //获取本地资源
        int DELETE_LOCAL_RESOURCE = 80024;            //删除指定的本地资源
        int CLEAR_LOCAL_RESOURCE_LIST = 80025;        //清除本地资源列表
        /**
         * The name GET_SOUND_POSITION_LIST also exists in GroupEvent with the value 70004, so only
         * the group prefix tells 80026 and 70004 apart.
         */
        int GET_SOUND_POSITION_LIST = 80026;          //获取音箱位置
        int CHANGE_SOUND_POSITION = 80027;            //改变音箱位置
        int CLOSE_SOUND_POSITION = 80028;             //关闭音箱位置
        int CHANGE_VOLUME = 80029;                    //改变音量
        int CHANGE_BASS = 80030;                    //改变低音
        int MAIN_PLAY_OR_PAUSE = 80031;             //总音箱的播放或暂停
    }

    /**
     * Group codes run from 70000 to 70015 with no gaps.
     */
    interface GroupEvent {
        //添加分组
        int ADD_GROUP = 70000;
        //删除分组
        int DEL_GROUP = 70001;
        //修改分组
        int MODIFY_GROUP = 70002;
        //更新灯的所在位置
        int SAVE_DEV = 70003;
        //获取声音位置下面的所有位置灯
        int GET_SOUND_POSITION_LIST = 70004;
        //声音位置
        int SOUND_LOCATION = 70005;
        //保存声音位置
        int SAVE_SOUND_LOCATION = 70006;
        //删除声音位置下面的所有位置灯
        int DEL_SOUND_LOCATION = 70007;
        // 保存TTS
        int SET_TTS = 70008;
        // 获取唤醒词信息
        int GET_HUAN_XING_CI_LIST = 70009;
        // 删除唤醒词信息
        int DEL_HUAN_XING_CI_LIST = 70010;
        // 选择评估唤醒词
        int PING_GU_HUAN_XING_CI = 70011;
        // 设置评估唤醒词
        int SET_PING_GU_HUAN_XING_CI = 70012;
        //语音的唤醒色
        int VOICE_STE_COLOR = 70013;
        //语音的唤醒亮度
        int VOICE_STE_Liang = 70014;
        //语音的合成引擎（在线文件压缩包，本地引擎）
        int SET_Engine = 70015;
    }

    /**
     * These values equal GroupEvent.DEL_GROUP (70001) and GroupEvent.MODIFY_GROUP (70002). A
     * handler that takes codes from both groups cannot tell them apart by number alone.
     */
    interface TyTyOwnerEvent {
        int Owner_info = 70001;
        int Monitor_List = 70002;
    }

    /**
     * MSG_FIND_ALL is 100 and each category follows by one, so category n of the four is 100 + n;
     * for example, System is 104.
     */
    interface TyMsgEvent {
        //获取所有的信息
        int MSG_FIND_ALL = 100;
        //小区通知
        int MSG_FIND_Community = 101;
        //物流提示
        int MSG_FIND_Courier = 102;
        //家人通知
        int MSG_FIND_Family = 103;
        //系统通知
        int MSG_FIND_System = 104;
    }

    /**
     * Lock codes run from 60000 to 60009 with no gaps. FZLOCK_ADD_RECORD (60003) and
     * FZLOCK_ADD_LOCAL_RECORD (60009) are separate codes for remote and local records.
     */
    interface FzLockEvent {
        //获取飞智电子锁token
        int GET_ACCESS_TOKEN = 60000;
        //飞智电子锁网关绑定
        int FZLOCK_HOST_BIND = 60001;
        //获取飞智电子锁绑定的门锁列表
        int FZLOCK_GET_DEVLIST = 60002;
        //添加飞智电子锁开门 关门记录
        int FZLOCK_ADD_RECORD = 60003;
        //得到开门锁 开门 关门记录
        int FZLOCK_GET_RECORDLIST = 60004;
        //绑定飞智电子锁
        int FZLOCK_ADD_DEVICE = 60005;
        //清空所有的开门记录
        int FZLOCK_CLEAR_RECORD = 60006;
        //删除绑定飞智门锁
        int FZLOCK_DELETE_DEVICE = 60007;
        //解除绑定飞智网关
        int FZLOCK_HOST_UNBIND = 60008;
        //添加本地开关门锁记录
        int FZLOCK_ADD_LOCAL_RECORD = 60009;
    }

    /**
     * Appliance events are split into per-appliance blocks: 50000 for the scheduled check, 51000
     * for the cleaner, 52000 for the air conditioner, 53000 for the fridge, 54001 for the water
     * heater, and 55000 for the range hood and stove. The blocks are declared in a different order
     * from their numbers. Most switches are ON/OFF pairs on consecutive numbers, for example
     * AC_SLEEP_ON 52018 and AC_SLEEP_OFF 52019.
     */
    interface WhiteDeviceEvent {
        int SCHEDULE_WHITE_DEVICE_STATE_CHECK = 50000;
        //空调
        //空调开关
        int AC_ON = 52000;
        int AC_OFF = 52001;
        //空调模式
        int AC_AUTO = 52002;
        int AC_HOT = 52003;
        int AC_COLD = 52004;
        int AC_DEHUMIDIFICATION = 52005;
        int AC_AIR_SUPPLYING = 52006;
        //空调温度设置
        int AC_TMPERATURE_SET = 52007;
        //空调风速设置
        int AC_AUTO_WIND = 52008;
        int AC_BREEZE = 52009;
        int AC_LOW_WIND = 52010;
        int AC_MIDDLE_WIND = 52011;
        int AC_HIGH_WIND = 52012;
        int AC_STRONG_WIND = 52013;
        int AC_HORIZONTAL_WIND_ON = 52014;
        int AC_HORIZONTAL_WIND_OFF = 52015;
        int AC_VERTICAL_WIND_ON = 52016;
        int AC_VERTICAL_WIND_OFF = 52017;
        int AC_SLEEP_ON = 52018;
        int AC_SLEEP_OFF = 52019;
        int AC_TIMER_OPEN_ON = 52020;
        int AC_TIMER_OPEN_OFF = 52021;
        int AC_TIMER_CLOSE_ON = 52022;
        int AC_TIMER_CLOSE_OFF = 52023;
        int AC_AIR_CLEAN_ON = 52024;
        int AC_AIR_CLEAN_OFF = 52025;
        int AC_ELECTRIC_HEATING_ON = 52026;
        int AC_ELECTRIC_HEATING_OFF = 52027;
        /**
         * Each appliance block ends with a *_CHECK code (52028, 53012, 51017), which is separate
         * from its state getter where one exists.
         */
        int AC_CHECK = 52028;
        //冰箱
        int FRIDGE_MODEL = 53000;
        int FRIDGE_SMART_MODE_ON = 53001;
        int FRIDGE_SMART_MODE_OFF = 53002;
        int FRIDGE_QUICK_FROZEN_ON = 53003;
        int FRIDGE_QUICK_FROZEN_OFF = 53004;
        int FRIDGE_LECO_ON = 53005;
        int FRIDGE_LECO_OFF = 53006;
        int FRIDGE_HOLIDAY_ON = 53007;
        int FRIDGE_HOLIDAY_OFF = 53008;
        int FRIDGE_COLD_STORAGE_TEMP_SET = 53009;
        int FRIDGE_FREEZER_TEMP_SET = 53010;
        int FRIDGE_STATE_GET = 53011;
        int FRIDGE_CHECK = 53012;
        //空气净化器
        int CLEANER_ON = 51000;
        int CLEANER_OFF = 51001;
        int CLEANER_GET_STATE = 51002;
        int CLEANER_AUTO_ON = 51003;
        int CLEANER_AUTO_OFF = 51004;
        int CLEANER_SMART_MODE_ON = 51005;
        int CLEANER_SMART_MODE_OFF = 51006;
        int CLEANER_SLEEP_MODE_ON = 51007;
        int CLEANER_SLEEP_MODE_OFF = 51008;
        int CLEANER_ANION_ON = 51009;
        int CLEANER_ANION_OFF = 51010;
        int CLEANER_AIR_QUALITY_DETECTION_ON = 51011;
        int CLEANER_AIR_QUALITY_DETECTION_OFF = 51012;
        int CLEANER_TIMER_SHUTDOWN_ON = 51013;
        int CLEANER_TIMER_SHUTDOWN_OFF = 51014;
        int CLEANER_TIMER_SHUTDOWN_TIMESET = 51015;
        int CLEANER_WIND_SPEED = 51016;
        int CLEANER_CHECK = 51017;
        //启客烟机
        //灯
        int SMOKE_LIGHT_ON = 55000;
        int SMOKE_LIGHT_OFF = 55001;
        //抽油烟机
        int SMOKE_WIND_ON = 55002;
        int SMOKE_WIND_OFF = 55003;
        int SMOKE_WIND_LEVEL_ONE = 55004;
        int SMOKE_WIND_LEVEL_TWO = 55005;
        int SMOKE_WIND_LEVEL_THREE = 55006;
        int SMOKE_GET_STATE = 55007;
        //联动
        int SMOKE_WIND_FOLLOW_FIRE_ON = 55008;
        int SMOKE_WIND_FOLLOW_FIRE_OFF = 55009;
        //启客智能炉灶
        //左灶关
        int STOVE_LEFT_FIRE_LEVEL_0 = 55010;
        //左灶文火
        int STOVE_LEFT_FIRE_LEVEL_1 = 55011;
        //左灶中火
        int STOVE_LEFT_FIRE_LEVEL_2 = 55012;
        //左灶强火
        int STOVE_LEFT_FIRE_LEVEL_3 = 55013;
        //左灶猛火
        int STOVE_LEFT_FIRE_LEVEL_4 = 55014;
        //左灶爆炒
        int STOVE_LEFT_FIRE_LEVEL_5 = 55015;
        //右灶关
        int STOVE_RIGHT_FIRE_LEVEL_0 = 55016;
        //右灶文火
        int STOVE_RIGHT_FIRE_LEVEL_1 = 55017;
        //右灶中火
        int STOVE_RIGHT_FIRE_LEVEL_2 = 55018;
        //右灶强火
        int STOVE_RIGHT_FIRE_LEVEL_3 = 55019;
        //右灶猛火
        int STOVE_RIGHT_FIRE_LEVEL_4 = 55020;
        //右灶爆炒
        int STOVE_RIGHT_FIRE_LEVEL_5 = 55021;
        //左灶智能煲饭
        int STOVE_LEFT_SMART_COOKING = 55022;
        //右灶智能煲饭
        int STOVE_RIGHT_SMART_COOKING = 55023;
        //左灶智能煲饭取消
        int STOVE_LEFT_SMART_COOKING_CANCEL = 55024;
        //右灶智能煲饭取消
        int STOVE_RIGHT_SMART_COOKING_CANCEL = 55025;
        //热水器
        int HW_KITCHENAID = 54001;
        int HW_WARMING_SENSATION = 54002;
        int HW_COMFORTABLE = 54003;
        int HW_DELETESHEBEI = 54004;
        int HW_ECO = 54005;
        int HW_ADD = 54006;
        int FIND = 54007;
    }

    /**
     * All values lie between 0x03000001 (50331649) and 0x03000018 (50331672), and 50331658 to
     * 50331663 are unused. They are declared out of order: SEND_UPDATE_COMMAND comes first
     * although SET_VOICE_SWITCH is lower.
     */
    interface ServiceEvent {
        int SEND_UPDATE_COMMAND = 50331650;//发送更新命令
        int SET_VOICE_SWITCH = 50331649;//开关上传并播放
        int STOP_VOICE_ONCE = 50331651;//停止上传并播放
        int SET_WIFI_LINKER = 50331652;//设置新的wifi账号和密码
        int GET_XDD_STATE_SV = 50331653;//获取xdd模式
        int SWITCH_XDD_SV = 50331654;//控制xdd开关
        int SET_VOICE_WAKEUP_SV = 50331655;//语音唤醒按钮
        int SAVE_MODEL_SV = 50331656;//保存模式
        int CONTROL_LIGHT_COLOUR_SV = 50331657;//控制灯光亮度颜色
        int SWITCH_VOICE_SV = 50331665;//控制声音
        int SET_LIGHT_ALAM_SV = 50331666;//灯光警报
        int RSET_FACTORY_SV = 50331667;//恢复出厂设置
        int SET_SEVEN_COLORMODE_SV = 50331668;//七彩模式
        int SWITCH_STREAMER_MODE_SV = 50331669;//流水模式
        int DELETE_ALAM_SV = 50331670;//删除警报
        int SEND_URL_TO_SPEAKER = 50331671;//通知语音盒播放音乐
        int START_OR_STOP_ZIGBEE = 50331672;//开始或关闭ZIGEBEE

        /**
         * SET_LIGHT_MODEL_SV is declared last but its value, 50331664, falls between
         * CONTROL_LIGHT_COLOUR_SV and SWITCH_VOICE_SV.
         */
        int SET_LIGHT_MODEL_SV = 50331664;//设置灯光的模式

    }

    /**
     * 1 is the command number for a network reset and is separate from
     * GasSensorEvent.RESET_NETWORK (92000), which identifies the request.
     */
    interface GasSensorCmdCode {
        int RESET_NETWORK_CMD = 1;
    }

    /**
     * The two sensor events are a full thousand apart (91000, 92000) rather than consecutive.
     */
    interface GasSensorEvent {
        int GETSENSORSTATUSEVENT = 91000;
        int RESET_NETWORK = 92000;
    }

    interface SmokeStoveMethod {
        String CLOSE_LIGHT_METHOD_NAME = "closeLight";
        String CLOS_WIND_METHOD_NAME = "closeWind";
        String OPEN_LIGHT_METHOD_NAME = "openLight";
        /**
         * The wind method names follow the level number, so level n is "wind" + n. For example,
         * WIND_LEVEL_TWO is "wind2", although the members are declared in the order one, three,
         * two.
         */
        String WIND_LEVEL_ONE = "wind1";
        String WIND_LEVEL_THREE = "wind3";
        String WIND_LEVEL_TWO = "wind2";
    }

    /**
     * AUTO_MODE_ORDER_CODE (1284) and SLEEP_MODE_ORDER_CODE (1285) equal
     * WhiteDeviceOrderCode.CLEANER_SMART_ON_OFF and CLEANER_SLEEP_MODE_ON_OFF, and
     * POWER_ORDER_CODE equals CLEANER_ON_OFF (1). Keep both groups in step when one changes.
     */
    interface AirCleanerOrderCode {
        String AUTO_MODE_METHOD_NAME_B2M = "purifierAutoB2M";
        int AUTO_MODE_ORDER_CODE = 1284;
        int E2M_ORDER_CODE = 1;
        int E2M_ORDER_TYPE = 0;
        String POWER_OFF_B2M_METHOD_NAME = "purifierOffB2M";
        String POWER_OFF_E2M_METHOD_NAME = "purifierOffE2M";
        String POWER_ON_B2M_METHOD_NAME = "purifierOnB2M";
        String POWER_ON_E2M_METHOD_NAME = "purifierOnE2M";
        int POWER_ORDER_CODE = 1;
        int SLEEP_MODE_ORDER_CODE = 1285;
        String SLEEP_NAME_E2M_METHOD_NAME = "purifierSleepE2M";
        String SMART_MODE_E2M_METHOD_NAME = "purifierSmartE2M";
    }

    /**
     * The fridge order codes are small numbers (0, 1, 6), unlike the 1025 to 1029 codes in
     * WhiteDeviceOrderCode. SMART_ORDER_CODE is 0.
     */
    interface RefrigeratorOrderCode {
        String HOLIDAY_METHOD_NAME = "refriHoliday";
        int HOLIDAY_ORDER_CODE = 1;
        String QUICKFEEZE_METHOD_NAME = "refriQuickfreeze";
        int QUICKFREEZE_ORDER_CODE = 6;
        String SMART_METHOD_NAME = "refriSmart";
        int SMART_ORDER_CODE = 0;
    }

    /**
     * AUTO_MODE_ORDER_CODE 1281, TEMPERATURE_ORDER_CODE 1282 and MODE_ORDER_CODE 1283 equal
     * WhiteDeviceOrderCode AC_AUTO, AC_TEMPERATURE_SET and AC_MODE_SET, and POWER_ORDER_CODE
     * matches AC_ON_OFF (1).
     */
    interface AirConditionOrderCode {
        String AREFACTION_METHOD_NAME = "airArefaction";
        String AUTO_METHOD_NAME = "airAutomatic";
        int AUTO_MODE_ORDER_CODE = 1281;
        String HEATING_METHOD_NAME = "airHeating";
        int MODE_ORDER_CODE = 1283;
        String POWER_OFF_METHOD_NAME = "airconditionOff";
        String POWER_ON_METHOD_NAME = "airconditionOn";
        int POWER_ORDER_CODE = 1;
        String RFRIGATION_METHOD_NAME = "airRefrigeration";
        int TEMPERATURE_ORDER_CODE = 1282;
    }

    /**
     * Binding and listing codes for appliances run from 25000 to 25009 with no gaps.
     */
    interface NewWhiteDeviceEvent {
        int WHITE_DEVICE_BIND = 25000;
        int WHITE_DEVICE_UNBIND = 25001;
        int WHITE_DEVICE_GET_LIST = 25002;
        int WHITE_DEVICE_GET_NICK_NAME = 25003;
        int WHITE_DEVICE_MODIFY_NICK_NAME = 25004;
        int WHITE_DEVICE_GET_TOKEN = 25005;
        int WHITE_DEVICE_REPORT_BIND = 25006;
        int WHITE_DEVICE_REPORT_DELETE = 25007;
        int WHITE_DEVICE_PW_CHOICE = 25008;
        int GET_WHITE_TIME = 25009;
    }

    /**
     * Fresh-air codes run from 24000 to 24029 with 24007 unused. Power has both a single toggle
     * code (24000) and separate on/off codes (24014, 24015), and each scavenging or heating
     * feature has a set code plus ON/OFF codes.
     */
    interface YggFreshAirEvent {
        int YGG_FRESHAIR_POWERONOFF = 24000;
        int YGG_FRESHAIR_SET_FRESHAIRMODEL = 24001;
        int YGG_FRESHAIR_SET_OPERATIONMODEL = 24002;
        int YGG_FRESHAIR_SET_SCENE = 24003;
        int YGG_FRESHAIR_GET_DEVICE_STATUS = 24004;
        int YGG_FRESHAIR_BIND_DEVICE = 24005;
        int YGG_FRESHAIR_UNBIND_DEVICE = 24006;
        int YGG_FRESHAIR_MODIFYINFO = 24008;
        int YGG_FRESHAIR_TEMPRATURE = 24009;
        int YGG_FRESHAIR_VERTICAL_SCAVENING = 24010;
        int YGG_FRESHAIR_HORZENTAL_SCAVENING = 24011;
        int YGG_FRESHAIR_ELECTRICAL_HEATING = 24012;
        int YGG_FRESHAIR_WIND_SPEED = 24013;
        int YGG_FRESHAIR_POWERON = 24014;
        int YGG_FRESHAIR_POWEROFF = 24015;
        int YGG_FRESHAIR_MODE_COLD = 24016;
        int YGG_FRESHAIR_MODE_WARM = 24017;
        int YGG_FRESHAIR_MODE_WINDY = 24018;
        int YGG_FRESHAIR_MODE_DEHUMIDIFY = 24019;
        int YGG_FRESHAIR_WIND_SPEED_AUTO_ON = 24020;
        int YGG_FRESHAIR_WIND_SPEED_AUTO_OFF = 24021;
        int YGG_FRESHAIR_WIND_SPEED_INCREASE = 24022;
        int YGG_FRESHAIR_WIND_SPEED_DECREASE = 24023;
        int YGG_FRESHAIR_VERTICAL_SCAVENING_ON = 24024;
        int YGG_FRESHAIR_VERTICAL_SCAVENING_OFF = 24025;
        int YGG_FRESHAIR_HORZENTAL_SCAVENING_ON = 24026;
        int YGG_FRESHAIR_HORZENTAL_SCAVENING_OFF = 24027;
        int YGG_FRESHAIR_ELECTRICAL_HEATING_ON = 24028;
        int YGG_FRESHAIR_ELECTRICAL_HEATING_OFF = 24029;
    }

    /**
     * Only two codes, upload and download, at 23000 and 23001.
     */
    interface AIEvent {
        int UPLOAD_FILE = 23000;
        int DOWNLOAD_FILE = 23001;
    }

    // 热水器控制指令
    interface HeatWaterControl {
        /**
         * The hex command strings are opaque and pair by name with the WhiteDeviceEvent HW_ codes
         * and FIND. OPEN and CLOSE have no event of the same name there. The *_METHOD_NAME members
         * are plain method names, kept in the same group.
         */
        String ADD = "080100020004030f190b0004000000";
        String CLOSE = "080100020001030e211e000400000000";
        String CLOSE_CALORIFIER_METHOD_NAME = "closeCalorifier";
        String COMFORTABLE = "080100020012030f1514000400000000";
        String DELETESHEBEI = "080100020012030e301a000400000004";
        String ECO = "080100020012030e2900000400000001";
        String FIND = "080100040000030f191b000400000000";
        String KITCHENAID = "080100020012030e2c36000400000002";
        String OPEN = "080100020001030e211e000400000001";
        String OPEN_BATHTUB_METHOD_NAME = "openBathtub";
        String OPEN_CALORIFIER_METHOD_NAME = "openCalorifier";
        String OPEN_CONFORT_METHOD_NAME = "openComfort";
        String OPEN_ECO_METHOD_NAME = "openCEO";
        String OPEN_KITCHEN_METHOD_NAME = "openKitchen";
        String OPEN_TEMP_METHOD_NAME = "openTemp";
        String WARMING_SENSATION = "080100020012030e2f34000400000003";
    }

    /**
     * Numeric appliance kinds: 11 for the fridge, and 21 and 22 for the cleaner and air
     * conditioner.
     */
    interface WhiteDeviceTypeCode {
        int AIR_CLEANER = 21;
        int AIR_CONDITIONER = 22;
        int REFRIGERATOR = 11;
    }

    /**
     * Cleaner, Icebox and SmokeStove each have two alternative strings, so code matching one of
     * these appliance kinds must test both forms.
     */
    interface WhiteDeviceType {
        String Cleaner = "KJ";
        String Cleaner3 = "1070276";
        String Conditioner = "KFR";
        String Icebox = "BCD";
        String Icebox2 = "9015464";
        String SmokeStove = "CH0853";
        String SmokeStove2 = "CXW";
        String WaterHeater = "JSQ32_16H10";
    }

    /**
     * Order numbers repeat across appliances. 1 is on/off for both the air conditioner and the
     * cleaner, 1029 is the state or mode code for all three, and 1281 is both AC_AUTO and
     * CLEANER_ANION_ON_OFF. An order number is meaningful only together with the appliance it is
     * sent to.
     */
    interface WhiteDeviceOrderCode {
        //空调
        int AC_ON_OFF = 1;
        int AC_GET_STATE = 1029;
        int AC_AUTO = 1281;
        int AC_TEMPERATURE_SET = 1282;
        int AC_MODE_SET = 1283;
        int AC_WIND_SPEED_SET = 1284;
        int AC_HORIZONTAL_WIND = 1285;
        int AC_VERTICAL_WIND = 1286;
        int AC_AIR_CLEAN = 1287;
        int AC_SLEEP = 1288;
        int AC_ELECTRIC_HEATING = 1289;
        //空气净化器
        int CLEANER_ON_OFF = 1;
        int CLEANER_GET_STATE = 1029;
        int CLEANER_ANION_ON_OFF = 1281;
        int CLEANER_SMART_ON_OFF = 1284;
        int CLEANER_SLEEP_MODE_ON_OFF = 1285;
        int CLEANER_TIMER_SHUTDOWN_ON_OFF = 1286;
        int CLEANER_TIMER_SHUTDOWN_TIMESET = 1287;
        int CLEANER_WIND_SPEED_SET = 1288;
        int CLEANER_AIR_QUALITY_DETECTION_ON_OFF = 1296;
        //冰箱
        int FRIDGE_COLD_STORAGE_TEMP_SET = 1025;
        int FRIDGE_FREEZER_TEMP_SET = 1026;
        int FRIDGE_MODE_SET_OR_STAET_GET = 1029;
        //烟机
        String SMOKE_GET_STATE = "0801000400FF03184514000400000000";
        String SMOKE_LIGHT_OFF = "080100020005030b120d000400000000";
        String SMOKE_LIGHT_ON = "080100020005030a2416000400000001";
        String SMOKE_WIND_FOLLOW_FIRE_OFF = "080100020006030d0c19000400000000";
        String SMOKE_WIND_FOLLOW_FIRE_ON = "080100020006030d0e0a000400000001";
        String SMOKE_WIND_LEVEL_ONE = "080100020002030b1906000400000001";
        String SMOKE_WIND_LEVEL_THREE = "080100020002030b1930000400000003";
        String SMOKE_WIND_LEVEL_TWO = "080100020002030b170f000400000002";
        String SMOKE_WIND_OFF = "080100020001030b1435000400000000";
        String SMOKE_WIND_ON = "080100020001030b1310000400000001";
        //炉灶
        String STOVE_LEFT_FIRE_LEVEL_0 = "08010002000703000000000400000000";
        String STOVE_LEFT_FIRE_LEVEL_1 = "08010002000703000000000400000001";
        String STOVE_LEFT_FIRE_LEVEL_2 = "08010002000703000000000400000002";
        String STOVE_LEFT_FIRE_LEVEL_3 = "08010002000703000000000400000003";
        String STOVE_LEFT_FIRE_LEVEL_4 = "08010002000703000000000400000004";
        String STOVE_LEFT_FIRE_LEVEL_5 = "08010002000703000000000400000005";
        String STOVE_LEFT_SMART_COOKING = "08010002000A070000000015";
        String STOVE_LEFT_SMART_COOKING_CANCEL = "08010002000A07120225000C000000000000\u70e7\u997c";
        String STOVE_RIGHT_FIRE_LEVEL_0 = "08010002000803000000000400000000";
        String STOVE_RIGHT_FIRE_LEVEL_1 = "08010002000803000000000400000001";
        String STOVE_RIGHT_FIRE_LEVEL_2 = "08010002000803000000000400000002";
        String STOVE_RIGHT_FIRE_LEVEL_3 = "08010002000803000000000400000003";
        String STOVE_RIGHT_FIRE_LEVEL_4 = "08010002000803000000000400000004";
        String STOVE_RIGHT_FIRE_LEVEL_5 = "08010002000803000000000400000005";
        String STOVE_RIGHT_SMART_COOKING = "08010002000B070000000015";
        String STOVE_RIGHT_SMART_COOKING_CANCEL = "08010002000B07120225000C000000000000\u70e7\u997c";
    }

    /**
     * Java turns the Unicode escapes into the characters themselves at compile time, so these
     * constants equal the same text written out directly.
     */
    interface DeviceProductName {
        String AIR_CLEANER = "\u51c0\u5316\u5668";
        String AIR_CONDITIONER = "\u7a7a\u8c03";
        String CAMERA = "\u6444\u50cf\u5934";
        String CHIQ_TV = "\u542f\u5ba2\u7535\u89c6";
        String CH_HEAT_WHTER = "\u70ed\u6c34\u5668";
        String CH_HEAT_WHTER_JQR = "\u626b\u5730\u673a\u5668\u4eba";
        String CH_HEAT_WHTER_JSQ = "\u51c0\u6c34\u5668";
        String CH_SMOKE_STOVE = "\u70df\u673a";
        String DBELL = "\u7535\u5b50\u732b\u773c";
        String FRIDGER = "\u51b0\u7bb1";
        String HT_LOCK = "\u6c47\u6cf0\u9f99\u95e8\u9501";
        String Linker = "IPP\u8fde\u63a5\u5668";
        String YGG_NEW_AIR_SYSTEM = "\u65b0\u98ce\u673a";
    }

    /**
     * Several appliance kinds have a named form and a one-digit _OLD form: "1" for the fridge, "2"
     * for the cleaner, "3" for the cooker, "4" for the heater and "5" for the air conditioner. A
     * lookup that accepts both forms must test both strings.
     */
    interface DeviceTypeFromCloud {
        String BW_AIRBOX = "CHW01_SENSOR-kP2NEemtOx";
        String BW_ALARM = "CHW01_SENSOR-vOg6vge9af";
        String BW_CHAZUO = "SMH01_SOCK01-ecGkdgM0hE";
        String BW_CURTAIN_ONE = "SMH01_BLIND1-TErDuvErJh";
        String BW_CURTAIN_TWO = "SMH01_BLIND1-r2AZ6Qptt8";
        String BW_HTL_LOCK = "SMH01_DBELL1-vMQ0ixBE70";
        String BW_INFRARED_TRANSPONDER = "SLIFE_TCTL01-acn94a7pDb";
        String BW_LIGHT_FOUR = "SMH01_SWTH01-ZM6726ZTTe";
        String BW_LIGHT_ONE = "SMH01_LPLT01-W8xbVe1obB";
        String BW_LIGHT_THREE = "SMH01_SWTH01-t6kH3TDRMP";
        String BW_LIGHT_TWO = "SMH01_SWTH01-FD160zwIcR";
        String BW_LOCK = "SMH01_DBELL1-CnHoGOa1Am";
        String BW_MUSIC = "SLIFE_VBOX01-CyFHP2grTr ";
        String BW_SIGHT_PANEL = "SLIFE_TCTL01-1yAKUqaITM";
        String CAMERA = "CAMERA";
        String CHIQ_TV = "chiq_tv";
        String CH_AIRCLEANER = "AIRCLEANER";
        String CH_AIRCLEANER_OLD = "2";
        String CH_AIR_CONDITIONER = "AIRCONDITION";
        String CH_AIR_CONDITIONER_OLD = "5";
        String CH_REFRIGERATOR = "FRIDGE";
        String CH_REFRIGERATOR_OLD = "1";
        String CH_SMOKE_STOVE = "SMARTCOOKER";
        String CH_SMOKE_STOVE_OLD = "3";
        String CH_WATER_HEATER = "HEATER";
        String CH_WATER_HEATER_JSQ = "WATERPURIFIER";
        String CH_WATER_HEATER_OLD = "4";
        String DBELL = "SMH01_DBELL1-gTMETgQ5ND";
        String DOOR = "SMH01_ALTOR1-8f427e332d";
        String FZ_LOCK = "SMH01_DBELL1-kZMVHGVHaV";
        String GAS = "SMH01_GALM01-df484952a6";
        String GAS_SENSOR_PRODUCT = "SMH01_GALM01-df484952a7";
        String HT_LOCK = "htl_door";
        String HY_SOCKET = "SMH01_SOCK01-TMWO9aVy1C";
        String INFRARED = "SHEH1_HBS001-c237fa83d9";
        String LINKER = "SLIFE_GW0001-7406593c56";
        String REFRIGERATOR = "refrigerator";
        String SMART_ENERGY = "JNYG01-PSTATION";
        String SMART_VOICE_BOX = "SLIFE_VBOX01-aecAdltDO6";
        String SMOKE = "SMH01_SALM01-3878704c5d";
        /**
         * SUPER_BOWL equals DeviceTypeCODE.TYPE_SUPERBOWL, but DeviceTypeCODE.TYPE_CH_BOWL differs
         * only in the case of one letter. String.equals treats them as different, while
         * equalsIgnoreCase would not.
         */
        String SUPER_BOWL = "Type_Superbowl";
        String VOICE_BOX = "SLIFE_GW0001-ePneNB6Iv8";
        String WATER = "SMH01_WALM01-ea9ecaa1e1";
        String XIDINGDENG = "SMH01_BULB01-S74qTNt3SM";
        String YGG_NEW_AIR_SYSTEM = "SHEA1_AIR001-vMQ016J996";
        String YS_CAMERA_YW = "SMH01_YSCAMERA";
        String YS_CATEYE_YW = "SMH01_YSCATEYE";
        String YS_HUB_YW = "SMH01_YSGATEWAY";
        String YS_VIDEO_YW = "SMH01_YSVIDEO";
    }

    /**
     * Linker codes run from 21000 to 21005 with no gaps.
     */
    interface LinkerEvent {
        int GET_LINKER_LIST = 21000;
        int SEND_LINKER_UPDATE_COMMAND = 21001;
        int GET_LINKER_UPDATE_INFO = 21002;
        int CHANGE_LINKER_NAME = 21003;
        int CLEAR_UPDATE_TAG = 21004;
        int GET_VOICE_UPDATE_INFO = 21005;
    }

    /**
     * The light, curtain and air-box codes step in tens (13001, 13011, 13021) and the rest follow
     * from 13031 to 13047. Same-named CMMEvent members are not at a fixed offset: GET_LIGHT is
     * 12002 against 13002, a difference of 1000, but GET_LOCK is 12022 against 13032, a difference
     * of 1010.
     */
    interface CMMServiceEvent {
        int CHANGE_LIGHT = 13001;
        int GET_LIGHT = 13002;
        int CHANGE_CURTAIN = 13011;
        int GET_CURTAIN = 13012;
        int CHANGE_AIRBOX = 13021;
        int GET_AIRBOX = 13022;
        int CHANGE_MUSIC_MSG = 13031;
        int GET_LOCK = 13032;
        int OPEN_LOCK = 13033;
        int GET_BW_CZ = 13034;
        int CHANG_BW_CZ = 13035;
        int ZFQ_IRSTUDY = 13036;
        int ZFQ_IRCTRL = 13037;
        int GET_HWZFQINFO = 13038;
        int DELETE_HWZFQINFO = 13039;
        int DELETE_ALL_HWZFQINFO = 13040;
        int GET_MUL_LIGHT_NAME = 13041;
        int MODIY_MUL_LIGHT_NAME = 13042;
        int SET_SIGHT_TO_LINKER = 13043;
        int EXE_SIGHT_IN_PANEL = 13044;
        int DEL_SIGHT_IN_PANEL = 13045;
        int GET_MUSICBOX = 13046;
        int REPORT_HUANXINGCI = 13047;
    }

    /**
     * Starts with 12001, 12002 and 12011, then runs from 12021 to 12039. A service-side code
     * therefore cannot be computed from one of these by adding a constant.
     */
    interface CMMEvent {
        int CHANGE_LIGHT_MSG = 12001;
        int GET_LIGHT = 12002;
        int CHANGE_CURTAIN_MSG = 12011;
        int CHANGE_MUSIC_MSG = 12021;
        int GET_LOCK = 12022;
        int OPEN_LOCK = 12023;
        int GET_BW_CZ = 12024;
        int CHANG_BW_CZ = 12025;
        int CHANG_BW_LOCk_RECORDER = 12026;
        int ZFQ_IRSTUDY = 12027;
        int ZFQ_IRCTRL = 12028;
        int DEL_BW_LOCK_RECORDER = 12029;
        int CHANGE_CURTAIN_NAME = 12030;
        int GET_CURTAIN_NAME = 12031;
        int GET_MUSIC_MSG = 12032;
        int HT_BW_OPEN_LOCK = 12033;
        int HT_BW_CREAT_SSID = 12034;
        int GET_HTL_BW_LIST = 12035;
        int GET_HTL_BW_USER_LIST = 12036;
        int HT_BW_DEL_SSID = 12037;
        int HT_BW_DEL_YD_SSID = 12038;
        int HT_BW_CREAT_YD_NAME = 12039;
    }

    /**
     * Message kinds run from 20001 to 20036 with no gaps. The misspelled names, such as
     * RRFRESH_NEW_MSG and CLOULD, are the real identifiers.
     */
    interface MsgWhat {
        int REFRESH_ALL_DEVICE = 20001;
        int REFRESH_USERINFO = 20002;
        int SHOW_MAIN_UPDATE_TIP = 20003;
        int REFRESH_LIST_FROM_CLOULD1 = 20004;
        int REFRESH_SCENE = 20005;
        int REFRESH_LIST_FROM_CLOULD2 = 20006;
        int RRFRESH_NEW_MSG = 20007;
        int UPDATE_RESULT_RECEIVED = 20008;
        int REPORT_AIRBOX = 20009;
        int REPORT_LIGHT = 20010;
        int REPORT_LOCK = 20011;
        int REPORT_CZ = 20012;
        int REPORT_CL = 20013;
        int REPORT_MUSIC = 20014;
        int REPORT_SIGHT_CONDITION = 20015;
        int REPORT_SIGHT_CONDITION_TIME = 20016;
        int REPORT_SIGHT_OPERATION_MULTI = 20017;
        int REPORT_HWZFQ = 20018;
        int REFRESH_SIGHT = 20019;
        int REPORT_TWO_LIGHT = 20020;
        int REPORT_THREE_LIGHT = 20021;
        int REPORT_FOUR_LIGHT = 20022;
        int REFRESH_CAMERA_MONITOR_RECORD = 20023;
        int REPORT_CL_TWO = 20024;
        int REPORT_SIGHT_OPERATION_SINGLE = 20025;
        int REFRESH_DEVICE_CARD = 20026;
        int REFRESH_ALARM_STATUS = 20027;
        int REFRESH_VIEW_PAGER = 20028;
        int REPORT_VOICE_BOX_PLAY_DATA = 20029;
        int REPORT_CH_XDD = 20030;
        int REPORT_BW_HT_LOCK = 20031;
        int REPORT_YGG_FRESH_AIR_SYSTEM = 20032;
        int REPORT_ALARM_STATUS = 20033;
        int REPORT_GAS_SENSOR_DATA_NOTIFY = 20034;
        int REPORT_WHITE_EVENT = 20035;
        int REPORT_ZIGBEE_ALARM = 20036;
    }

}
