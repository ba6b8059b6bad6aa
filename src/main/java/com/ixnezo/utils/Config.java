/*
 * Gathers app-wide settings in one object: fixed constants for vendor, app type and feature
 * support, mutable public flags whose defaults are set at declaration, and a few values saved
 * through SharedPreferences. getInstance creates a single instance lazily and returns it on every
 * later call. initAppType records the chosen app type and, for two of the types, overwrites some
 * of the public flags. The preference methods read and write keys in ihomePref, writing with
 * commit() and supplying a default when a key is missing.
 */
package com.ixnezo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.ixnezo.clib.AlarmMsg;
import com.ixnezo.clib.CLibInfo;

import java.util.List;

public class Config {
    /**
     * TEMP_UINT_CENTI and TEMP_UINT_FAH are 1 and 2, with TEMP_UNIT_NONE at 0.
     */
    public static final int TEMP_UNIT_NONE = 0;
    public static final int TEMP_UINT_CENTI = 1;
    public static final int TEMP_UINT_FAH = 2;

    public static final String APPTYPE_GALAXY = "808";
    public static final String APPTYPE_GOOGLE = "googleplay";
    public static final String APPTYPE_PUBLIC = "acpartner";
   public static final String vendorid = "public";
    public static final String APPTYPE = "public";


    public static final String VENDORID_PUBLIC = "nologo";
    public static final String VENDORID_GALAXY = "ixnezo";
    public static final String DEFAULT_VENDER_ID = VENDORID_PUBLIC;

    public static final boolean IS_SUPPORT_RF = true;
    public static boolean IS_SUPPORT_WUKONG_PANEL = true;
    public static final int EQ_SORT_BY_AREA = 1;
    public static final int EQ_SORT_BY_TYPE = 2;

    /**
     * App-type codes run from 0 to 7 but are not declared in order: APP_TYPE_LINKAGE (7) comes
     * before APP_TYPE_HTC (5) and APP_TYPE_QPCP (6).
     */
    public static final byte APP_TYPE_DEFUALT = 0;
    public static final byte APP_TYPE_INTEL_HOME = 1;
    public static final byte APP_TYPE_SMART_HOME = 2;
    public static final byte APP_TYPE_AIR_PLUG = 3;
    public static final byte APP_TYPE_YI_LIN = 4;
    public static final byte APP_TYPE_LINKAGE = 7;
    public static final byte APP_TYPE_HTC = 5;
    public static final byte APP_TYPE_QPCP = 6;

    public static final boolean IS_SUPPORT_LAMP_RMT_CTRL = true;

    public static final boolean IS_AIRPLUG_ONLY = true;
    public static final boolean IS_AIRPLUG_DEVICELOGIN = false;
   
	public static final String SERVER_IP="";
	public static final boolean SUPPORT_XIAOMI_PUSH = false;

    public static final boolean SENDCRASH_LOG = false;
    public static final int FASTCLICK_TIME = 1000;
    public static final int DEF_PWD_ENCRYPT_SEED = 0;
    public static final float MinVersionPublic = 2.0F;
    public static final float MinVersionLVC = 2.0F;
    public static final float MinVersionGalaxywnd  = 7.0F;

    public static final boolean SUPPORT_IA_YCYTOil_ONLY = false;
    public static final boolean SUPPORT_IA_YCYTOil = true;
    public static final boolean SUPPORT_IA_CHIFFOA9 = true;
    public static final boolean SUPPORT_DAEMON_THREAD = true;


    public static final String SF_LOGOUT_KEY = "config.logout";
    /**
     * _instance is public and non-final, so code outside getInstance can replace or clear the
     * shared object.
     */
    public static Config _instance;
    private SharedPreferences ihomePref;
    private Context context;


