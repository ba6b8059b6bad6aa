package com.ixnezo.wukit.kits;

import android.content.Context;
import android.content.Intent;

import com.ixnezo.clib.CLib;
import com.ixnezo.wukit.clibinterface.ClibModuleVersion;
import com.ixnezo.wukit.clibinterface.ClibUser;
import com.ixnezo.wukit.dev.BaseDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.kits.clibevent.BaseEventMapper;
import com.ixnezo.wukit.kits.clibevent.ClibEventApi;
import com.ixnezo.wukit.kits.clibevent.ClibEventDispachter;
import com.ixnezo.wukit.kits.clibevent.ClibEventPump;
import com.ixnezo.wukit.kits.clibevent.ClibEventRange;
import com.ixnezo.wukit.kits.clibevent.SdkEventDispatcher;
import com.ixnezo.wukit.kits.clibevent.SmartConfigEventThread;
import com.ixnezo.wukit.kits.clibevent.UserClibEventProc;
import com.ixnezo.wukit.support_devs.KitAllDevTypeHelper;
import com.ixnezo.wukit.support_devs.KitWuJiaTypeHelper;
import com.ixnezo.wukit.user.KitLanDev;
import com.ixnezo.wukit.user.KitUserManager;
import com.ixnezo.wukit.utils.KitConfig;
import com.ixnezo.wukit.utils.KitShareData;

import java.util.ArrayList;

/**
 * The kit the app drives devices through. init() sets up the shared data and the event path
 * (library events -> processors -> ClibEventPump -> mappers -> registered WukitEventHandlers)
 * and starts KitClibService, which starts the library.
 */
public abstract class BaseKit {
	public enum DevType {
		DEV_UNKNOWN,
		DEV_WK,
		DEV_WN,
		DEV_RFGW,
		DEV_RF_SLF,
		DEV_RF_HTL,
		DEV_DOORMAGNET,
		DEV_MAX
	}

	/** How many devices the library serves, read when it starts. */
	public int limit;
	protected Context context;
	private SmartConfigEventThread smartConfigThread;

	/**
	 * Call on the main thread before any other call; a second call from the same application does
	 * nothing (another application gets the kit and starts the library's service in it).
	 */
	public void init(Context context) {
		Context app = context.getApplicationContext();
		if (KitShareData.kit == this && this.context == app) {
			return;
		}
		if (KitShareData.kit != this) {
			KitShareData.kit = this;
			KitShareData.userManager = KitUserManager.getInstance();
			if (KitConfig.getInstance().getKitType() == KitConfig.KitType.KT_EPLUG) {
				KitShareData.devTypeHelper = KitWuJiaTypeHelper.getInstance();
			} else {
				KitShareData.devTypeHelper = KitAllDevTypeHelper.getInstance();
			}
			createEventClass();
		}
		this.context = app;
		this.context.startService(new Intent(this.context, KitClibService.class));
	}

	/**
	 * Registers the processors of library events and the mappers from library to kit events.
	 * Kits add the mappers of their own device types.
	 */
	protected void createEventClass() {
		UserClibEventProc user = new UserClibEventProc("user");
		user.addEventRange(0, 99);
		user.addEventRange(900, 999);
		user.addEventRange(1200, 1299);
		ClibEventDispachter.getInstance().addEvenProc(user);
		ClibEventDispachter.getInstance().addEvenProc(new DevEventProc());

		ClibEventPump pump = ClibEventPump.getInstance();
		pump.addEventMapper(new BaseEventMapper(0, 99) {
			@Override
			protected int doMap(int event) {
				switch (event) {
					case CLib.UE_LOGIN_ERROR:
						return UE_LOGIN_ERROR;
					case CLib.UE_INFO_MODIFY_V2:
						return UE_MODIFY;
					default:
						return event;
				}
			}
		});
		pump.addEventMapper(new BaseEventMapper(900, 999) {
			@Override
			protected int doMap(int event) {
				return event == CLib.LE_LAN_DEV_CHANGED ? PE_DEV_CHANGED : NOT_SUPPORT;
			}
		});
		pump.addEventMapper(new BaseEventMapper(BaseEventMapper.WUKIT_EVENT_BEGIN, BaseEventMapper.WUKIT_EVENT_END) {
			@Override
			protected int doMap(int event) {
				return event;
			}
		});
	}

	/**
	 * Hands the device events that the user processor leaves (lock, control and history results)
	 * to the pump, with their error mapped. The pump drops an event id it has seen, so an event
	 * both processors take reaches the app once.
	 */
	private static class DevEventProc implements ClibEventApi {
		private ArrayList<ClibEventRange> ranges = new ArrayList<ClibEventRange>();

		DevEventProc() {
			addEventRange(0, 99);
			addEventRange(1200, 1299);
			addEventRange(1800, 1899);
		}

		@Override
		public void addEventRange(int min, int max) {
			ranges.add(new ClibEventRange(min, max));
		}

		@Override
		public boolean isSame(ClibEventApi event) {
			return getProcName().equals(event.getProcName());
		}

