/*
 * Holds the state of one device as public fields with no initializers, alongside int codes for
 * device types (IJ_*), extended types (ETYPE_IJ_*, ETYPE_THERM_*, EYPE_EVM_*) and RF sub-device
 * kinds (ETYPE_RF_*). The class adds no methods, so the fields are read and written directly. Many
 * codes repeat across groups, so a raw number alone does not identify one name; it only has
 * meaning next to the group it is compared in.
 */
package com.ixnezo.clib;

public class Slave extends Obj {
	/**
	 * The value 1 recurs as the first code of many groups below (ETYPE_IJ_003_HS,
	 * ETYPE_IJ_RFGW_6621, ETYPE_IJ_MAIN, ETYPE_IJ_EB_USB, ETYPE_IJ_808_HOUSE, ETYPE_IJ_AMT and
	 * others), so matching 1 does not tell which of these names applies.
	 */
	public static final int ETYPE_IJ_101_EB = 1;

	/**
	 * 0x1, 0x2 and 0x6 are 1, 2 and 6; codes 3 to 5 have no name in this group.
	 */
	public static final int ETYPE_THERM_KXM_WIRE = 0x1;
	public static final int ETYPE_THERM_KXM_THERM = 0x2;
	public static final int ETYPE_THERM_KXM_AC = 0x6;
	
	/**
	 * 0xa and 0xb are 10 and 11.
	 */
	public static final int EYPE_EVM_HYTHERMOSTAT_AC=0xa;
	public static final int EYPE_EVM_HYTHERMOSTAT_HT=0xb;
	
	public static final int ETYPE_IJ_003_HS = 1;//supurrior
	public static final int ETYPE_IJ_003_C2 = 2;//C2
	public static final int ETYPE_IJ_003_C3 =3;//C3
	
	public static final int ETYPE_IJ_RFGW_6621 = 1;
	public static final int ETYPE_IJ_RFGW_2 = 2;

	/**
	 * ETYPE_IJ_MAIN shares 1 with ETYPE_IJ_RFGW_6621 just above, while ETYPE_IJ_RFGW_3 continues
	 * that group at 3.
	 */
	public static final int ETYPE_IJ_MAIN = 1;
	public static final int ETYPE_IJ_RFGW_3 = 3;

	/**
	 * ETYPE_IJ_EB_USB is 1 and ETYPE_IJ_EB_NO_USB is 2, declared in reverse order; 6 is skipped in
	 * this group and taken by ETYPE_IJ_TEST_XY below.
	 */
	public static final int ETYPE_IJ_EB_NO_USB = 2;
	public static final int ETYPE_IJ_EB_USB = 1;
	public static final int ETYPE_IJ_EB_JNB_GLOBAL = 3;
	public static final int ETYPE_IJ_EB_JNB_WATER_DROP = 4;
	public static final int ETYPE_IJ_EB_FOXCONN = 5;
	public static final int ETYPE_IJ_EB_YHFY = 7;
	public static final int ETYPE_IJ_EB_YHFY_CN = 8;

	public static final int ETYPE_IJ_TEST_XY = 6;

	public static final int ETYPE_IJ_808_HOUSE = 1;
	public static final int ETYPE_IJ_808_BUSINESS = 2;
	public static final int ETYPE_IJ_808_H_WX_10A = 3;
	public static final int ETYPE_IJ_808_B_10A = 4;
	public static final int ETYPE_IJ_808_H_GALA_10A = 5;
	public static final int ETYPE_IJ_808_H_GALA_16A = 6;
	public static final int ETYPE_IJ_808_H_ENH_16A = 7;
	/**
	 * 11 is declared between 7 and 8, and 10 is not used, so the 808 codes are not in numeric
	 * order.
	 */
	public static final int ETYPE_IJ_808_H_ENH_16A_NO_INPUT = 11;
	public static final int ETYPE_IJ_808_CN2_0 = 8;
	public static final int ETYPE_IJ_808_ITL = 9;

	/**
	 * 49 and 50 here equal IJ_WATERHEATER and IJ_AIRHEATER, and also ETYPE_RF_HTLLOCK and
	 * ETYPE_RF_GAS.
	 */
	public static final int ETYPE_IJ_WK_GD_H_16A= 49;
	public static final int ETYPE_IJ_WK_GD_B_16A= 50;
	public static final int ETYPE_IJ_AMT = 1;

	public static final int ETYPE_IJ_824_HTC = 1;
	public static final int ETYPE_IJ_824_POOL = 2;
	public static final int ETYPE_IJ_824_COMM = 3;
	public static final int ETYPE_IJ_822_JNB = 1;
	public static final int ETYPE_IJ_820_GX = 1;
	public static final int ETYPE_IJ_823_YL = 1;
	public static final int ETYPE_IJ_821_CH = 1;
	public static final int ETYPE_IJ_830_LEDE = 1;
	public static final int ETYPE_IJ_XY_WKQ = 3;
	
	public static final int ETYPE_IJ_812_AH_5331P = 1;
	public static final int ETYPE_IJ_812_AH_HT5C05P = 2;
	public static final int ETYPE_IJ_812_AH_9505R = 3;
	
	public static final int ETYPE_IJ_813_NB = 2;
	public static final int intETYPE_IJ_813_HK = 1;
	
	public static final int ETYPE_IJ_840_JCX = 1;
	public static final int ETYPE_IJ_816_LCYT =1;
	