    private final String PREF_IHOME           = "iHome";
    private final String config_options_MaxMsgExcepteNum = "MaxMsgExcepteNum_";
    private final String config_options_MaxUUID = "MaxUUID_";
    private final String config_options_SystemDiy="SystemDiy";
    private final String config_options_eq_sort="EqSort";
    private final String config_options_temp_uint = "temp_unit";
    private final String config_floating_window = "floating_window";
    private final String config_XMPush_regid = "XMPUSH_REGID";
    
    

    /**
     * The methods below write string literals equal to config_linkage_run_once and
     * config_linkage_module_time instead of these fields, so renaming only one side would split
     * the stored keys.
     */
    private final String config_linkage_user = "config_linkage_user";
    private final String config_linkage_run_once = "linkage_run_once";
    private final String config_linkage_module_time = "linkage_module_time";

   /**
    * clib_app_type is a byte and currentAppType an int; both start at APP_TYPE_AIR_PLUG (3).
    */
   public byte clib_app_type=APP_TYPE_AIR_PLUG;
   public boolean is_support_gohome = true;
   public boolean is_copy_no_support_dev = false;
   public boolean is_support_debug = true;
   public boolean is_support_child_lock = true;
   public boolean is_support_chinese = true;
   public boolean is_support_white_bg_menu = true;
   public boolean is_support_linkage = true;
   public boolean is_support_temp_set = true;
   public boolean is_support_group = true;
   public boolean is_support_share = true;
   public boolean is_support_phone = true;
   public boolean use_local_about = true;
   public boolean is_switch_theme = true;
   public boolean is_support_setting = true;
   public boolean is_support_background = true;
   public boolean is_support_add_guide = false;
   public boolean is_support_banner = true;
   
   public boolean is_expo = false;
   
   public boolean is_support_sliding_left_menu_list = false;
   public boolean is_support_history = true;
   public boolean is_huton_expo = false;
   public boolean is_hutlon_support_server_history = true;
   public boolean is_support_show_about_detail = false;
   public boolean is_support_dev_display_stat = true;
   public boolean is_support_label = true;
   
   //添加自定义listview header
   public ListMenuHeaderViewCustomInterface menuHeaderViewCustomInterface = null;
   //使用自定义的图片和点击跳转添加banner
   public ListBannerImgCustomInterface bannerImgCustomInterface = null;
   
   public boolean is_support_auto_jump = true;
   private int currentAppType=APP_TYPE_AIR_PLUG;
   
   public boolean is_support_scan_invite = false;
   public boolean isGoogleType = false;

   
   private float localVersion;
   private int versionCode;
   private String localVersionName;

	public boolean isClibInit = false;

   public boolean is_show_all_type = false;

    public boolean is_support_app_upgrade = false;

    public boolean is_support_show_airplug_webview = true;

    public boolean is_support_ad = true;

    public boolean is_support_guide = true;

   /**
    * isWujia compares against airplug_vendorid, which starts as VENDORID_GALAXY, so it returns
    * true until something such as initYilinAppConfig sets it to "yl".
    */
   public String airplug_vendorid = VENDORID_GALAXY;
   public String airplug_apptype = APPTYPE_GALAXY;

   public boolean supportFAQ = false;

   private CLibInfo clib_info;

   private List<AlarmMsg> UnreadAlarmLogs;

   public Config(Context context) {
   }

    /**
     * The context matters only on the first call, which builds the instance; every later call
     * returns that same object whatever context it passes.
     */
    public static Config getInstance(Context context) {
        if(null==_instance) {
            _instance = new Config(context);
        }
        return _instance;
    }


    public boolean isWujia(){
    	// equals is called on airplug_vendorid, so a null vendor id throws NullPointerException
    	// rather than returning false.
    	return airplug_vendorid.equals(VENDORID_GALAXY);
    }
    
   public int getCurrentAppType(){
   	return currentAppType; 
   }
    /**
     * These flags are not restored when another type is chosen later; for example
     * initAppType(APP_TYPE_YI_LIN) followed by initAppType(APP_TYPE_HTC) leaves is_switch_theme
     * false and the vendor id "yl".
     */
    private void initYilinAppConfig(){
        use_local_about = true;
        is_support_phone = false;
        is_switch_theme = false;
        airplug_vendorid = "yl";
    }
 