		@Override
		public String getProcName() {
			return "dev";
		}

		@Override
		public boolean isCareEvent(int event) {
			for (ClibEventRange r : ranges) {
				if (r.isInRange(event)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void procEvent(int event, int objHandle, int errno, long eventId) {
			ClibEventPump.getInstance().pumpMsg(event, objHandle, KitRs.clibErrMap(errno), eventId);
		}

		@Override
		public void quitEventProc() {
		}

		@Override
		public boolean isIndpThread() {
			return false;
		}
	}

	/** The kit's type of the device; a kit of no particular devices knows none. */
	public DevType getDevType(int handle) {
		return DevType.DEV_UNKNOWN;
	}

	/** Serial number of the Wi-Fi device, or 0 when there is none with this handle. */
	public long getSn(int handle) {
		BaseWifiDev dev = KitShareData.userManager.findWifiDev(handle);
		return dev == null ? 0 : dev.getSn();
	}

	public int getLastErr(int handle) {
		BaseWifiDev dev = KitShareData.userManager.findWifiDev(handle);
		return dev == null ? KitRs.RS_NOT_FOUND : dev.getAirPlugInfo().commonInfo.last_err;
	}

	public ArrayList<Integer> getAllDevHandles() {
		return KitShareData.userManager.getAllDevHandle();
	}

	public boolean isOnline(int handle) {
		BaseDev dev = KitShareData.userManager.findBaseDev(handle);
		return dev != null && dev.isOnline();
	}

	public ClibModuleVersion getVersionInfo(int handle) {
		BaseDev dev = KitShareData.userManager.findBaseDev(handle);
		return dev == null ? null : dev.getVersionInfo();
	}

	public int versionCheck(int handle, int type) {
		BaseDev dev = KitShareData.userManager.findBaseDev(handle);
		return dev == null ? KitRs.RS_NOT_FOUND : dev.versionCheck(type);
	}

	public int update(int handle, String url) {
		BaseDev dev = KitShareData.userManager.findBaseDev(handle);
		return dev == null ? KitRs.RS_NOT_FOUND : dev.update(url);
	}

	/** Renames a Wi-Fi device or an RF slave; UE_MODIFY follows when it took. */
	public int rename(int handle, String name) {
		BaseDev dev = KitShareData.userManager.findBaseDev(handle);
		return dev == null ? KitRs.RS_NOT_FOUND : dev.rename(name);
	}

	/**
	 * Logs in to the device with this serial number and password and adds it to the kit's
	 * devices. Returns 0, or a KitRs code; a device of a type this kit does not support is logged
	 * out again (RS_NOT_SUPPORT).
	 */
	public int addDev(String sn, String passwd) {
		ClibUser user = new ClibUser();
		user.username = sn;
		user.passwd = passwd;
		int rs = CLib.ClUserLoginV2(user);
		if (rs != CLib.RS_OK) {
			return KitRs.clibRsMap(rs);
		}
		if (KitShareData.userManager.updateUser(user.user_handle) == KitRs.RS_NOT_SUPPORT) {
			CLib.ClUserLogout(user.user_handle);
			return KitRs.RS_NOT_SUPPORT;
		}
		return KitRs.RS_OK;
	}

	/** The devices on the local network, as the library found them last. */
	public ArrayList<KitLanDev> getLanDevInfo() {
		KitShareData.userManager.updateProbeDevs();
		return KitShareData.userManager.getLanDevs();
	}

	/**
	 * handler gets the kit events from start up to, not including, end for this device handle
	 * (0: every device).
	 */
	public void registerEvent(int start, int end, int handle, WukitEventHandler handler) {
		SdkEventDispatcher.getInstance().registerEvent(start, end, handle, handler);
	}

	public void unRegisterEvent(WukitEventHandler handler) {
		SdkEventDispatcher.getInstance().unRegisterEvent(handler);
	}

	public void startProbe() {
		CLib.ClStartProbeDevices();
	}

	/**
	 * Brings a device onto the network ssid: mode 0 by multicast from the phone, otherwise
	 * through the phone's hotspot; gives up after timeout seconds. The result comes as SC_CONFIG_OK
	 * (with the device's handle) or SC_CONFIG_FAIL.
	 */
	public int startSmartConfig(String ssid, String passwd, int mode, int timeout) {
		stopSmartConfig();
		smartConfigThread = new SmartConfigEventThread("smartconfig", ssid, passwd, mode, timeout, context);
		smartConfigThread.addEventRange(0, 99);
		smartConfigThread.addEventRange(900, 999);
		ClibEventDispachter.getInstance().addEvenProc(smartConfigThread);
		smartConfigThread.start();
		return KitRs.RS_OK;
	}

	public int stopSmartConfig() {
		CLib.ClStopSmartConfig();
		if (smartConfigThread != null) {
			ClibEventDispachter.getInstance().removeEventProc(smartConfigThread);
			smartConfigThread = null;
		}
		return KitRs.RS_OK;
	}
}