	/**
	 * 0x40, 0x41 and 0x42 are 64, 65 and 66; 0x21 to 0x24 below are 33 to 36, and 0x26 is 38.
	 */
	public final static int ETYPE_RF_SCENE_CONTROLLER = 0x40;
	public final static int ETYPE_RF_WK_AIR = 0x41;
	public final static int ETYPE_RF_ZH_CURTAIN = 0x42;
	public final static int ETYPE_RF_LIGHT = 0x21;
	public final static int ETYPE_RF_LAMP = 0x22;
	public final static int ETYPE_RF_DOOR_LOCK = 0x23;
	public final static int ETYPE_RF_DOOR_MAGNET = 0x24;
	public final static int ETYPE_RF_YT_DOOR_LOCK = 0x26;
	/**
	 * 37 equals 0x25, the same value as ETYPE_IJ_RFDEV_DHX_SWITCH. 0x2b further down is 43, one
	 * above ETYPE_RF_DWHF at 42.
	 */
	public final static int ETYPE_RF_DHX = 37;
	public final static int ETYPE_RF_DOOR_MAGNETV2 = 0x2b;
	public final static int ETYPE_RF_DWHF = 42;
	public final static int ETYPE_RF_HM_BODY_DETECT= 40;
	public final static int ETYPE_RF_HM_ENV_DETECT= 41;
	public final static int ETYPE_RF_HM_MAGENT= 39;
	public final static int ETYPE_RF_QSJC = 51;
	public final static int ETYPE_RF_HTLLOCK = 49;
	public final static int ETYPE_RF_GAS = 50;
	/**
	 * The RF codes from 48 to 57 are written in decimal and out of order; 55 has no name among
	 * them.
	 */
	public final static int ETYPE_RF_KTCZ = 48;
	public final static int ETYPE_RF_DWYK = 52;
	public final static int ETYPE_RF_CPQJMB = 99;
	public final static int ETYPE_RF_HMYW = 56;
	public final static int ETYPE_RF_HMCO = 54;
	public static final int ETYPE_RF_HMQJ = 57;
	public static final int ETYPE_RF_HEATING_VALVE = 53;

	public static final int ETYPE_RF_LIGHT_DEMO = 103;
	
	/**
	 * 0x4C and 0x4b are 76 and 75.
	 */
	public static final int ETYPE_IJ_RFDEV_DHXCP_SWITCH = 0x4C;
	public static final int ETYPE_IJ_RFDEV_DHXZH_SWITCH = 0x4b;
	public static final int ETYPE_IJ_RFDEV_DHX_SWITCH = 0x25;
	
	
	public static final int IJ_XYWKQ=84;
	public static final int IJ_RFGW = 30;
	public static final int IJ_FANSBOX = 10;
	//HTC
	public static final int IJ_WATERHEATER = 49;
	public static final int IJ_AIRHEATER = 50;
	public static final int IJ_AIRCLEANER = 51;
	public static final int IJ_ELECTRICFAN = 52;
	public static final int IJ_BATHHEATER_AUPU = 53;
	public static final int IJ_AIRCONDITION = 48;
	/**
	 * IJ_WKQ and IJ_THERMOSTAT share 96, as IJ_001 and IJ_001E share 1, so either name of a pair
	 * matches the same value.
	 */
	public static final int IJ_WKQ = 96;
	public static final int IJ_THERMOSTAT = 96;
	public static final int IJ_HTC_HP = 28;
	public static final int IJ_001 = 1;
	public static final int IJ_001E = 1;
	public static final int IJ_002 = 2;
	public static final int IJ_003 = 3;
	
	public static final int IJ_006 = 6;
	public static final int IJ_008 = 8;
	/**
	 * IJ_007 is 0, below every other IJ code.
	 */
	public static final int IJ_007 = 0;
	
	public static final int IJ_101 = 21;
	public static final int IJ_102 = 22;
	public static final int IJ_803 = 55;
	public static final int IJ_807 = 9;
	/**
	 * 0x17 is 23.
	 */
	public static final int IJ_821 = 0x17;
	public static final int IJ_808 = 16;
	public static final int IJ_LEDE = 26;
	public static final int IJ_OPT = 32;
	public static final int IJ_EVM = 112;
	/**
	 * 0x1000, 0x2000 and 0x3000 are 4096, 8192 and 12288, all above ETYPE_IJ_MAX (0xff, 255).
	 */
	public static final int IJ_MAINTYE_SCAN= 0x1000;
	public static final int IJ_MAINTYE_UNKONWN = 0x2000;
	public static final int IJ_MAINTYE_IA = 0x3000;
	
	
	public static final int ETYPE_IJ_MAX = 0xff;
	
	/**
	 * No field below has an initializer, so ints start at 0, booleans at false and references such
	 * as the version strings, rfdev, shortcuts_onoff and comm_timer at null until assigned.
	 */
	public int       ext_type;
	public int       masterDevHandle;
	public int       dev_type;
	public int       bind_error;
	public int       conn_internet;
	public int       online;
	public int       area_handle;
    public boolean  is_upgrade_err;
    public boolean  has_ir;
    public boolean  has_alarm;
    public boolean  has_v4l2_color_setting;
    public boolean  has_video_flip;
    public boolean  has_recv_flag_pkt;
    public boolean  has_video_record;
    public boolean  has_current_detect;
    public boolean  has_electric_stat;
    public boolean  has_ptz;
    public boolean  has_roll_speed_ctrl;
    public boolean  has_rf;
    public boolean  is_support_la;
    public boolean  is_support_dbc;
    public boolean  is_support_public_shortcuts_onoff;
    public boolean  status_valid;
    public String   upgrade_version;
    public String   soft_version;
    public String   rf_stm_ver;
    public RFDevStatu rfdev;
    public ShortcutPower shortcuts_onoff;
    public CommTimerInfo comm_timer;
    public int       uptime;
    public long       other_master_sn;
    public boolean 	 is_master_dev;
}
