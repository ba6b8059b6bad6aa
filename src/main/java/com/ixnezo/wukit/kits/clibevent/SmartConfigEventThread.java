/*
 * Drives one Wi-Fi provisioning attempt as a state machine on this event thread. Looper start
 * schedules a one-second timer and enters PREPARE, which checks preconditions and moves to
 * multicast or hotspot config. Library events routed through doEventProce then move it forward:
 * probe-list events compare the current LAN list with a baseline to find the configured device or
 * new candidates, candidates are probed by logging in with their serial, and the hotspot path
 * reads the target serial from the library. Each terminal state stops smart config, pumps a result
 * message, drops this thread's dispatcher rule and calls restore, which cancels the timer.
 */
package com.ixnezo.wukit.kits.clibevent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.LanDevInfo;
import com.ixnezo.utils.LogHelp.LogHelp;
import com.ixnezo.wukit.clibinterface.ClibLanDevInfo;
import com.ixnezo.wukit.clibinterface.ClibUser;
import com.ixnezo.wukit.user.KitUserManager;
import com.ixnezo.wukit.utils.KitShareData;
import com.ixnezo.wukit.utils.WifiUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SmartConfigEventThread extends BaseClibEventThread {
	private enum State {
		IDLE,
		PREPARE,
		MUT_CONFIG,
		AP_CONFIG,
		CONFIG_OK,
		CONFIG_FAIL,
		CONFIG_OVERTIME 
	};
	
	private String ssid;
	private String pwd;
	private WifiUtil wifiUtil;
	int configMode ;
	/**
	 * Number of one-second timer ticks allowed before the attempt ends as CONFIG_OVERTIME.
	 */
	int configDuration ;
	private State state;
	/**
	 * Wall-clock milliseconds when config started; chooseMutConfigDev turns it into elapsed
	 * seconds.
	 */
	private long configTime;
	private ClibLanDevInfo [] curLanDevs;
	/**
	 * Probe list seen before the current one; only serials absent from it can become candidates.
	 */
	private ClibLanDevInfo [] baseLanDevs;
	/**
	 * Serial and LAN handle of the device found; the handle is sent with SC_CONFIG_OK.
	 */
	private long configDevSn;
	private int configDevHandle;
    private ArrayList<CandiDev> candiDevs = new ArrayList<CandiDev>();
	/**
	 * Negative code sent as ret_val with SC_CONFIG_FAIL: -4 start failure, -6 to -8 from
	 * checkPrepare, -9 overtime.
	 */
	private int errno;
	private int timerCount = 0;
	private Timer configTimer = new Timer();
	
	private static final String AP_DEF_SSID = "phone-discovery" ; 
	private static final String AP_DEF_PASSWD = "smartconfig" ; 
	private static final String MUT_DEF_PASSWD = "123456" ; 
	/**
	 * Milliseconds to wait after wifi reconnects before taking the baseline probe list.
	 */
	private static final int LAN_PROBE_DELAY = 10000 ; 
	
	private enum CandiCheck {
		UNCHECK,
		CHECKING,
		CHECK_YES,
		CHECK_NO
	} ; 
	/**
	 * A device that newly appeared on the LAN during multicast config and is checked by logging
	 * into it.
	 */
	class CandiDev {
		long sn ; 
		CandiCheck state ; 
		int lanHandle ; 
		ClibUser userInfo ; 
		boolean queryInfo = false ; 
		CandiDev(long sn, int lanHandle) {
			this.sn = sn ; 
			this.state = CandiCheck.UNCHECK ;
			this.lanHandle = lanHandle ; 
		}
	}
 	public SmartConfigEventThread(String name,int userhandle, String ssid, String pwd, int configMode, int configDuration, Context context) {
		super(name,userhandle) ; 
		init(ssid, pwd, configMode, configDuration, context) ; 
	}
	public SmartConfigEventThread(String name, String ssid, String pwd, int configMode, int configDuration, Context context) {
		super(name) ; 
		init(ssid, pwd, configMode, configDuration, context) ; 
	}
	private void init(String ssid, String pwd, int configMode, int configDuration, Context context) {
		wifiUtil = new WifiUtil(context) ; 
		this.ssid = ssid ; 
		this.pwd = pwd ; 
		this.configMode = configMode ; 
		this.configDuration = configDuration ; 
	}
	/**
	 * Returns 0 when config may start, else a negative errno. The hotspot path saves the current
	 * wifi config and turns wifi off before starting the hotspot.
	 */
	private int checkPrepare() {
		// mode 0 is multicast config, anything else uses the phone hotspot
		if (configMode == 0) {
			if (ssid == null) 
				return -7 ; 
			if (wifiUtil.getWifiState() != 3) 
				return -6;
			if (wifiUtil.isIn5GFreq(ssid)) {
				return -8 ; 
			}
		} else {
			if(wifiUtil.isWifiEnable()) {
				wifiUtil.saveWifiConfig() ; 
				wifiUtil.closeWifi(); 
			}
			if(wifiUtil.startAp(AP_DEF_SSID, AP_DEF_PASSWD) == false)
				return -4 ;
		}
		return 0 ; 
	}
	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		// First tick fires at once, then every second. The task only posts to overtimerHandler,
		// which does the counting.
		configTimer.schedule(overtimerTask, 0, 1000);
		// state is still null here, so setState does not skip this transition.
		setState(State.PREPARE);
	}

	@Override
	public void run() {
		super.run();
	}
	/**
	 * Candidates are logged out before the list is cleared so their sessions are released. A null
	 * configTimer also tells the pending runnables in enterMutConfig and the timer task to stop.
	 */
	private void restore() {
		logoutCandis();
		candiDevs.clear();
		baseLanDevs = null ; 
		curLanDevs = null ; 
		timerCount = 0 ; 
		errno = 0;
		if (configTimer != null) {
			configTimer.cancel();
			configTimer = null ; 
			overtimerHandler = null ; 
			overtimerTask = null ; 
		}
	} 
	
	private void enterPrepare() {
		// The enter methods assign state themselves because setState only dispatches and never
		// stores the new state.
		state = State.PREPARE ; 
		int ret = checkPrepare();
		if (ret != 0) {
			errno = ret  ; 
			setState(State.CONFIG_FAIL); 
		} else {
			if (configMode == 0) {
				setState(State.MUT_CONFIG); 
			} else {
				setState(State.AP_CONFIG); 
			}
		}
	}
	private void enterApConfig() {
		state = State.AP_CONFIG ; 
		configTime = System.currentTimeMillis() ; 

		int authType = wifiUtil.getAuthType(ssid);
		if(LanDevInfo.startPhoneWlanconfig(ssid, pwd,authType) != 0){
			errno = -4 ; 
			setState(State.CONFIG_FAIL); 
		}
	}
	private void enterMutConfig() {
		// state stays PREPARE until the delayed runnable sets MUT_CONFIG, so doEventLan ignores
		// probe events while wifi is reconnecting.
		wifiUtil.closeWifiAp();
		wifiUtil.openWifi() ; 
		final Handler mainHandler = new Handler() ; 
		mainHandler.post(new Runnable() {
			public void run() {
				// wait until the phone is back on wifi, looking again every 500 ms (this thread's
				// looper stays free for the events meanwhile)
				if (wifiUtil.isWifiConnected() != true) {
					if (configTimer != null)
						mainHandler.postDelayed(this, 500);
					return;
				}
				// The baseline is taken only after reconnecting and waiting LAN_PROBE_DELAY.
				// Devices already on the LAN are then never treated as candidates.
				mainHandler.postDelayed(new Runnable() {	
					public void run() {
						// A null timer means restore already ran because the attempt ended, so
						// multicast config must not start.
						if (configTimer == null)
							return;
						state = State.MUT_CONFIG ; 
						configTime = System.currentTimeMillis() ; 
						baseLanDevs = CLib.ClGetProbeListV2() ; 
						if(CLib.ClStartSmartConfigByAirKiss(ssid, pwd, (byte)20, (byte) 0, (byte) 30, (byte) 0) != 0) {
							errno = -4 ; 
							setState(State.CONFIG_FAIL); 
						}
					}
					
				}, LAN_PROBE_DELAY) ; 
			}
		});
	}
	private void enterOk() {
		state = State.CONFIG_OK ; 
    	// Pumps the success event before restore clears the state. Rule id 1 matches the one added
    	// in tryLogCandis.
    	KitShareData.kit.stopSmartConfig() ; 

		ClibEventPump.getInstance().pumpMsg(BaseEventMapper.SC_CONFIG_OK, configDevHandle, 0, ClibEventDispachter.getInstance().generateEventId()) ; 
		ClibEventDispachter.getInstance().removeRule(1, this) ; 
		restore();
	}
	private void enterFail() {
    	state = State.CONFIG_FAIL ; 
    	KitShareData.kit.stopSmartConfig() ; 
		ClibEventPump.getInstance().pumpMsg(BaseEventMapper.SC_CONFIG_FAIL, 0, errno, ClibEventDispachter.getInstance().generateEventId()) ; 
		ClibEventDispachter.getInstance().removeRule(1, this) ; 
		restore();
	}
	private void enterOvertime() {
    	state = State.CONFIG_OVERTIME ; 
    	KitShareData.kit.stopSmartConfig() ; 
		ClibEventPump.getInstance().pumpMsg(BaseEventMapper.SC_CONFIG_FAIL, 0, errno, ClibEventDispachter.getInstance().generateEventId()) ; 
		ClibEventDispachter.getInstance().removeRule(1, this) ; 
		restore();
	}
	private void setState(State stateTo) {
		// Returns without action when asked for the state already held, so each enter method runs
		// at most once per state.
		LogHelp.logDebug("xxxddd set state to " + stateTo.toString()) ; 
		if (state == stateTo)
			return ; 
		switch(stateTo) {
		case IDLE:
			restore();
			break;
		case PREPARE:
			enterPrepare() ;
			break;
		case AP_CONFIG:
			enterApConfig() ; 
			break;
		case MUT_CONFIG:
			enterMutConfig(); 
			break;
		case CONFIG_OK:
			enterOk() ; 
			break;
		case CONFIG_FAIL:
			enterFail(); 
			break;
		case CONFIG_OVERTIME:
			enterOvertime();
			break;
		default:
			break;
		}
	}

	private Handler overtimerHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only an exact match fires, so overtime is raised once. With configDuration 60, the
			// 60th tick arrives about 59 s after start, because the first tick is at 0 s.
			timerCount++;
			if (timerCount == configDuration) {
                errno = -9 ; 
				setState(State.CONFIG_OVERTIME) ; 

			}
			return false; 
		}
	}) ;
	private TimerTask overtimerTask = new TimerTask() {
		@Override
		public void run() {
			// restore nulls the handler, and a tick already queued on the timer may still run.
			if(overtimerHandler != null)
				overtimerHandler.sendEmptyMessage(0) ;
		}
	} ;
	

	/**
	 * Skips serials already in the candidate list and serials KitUserManager already knows as wifi
	 * devices.
	 */
	private void addToCandiDev(long sn, int lanHandle) {
		LogHelp.logDebug("xxxddd add candi " + sn) ; 
		boolean find = false ; 
		for(CandiDev dev : candiDevs) {
			if (dev.sn == sn)
				find = true ; 
		}
		if (find == false && KitUserManager.getInstance().findWifiDev(sn) == null) {
			candiDevs.add(new CandiDev(sn, lanHandle)) ; 
		}
	}
 	private boolean findDevInBase(long sn) {
		if(baseLanDevs == null) {
			return false ; 
		}
		for(ClibLanDevInfo dev : baseLanDevs) {
			if (dev.dev_sn == sn) {
				return true ; 
			}
		}
		return false ; 
	}
	/**
	 * Matches the serial set by doEventPhoneConfig against the fresh probe list.
	 */
	private boolean chooseApConfigDev() {
		if (curLanDevs == null || curLanDevs.length == 0) {
			return false  ; 
		}
		for (int i = 0; i < curLanDevs.length; i++) {
			if(curLanDevs[i].dev_sn == configDevSn)  {
				configDevHandle = curLanDevs[i].handle ; 
				return true ; 
			}
		}
		return false  ; 
	}
	/**
	 * A device counts as configured if its sm_success_time is positive and below the elapsed
	 * seconds. With config started 30 s ago, a device reporting 12 is chosen. One reporting 45 or
	 * -1 is skipped entirely. One reporting 0 falls through to the candidate check.
	 */
	private boolean chooseMutConfigDev() {
		if (curLanDevs == null || curLanDevs.length == 0) {
			configDevSn = 0  ; 
			return false ; 
		}
		long cost = (System.currentTimeMillis() - configTime)/1000  ; 
		for (int i = 0; i < curLanDevs.length; i++) {
			LogHelp.logDebug("xxxddd " + curLanDevs[i].dev_sn + "  sm time = " + curLanDevs[i].sm_success_time + "  config duration = " + cost) ;
			if (curLanDevs[i].sm_success_time < 0 || curLanDevs[i].sm_success_time >= cost) {
				continue ;
			} else {
				if (curLanDevs[i].sm_success_time != 0 ) {
					configDevSn = curLanDevs[i].dev_sn ; 
					configDevHandle = curLanDevs[i].handle  ; 
					logoutCandis();
					candiDevs.clear() ; 
					return true ; 
				}
			}
			// With no baseline every probed device can become a candidate; otherwise only serials
			// new since the last list can.
			if (baseLanDevs == null) {
				addToCandiDev(curLanDevs[i].dev_sn, curLanDevs[i].handle) ; 
			} else {
				if(findDevInBase(curLanDevs[i].dev_sn) == false) {
					addToCandiDev(curLanDevs[i].dev_sn, curLanDevs[i].handle);
				}
			}
		}
		return false ; 
	}
	/**
	 * Logs in with the serial as username and a fixed password. On success it registers rule 1 for
	 * events 0 to 99 on that user handle, so the outcome reaches doEventProce. Failed logins stay
	 * UNCHECK and are retried on the next LAN event.
	 */
	private void tryLogCandis() {
		for(CandiDev dev : candiDevs) {
			if (dev.state == CandiCheck.UNCHECK) {
				LogHelp.logDebug("xxxdd try log dev " + dev.sn) ; 
				dev.userInfo = new ClibUser() ; 
				dev.userInfo.username = String.valueOf(dev.sn) ; 
				dev.userInfo.passwd = MUT_DEF_PASSWD ; 
				if (CLib.ClUserLoginV2(dev.userInfo) == 0) {
					dev.state = CandiCheck.CHECKING ; 
					ClibEventDispachter.getInstance().addFiltRule(1, dev.userInfo.user_handle, 0, 99, this) ; 
				}
			}
		}
	}
	private CandiDev findCandi(int userHandle) {
		for(CandiDev dev : candiDevs) {
			if (dev.userInfo.user_handle == userHandle)
				return dev ; 
		}
		return null ; 
	}
	private void logoutCandis() {
		for (CandiDev dev : candiDevs) {
			if (dev.userInfo != null)	
				CLib.ClUserLogout(dev.userInfo.user_handle) ; 
		}
	
	}
 	private boolean doEventLan(int event, int dest_userhandle, int ret_val) {
		if (state == State.MUT_CONFIG) {
			curLanDevs = CLib.ClGetProbeListV2() ; 
			if(chooseMutConfigDev()) {
				setState(State.CONFIG_OK); 
			} else {
				tryLogCandis();
			}
			// The current list becomes the baseline, so the next event only considers devices new
			// since this one.
			baseLanDevs = curLanDevs ; 
		} else if (state == State.AP_CONFIG) {
			curLanDevs = CLib.ClGetProbeListV2() ; 
			if(chooseApConfigDev()) {
				setState(State.CONFIG_OK); 
			}
		}
 		return false ; 
 	}
 	/**
 	 * A login error on a candidate marks it rejected and logs it out; other handles are left for
 	 * other handlers.
 	 */
 	private boolean doEventLogErr (int event, int dest_userhandle, int ret_val) {
 		if (state == State.MUT_CONFIG) {
 	 		CandiDev dev = findCandi(dest_userhandle) ; 
 	 		if (dev != null) {
	 			dev.state = CandiCheck.CHECK_NO;
	 			CLib.ClUserLogout(dest_userhandle) ; 
	 			return true ; 
	 		}
 		}
 		return false ;
 	} 
 	/**
 	 * Only candidates still CHECKING are judged. A readable user info with a supported sub and ext
 	 * type makes that candidate the configured device, with its LAN handle as the result.
 	 */
 	private boolean doEventUeModify(int event, int dest_userhandle, int ret_val) {
 		CandiDev dev = findCandi(dest_userhandle) ; 
 		if (dev == null) 
 			return false ; 
 		if (dev.state != CandiCheck.CHECKING) 
 			return true ; 
 		
	    ClibUser user = CLib.ClSdkGetUserInfo(dest_userhandle);
		if (user == null) {
			return true ; 
		}
 		if (KitShareData.devTypeHelper.isSupportType(user.sub_type, user.ext_type) == false) {
 			dev.state = CandiCheck.CHECK_NO ; 
 			CLib.ClUserLogout(dest_userhandle) ; 
 			return true ; 
 		}
		dev.state = CandiCheck.CHECK_YES ;
		configDevSn = dev.sn ; 
		configDevHandle = dev.lanHandle  ; 
		setState(State.CONFIG_OK); 
		return true ; 
 	}
 	/**
 	 * The library reports the target serial here. Switching back from hotspot to wifi lets later
 	 * probe events find that serial in chooseApConfigDev.
 	 */
 	boolean doEventPhoneConfig(int event, int dest_userhandle, int ret_val) {
 		if (state == State.AP_CONFIG) {
 			configDevSn = CLib.ClGetApSmartConfigDestSn();
 			wifiUtil.closeWifiAp() ; 
 			wifiUtil.openWifi() ; 
 			return true ; 
 		} else {
 			return false ; 
 		}
  	}

 	@Override
	public boolean doEventProce(int event, int dest_userhandle, int ret_val, long notify_id) {
		LogHelp.logDebug("xxxddd config event = " + event) ;
		boolean result = false ; 
		switch (event)
		{
		case 901:
			result = doEventLan(event, dest_userhandle, ret_val);
			break;
		case 907:
			result = doEventPhoneConfig(event, dest_userhandle, ret_val) ; 
			break;
		case 4:
			result = doEventUeModify(event, dest_userhandle, ret_val);
			break;
		case 2:
		case 11:
			result = doEventLogErr(event, dest_userhandle, ret_val) ; 
			break;
		case 26:
			result = doEventUeModify(event, dest_userhandle, ret_val); 
			break;
		} ;
		return result ;

	}
}