    private void initHtcAppConfig(){
        use_local_about = true;
        is_support_phone = false;
    }

	/**
	 * 设置mListView的headerview,如果return true，则设置成功
	 * @param mListView
	 * @return
	 */
    public boolean setListMoreMenuHeaderViewCustom(ListView mListView){
        // Returns true only when an interface has been installed; otherwise mListView is left
        // untouched.
        if(menuHeaderViewCustomInterface != null){
        	menuHeaderViewCustomInterface.setListHeaderView(mListView);
        	return true;
        }else{
        	return false;
        }
    }


    /**
     * APP类型初始化方法
     * @param type
     */
    public void initAppType(int type){
    	// The type is stored before the switch, so getCurrentAppType returns it even for types
    	// that change no flags, such as APP_TYPE_QPCP (6), which falls to default.
    	currentAppType = type;
    	// Only APP_TYPE_YI_LIN (4) and APP_TYPE_HTC (5) change flags; every other case just
    	// breaks. The byte case constants widen to int to match the argument.
    	switch (type) {
		case APP_TYPE_AIR_PLUG:
			break;
			
		case APP_TYPE_INTEL_HOME:
			break;
			
		case APP_TYPE_SMART_HOME:
			break;
			
		case APP_TYPE_YI_LIN:
			initYilinAppConfig();
			break;
			
		case APP_TYPE_HTC:
			initHtcAppConfig();
			break;
		case APP_TYPE_LINKAGE:
			break;
			
		case APP_TYPE_DEFUALT:
			break;
			
		default:
			break;
		}
    }


	public void setLanguage(String language) {
		// commit() writes synchronously and returns a success flag, which is discarded here.
		ihomePref.edit().putString("language", language).commit();
		
	}

	public CLibInfo getCLibInfo() {
		return clib_info;
	}

	/**
	 * 获得当前SP中得到的配置是电话还是邮箱
	 */
	public boolean isPrefPhoneUser(){
		return ihomePref.getBoolean("is_air_plug_phone_user", false);
	}

	/**
	 * 设置当前SP中存储的是否是电话的boolean值
	 */
	public void setPrefPhoneUser(boolean isPhone){
        ihomePref.edit().putBoolean("is_air_plug_phone_user", isPhone).commit();
	}

	/**
	 * 存储当前的联动社区
	 * @param comm_id
	 * @return
	 */
	public boolean setCurLinkageCommunityId(int comm_id){
		// Returns the commit() result, so false means the id was not written to storage.
		return ihomePref.edit().putInt("current_linkage_community_id", comm_id).commit();
	}

	/**
     * @return 联动是否首次运行
	 */
	public boolean isLinakgeFirstRun() {
        // Defaults to true when the key is absent, so this stays true until setLinkageFirstRun
        // stores false.
        return ihomePref.getBoolean("linkage_run_once", true);
	}
	
	public void setLinkageFirstRun() {
        ihomePref.edit().putBoolean("linkage_run_once", false).commit();
	}
	
	public void setLnkgModuleTime(int time){
        ihomePref.edit().putInt("linkage_module_time", time).commit();
	}
	
	public int getLnkgeModuleTime(){
        // Returns 0 when setLnkgModuleTime has never stored a value.
        return ihomePref.getInt("linkage_module_time", 0);
	}
	
	





	/**
	 * 主页中 banner的相关配置的抽象接口
	 */
	public interface ListBannerImgCustomInterface{
		int[] getImgResIds(Context context);
		
		String[] getWebUrls(Context context);
	}


	/**
	 * 主页中 菜单 更多下面的 listview
	 * 可以自定义的header view
	 */
	public interface ListMenuHeaderViewCustomInterface{
		/**
		 * 自定义的headerview
		 */
		void setListHeaderView(ListView mListView);
	}

	
	
}
