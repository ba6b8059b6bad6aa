/* Stand-in for the device kit's native library (libclib): it talks to no device. It keeps the
 * devices it is given (a login by serial number adds an RF gateway; binding a serial number to a
 * gateway adds an RF lock under it), answers the calls on their state and raises the events the
 * kit maps, on the Handler given by setHander. Like the devices themselves, it remembers the
 * gateways and their locks across runs, in the private folder given at ClInitV2. Smart config
 * brings up a new gateway that waits in config mode, with a lock waiting to pair with it. */
package com.ixnezo.clib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixnezo.wukit.clibinterface.ClibBaseTimer;
import com.ixnezo.wukit.clibinterface.ClibLanDevInfo;
import com.ixnezo.wukit.clibinterface.ClibPeriodTimer;
import com.ixnezo.wukit.clibinterface.ClibUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CLib {
	// return values
	public static final int RS_OK = 0;
	public static final int RS_ERROR = 1;
	public static final int RS_NOT_INIT = 2;
	public static final int RS_NOT_SUPPORT = 3;
	public static final int RS_INVALID_PARAM = 4;
	public static final int RS_NOT_LOGIN = 5;
	public static final int RS_NOT_FOUND = 6;
	// error numbers of events
	public static final int ERR_NONE = 0;
	public static final int ERR_BAD_PASSWD = 2;
	public static final int ERR_NOT_FOUND = 3;
	public static final int ERR_OFFLINE = 4;
	public static final int ERR_TIMEOUT = 5;
	// events
	public static final int UE_LOGOUT = 1;
	public static final int UE_INFO_MODIFY = 4;
	public static final int UE_LOGIN_ERROR = 11;
	public static final int UE_HISTORY_ITEM = 14;
	public static final int UE_INFO_MODIFY_V2 = 26;
	public static final int LE_LAN_DEV_CHANGED = 901;
	public static final int HTL_ADMIN_LOGIN_OK = 1218;
	public static final int HTL_ADMIN_LOGIN_FAILED = 1219;
	public static final int HTL_SETNAME_OK = 1220;
	public static final int HTL_SET_PIC_OK = 1222;
	public static final int HTL_SET_BIND_OK = 1224;
	public static final int HTL_SET_UNBIND_OK = 1226;
	public static final int HTL_SET_PIN_OK = 1237;
	public static final int HTL_UNLOCK_OK = 1239;
	public static final int HTL_SET_PIN_REPLY = 1240;
	public static final int EPLUG_DATA_CHANGED = 1284;
	public static final int CTRL_OK = 1801;

	/** What a new lock's admin password is until it is changed on the lock. */
	public static final String DEFAULT_ADMIN_PASSWD = "123456";
	/** How long after joining the network a device answers the library's probe. */
	private static final int PROBE_INTERVAL = 1000;
	/** How long after its gateway is logged in a lock in pairing mode takes to join it. */
	private static final int PAIRING_DELAY = 3000;
	private static final int MAX_DEVS = 128;
	private static final int LOCK_USERS = 10;
	private static final int LOCK_NOTICE_TYPES = 6;

	private static Handler handler;
	private static File stateFile;
	/** Remembered devices not logged in yet: gateway serial number to its password and locks. */
	private static final Map<Long, List<String>> remembered = new HashMap<Long, List<String>>();
	private static boolean probing;
	private static boolean smartConfig;
	private static long smartConfigStart;
	private static int nextHandle = 1;
	/** Serial numbers of devices that come in config mode are taken from here. */
	private static long nextNewSn = 70000001L;
	/** The devices seen on the network: serial number to their handle, kept across logins. */
	private static final Map<Long, ClibLanDevInfo> lan = new LinkedHashMap<Long, ClibLanDevInfo>();
	/** Gateways set up by smart config, to the serial number of the lock waiting to pair with each. */
	private static final Map<Long, Long> pairing = new HashMap<Long, Long>();
	private static final Map<Integer, DevInfo> devs = new LinkedHashMap<Integer, DevInfo>();
	private static final Map<Integer, Slave> slaves = new LinkedHashMap<Integer, Slave>();
	private static final Map<Integer, List<RfCommHistoryItem>> histories = new HashMap<Integer, List<RfCommHistoryItem>>();
	private static final Map<Integer, String> adminPasswds = new HashMap<Integer, String>();

	public static synchronized void setHander(Handler h) {
		handler = h;
	}

	/** Raises an event; dropped while nobody listens. */
	private static void post(int event, int handle, int err) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("event", event);
		b.putInt("obj_handle", handle);
		b.putInt("err_no", err);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public static synchronized int ClInitV2(SdkInitParam param) {
		if (param.priv_dir != null) {
			stateFile = new File(param.priv_dir, "clib-devices.txt");
			load();
		}
		return RS_OK;
	}

	/** Lines "gatewaySn\tpassword" with "\tlockSn\tlockName" per lock. */
	private static void load() {
		remembered.clear();
		if (!stateFile.isFile()) {
			return;
		}
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(stateFile), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split("\t", -1);
				remembered.put(Long.parseLong(f[0]), new ArrayList<String>(Arrays.asList(f).subList(1, f.length)));
			}
			in.close();
		} catch (IOException | RuntimeException e) {
			remembered.clear();
		}
	}

	/** A gateway's password, then serial number and name of each lock. */
	private static List<String> fields(DevInfo d) {
		List<String> f = new ArrayList<String>();
		f.add(d.password == null ? "" : d.password);
		for (Obj o : d.objs) {
			f.add(String.valueOf(o.sn));
			f.add(o.name == null ? "" : o.name.replace('\t', ' ').replace('\n', ' '));
		}
		return f;
	}

	private static void save() {
		if (stateFile == null) {
			return;
		}
		Map<Long, List<String>> all = new LinkedHashMap<Long, List<String>>(remembered);
		for (DevInfo d : devs.values()) {
			all.put(d.sn, fields(d));
		}
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(stateFile), "UTF-8");
			for (Map.Entry<Long, List<String>> e : all.entrySet()) {
				StringBuilder sb = new StringBuilder().append(e.getKey());
				for (String f : e.getValue()) {
					sb.append('\t').append(f);
				}
				out.write(sb.append('\n').toString());
			}
			out.close();
		} catch (IOException e) {
			stateFile = null;
		}
	}

	public static int ClGetClibLimit() {
		return MAX_DEVS;
	}

	public static synchronized void ClStartProbeDevices() {
		probing = true;
	}

	public static synchronized void ClStopProbeDevices() {
		probing = false;
	}

	/** The devices on the network: those logged in here and those brought up by smart config. */
	public static synchronized ClibLanDevInfo[] ClGetProbeListV2() {
		return probing ? lan.values().toArray(new ClibLanDevInfo[0]) : new ClibLanDevInfo[0];
	}

	/** The device's entry on the network, made when it is first seen there. */
	private static ClibLanDevInfo lanDev(long sn) {
		ClibLanDevInfo d = lan.get(sn);
		if (d == null) {
			d = new ClibLanDevInfo();
			d.dev_sn = sn;
			d.handle = nextHandle++;
			lan.put(sn, d);
		}
		return d;
	}

	/**
	 * A gateway waiting in config mode takes the network: it comes up one probe later, with the
	 * seconds it took as sm_success_time. The library probes every second while smart config runs
	 * and tells of each probe (LE_LAN_DEV_CHANGED).
	 */
	public static synchronized int ClStartSmartConfigByAirKiss(String ssid, String passwd, byte a, byte b, byte c, byte d) {
		if (ssid == null || handler == null) {
			return RS_INVALID_PARAM;
		}
		smartConfig = true;
		smartConfigStart = System.currentTimeMillis();
		for (ClibLanDevInfo seen : lan.values()) {
			seen.sm_success_time = 0; // none came up by this run yet
		}
		handler.postDelayed(new Runnable() {
			private long configured;

			public void run() {
				synchronized (CLib.class) {
					if (!smartConfig || handler == null) {
						return;
					}
					if (configured == 0) {
						configured = newSn();
						pairing.put(configured, newSn());
						lanDev(configured).sm_success_time = (int) Math.max(1, (System.currentTimeMillis() - smartConfigStart) / 1000);
					}
					post(LE_LAN_DEV_CHANGED, 0, ERR_NONE);
					handler.postDelayed(this, PROBE_INTERVAL);
				}
			}
		}, PROBE_INTERVAL);
		return RS_OK;
	}

	private static long newSn() {
		while (lan.containsKey(nextNewSn) || remembered.containsKey(nextNewSn) || findSn(nextNewSn) != null) {
			nextNewSn++;
		}
		return nextNewSn++;
	}

	public static synchronized int ClStopSmartConfig() {
		smartConfig = false;
		return RS_OK;
	}

	public static long ClGetApSmartConfigDestSn() {
		return 0;
	}

	// ---- logins and Wi-Fi devices

	private static DevInfo findSn(long sn) {
		for (DevInfo d : devs.values()) {
			if (d.sn == sn) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Logs in to the device with the user name's serial number. A device not known yet is added as
	 * an RF gateway with this password; a wrong password for a known one raises UE_LOGIN_ERROR.
	 */
	public static synchronized int ClUserLoginV2(ClibUser user) {
		long sn;
		try {
			sn = Long.parseLong(user.username);
		} catch (NumberFormatException e) {
			return RS_INVALID_PARAM;
		}
		DevInfo d = findSn(sn);
		if (d == null) {
			if (devs.size() >= MAX_DEVS) {
				return RS_ERROR;
			}
			List<String> known = remembered.remove(sn);
			d = new DevInfo();
			d.handle = lanDev(sn).handle;
			d.sn = sn;
			d.name = user.username;
			d.password = known == null ? user.passwd : known.get(0);
			d.sub_type = Slave.IJ_RFGW;
			d.ext_type = Slave.ETYPE_IJ_RFGW_6621;
			d.is_login = true;
			d.is_online = true;
			d.objs = new Obj[0];
			d.com_udp_info = new CommUdpInfo();
			d.com_udp_info.is_stat_info_valid = true;
			d.com_udp_info.is_system_info_valid = true;
			devs.put(d.handle, d);
			for (int i = 1; known != null && i + 1 < known.size(); i += 2) {
				addLock(d, Long.parseLong(known.get(i)), known.get(i + 1));
			}
			save();
		}
		user.user_handle = d.handle;
		user.sub_type = d.sub_type;
		user.ext_type = d.ext_type;
		boolean ok = d.password == null ? user.passwd == null : d.password.equals(user.passwd);
		post(ok ? UE_INFO_MODIFY : UE_LOGIN_ERROR, d.handle, ok ? ERR_NONE : ERR_BAD_PASSWD);
		if (ok && pairing.containsKey(sn) && handler != null) {
			final long gateway = sn;
			handler.postDelayed(new Runnable() {
				public void run() {
					pair(gateway);
				}
			}, PAIRING_DELAY);
		}
		return RS_OK;
	}

	/** The lock waiting to pair with the gateway joins it, not bound yet, while the gateway is logged in. */
	private static synchronized void pair(long gatewaySn) {
		DevInfo gw = findSn(gatewaySn);
		Long lock = pairing.get(gatewaySn);
		if (gw == null || lock == null) {
			return;
		}
		pairing.remove(gatewaySn);
		addLock(gw, lock, String.valueOf(lock)).status = Obj.BMS_UNBIND;
		save();
		post(UE_INFO_MODIFY, gw.handle, ERR_NONE);
	}

	public static synchronized int ClUserLogout(int handle) {
		DevInfo d = devs.remove(handle);
		if (d == null) {
			return RS_NOT_FOUND;
		}
		// the device keeps its locks after the login ends
		remembered.put(d.sn, fields(d));
		for (Obj o : d.objs) {
			slaves.remove(o.handle);
		}
		return RS_OK;
	}

	public static synchronized ClibUser ClSdkGetUserInfo(int handle) {
		DevInfo d = devs.get(handle);
		if (d == null) {
			return null;
		}
		ClibUser u = new ClibUser();
		u.username = String.valueOf(d.sn);
		u.passwd = d.password;
		u.user_handle = handle;
		u.sub_type = d.sub_type;
		u.ext_type = d.ext_type;
		return u;
	}

	public static synchronized UserInfo ClUserGetInfo(int handle) {
		DevInfo d = devs.get(handle);
		if (d == null) {
			return null;
		}
		UserInfo u = new UserInfo();
		u.user_handle = handle;
		u.username = String.valueOf(d.sn);
		u.dev = new DevInfo[]{d};
		return u;
	}

	public static synchronized int ClUserModifyNickname(int handle, String name) {
		DevInfo d = devs.get(handle);
		if (d == null) {
			return RS_NOT_FOUND;
		}
		d.nickname = name;
		post(UE_INFO_MODIFY, handle, ERR_NONE);
		return RS_OK;
	}

	/** No firmware is offered here. */
	public static int ClDevUpgradeCheck(int handle, int type) {
		return RS_NOT_SUPPORT;
	}

	public static int ClDevUpgrade(int handle, String url) {
		return RS_NOT_SUPPORT;
	}

	// ---- RF gateways and their slaves

	public static synchronized Slave ClGetSlaveInfo(int handle) {
		return slaves.get(handle);
	}

	private static void setSlaves(DevInfo gw, List<Obj> objs) {
		gw.objs = objs.toArray(new Obj[0]);
		gw.num_objs = gw.objs.length;
		gw.num_slave = gw.objs.length;
		gw.idx_slave = 0;
	}

	private static HtlLockInfo newLock() {
		HtlLockInfo lock = new HtlLockInfo();
		lock.lock_stat = new HtlLockStat();
		lock.lock_stat.battery = 100;
		lock.lock_stat.vol = 2;
		lock.info_notice = new HtlNoticeStat[LOCK_NOTICE_TYPES];
		for (int i = 0; i < LOCK_NOTICE_TYPES; i++) {
			lock.info_notice[i] = new HtlNoticeStat();
			lock.info_notice[i].type = (byte) (i + 1);
		}
		lock.user_manage = new HtlUserManageStat[LOCK_USERS];
		for (int i = 0; i < LOCK_USERS; i++) {
			lock.user_manage[i] = new HtlUserManageStat();
			lock.user_manage[i].index = (short) i;
		}
		// the lock keeps its admin password as its first user (create id: type 1 in the top 4 bits, id 1)
		lock.user_manage[0].create_id = 0x1001;
		lock.last_pin = new HtlSetPinParam();
		lock.history = new HtlHistory[0];
		return lock;
	}

	/** Adds an RF lock with this serial number under the gateway. */
	private static Slave addLock(DevInfo gw, long sn, String name) {
		Slave s = new Slave();
		s.type = Obj.OT_SLAVE;
		s.handle = nextHandle++;
		s.sn = sn;
		s.name = name;
		s.dev_type = Slave.IJ_RFGW;
		s.ext_type = Slave.ETYPE_RF_HTLLOCK;
		s.masterDevHandle = gw.handle;
		s.dev_info = gw;
		s.status = Obj.BMS_BIND_ONLINE;
		s.online = 1;
		s.rfdev = new RFDevStatu();
		s.rfdev.dev_type = Slave.ETYPE_RF_HTLLOCK;
		s.rfdev.dev_priv_data = newLock();
		s.rfdev.chi = new RfCommHistoryInfo();
		s.rfdev.chi.items = new RfCommHistoryItem[0];
		s.rfdev.chi.index_current = -1;
		s.rfdev.chi.max_count = 100;
		slaves.put(s.handle, s);
		histories.put(s.handle, new ArrayList<RfCommHistoryItem>());
		adminPasswds.put(s.handle, DEFAULT_ADMIN_PASSWD);
		List<Obj> objs = new ArrayList<Obj>(Arrays.asList(gw.objs));
		objs.add(s);
		setSlaves(gw, objs);
		return s;
	}

	/** Binds the slave with serial number code to the gateway, adding it as an RF lock. */
	public static synchronized int ClRFGWJionAction(int gwHandle, long code) {
		DevInfo gw = devs.get(gwHandle);
		if (gw == null) {
			return RS_NOT_FOUND;
		}
		Obj found = gw.findObjBySn(code);
		Slave s = found instanceof Slave ? (Slave) found : addLock(gw, code, String.valueOf(code));
		s.status = Obj.BMS_BIND_ONLINE;
		s.online = 1;
		save();
		post(UE_INFO_MODIFY, gwHandle, ERR_NONE);
		return RS_OK;
	}

	public static synchronized int ClRFGWDevDel(int gwHandle, int[] handles) {
		DevInfo gw = devs.get(gwHandle);
		if (gw == null) {
			return RS_NOT_FOUND;
		}
		List<Obj> objs = new ArrayList<Obj>(Arrays.asList(gw.objs));
		for (int h : handles) {
			Obj o = gw.findObjByHandle(h);
			if (o != null) {
				objs.remove(o);
				slaves.remove(h);
			}
		}
		setSlaves(gw, objs);
		save();
		post(UE_INFO_MODIFY, gwHandle, ERR_NONE);
		return RS_OK;
	}

	public static synchronized int ClRFGWDevDelAll(int gwHandle) {
		DevInfo gw = devs.get(gwHandle);
		if (gw == null) {
			return RS_NOT_FOUND;
		}
		int[] handles = new int[gw.num_objs];
		for (int i = 0; i < handles.length; i++) {
			handles[i] = gw.objs[i].handle;
		}
		return ClRFGWDevDel(gwHandle, handles);
	}

	/** The slave list and states are held here, so a query answers at once. */
	public static synchronized int ClRFGWQueryList(int gwHandle) {
		if (!devs.containsKey(gwHandle)) {
			return RS_NOT_FOUND;
		}
		post(UE_INFO_MODIFY, gwHandle, ERR_NONE);
		return RS_OK;
	}

	public static synchronized int ClRFGWDevWorkQuery(int gwHandle, int[] handles) {
		return ClRFGWQueryList(gwHandle);
	}

	public static int ClRFGWUpQuery(int gwHandle) {
		return RS_NOT_SUPPORT;
	}

	public static synchronized int ClRFChangeSlaveName(int slaveHandle, String name) {
		Slave s = slaves.get(slaveHandle);
		if (s == null) {
			return RS_NOT_FOUND;
		}
		s.name = name;
		save();
		post(UE_INFO_MODIFY, s.masterDevHandle, ERR_NONE);
		return RS_OK;
	}

	/** Door magnet commands: 1 opens or closes, 2 arms or disarms the guard. */
	public static synchronized int ClRFDevComCtrl(int handle, byte group, byte reserved, byte type, byte value) {
		Slave s = slaves.get(handle);
		if (s == null) {
			return RS_NOT_FOUND;
		}
		if (!(s.rfdev.dev_priv_data instanceof RFDoorMagnetInfo)) {
			return RS_NOT_SUPPORT;
		}
		RFDoorMagnetState st = ((RFDoorMagnetInfo) s.rfdev.dev_priv_data).stat;
		if (type == RFDoorMagnetState.RDM_CTRL_OPEN) {
			st.is_door_open = value != 0;
		} else if (type == RFDoorMagnetState.RDM_CTRL_GRARD) {
			st.is_guard = value != 0;
		} else {
			return RS_INVALID_PARAM;
		}
		post(CTRL_OK, handle, ERR_NONE);
		return RS_OK;
	}

	/** Fills the slave's history window with the records from index on. */
	public static synchronized int ClRfComHistoryQuery(int handle, int index) {
		Slave s = slaves.get(handle);
		if (s == null || s.rfdev.chi == null) {
			return RS_NOT_FOUND;
		}
		List<RfCommHistoryItem> all = histories.get(handle);
		int from = Math.max(0, Math.min(index, all.size()));
		s.rfdev.chi.index = from;
		s.rfdev.chi.items = all.subList(from, all.size()).toArray(new RfCommHistoryItem[0]);
		post(UE_HISTORY_ITEM, handle, ERR_NONE);
		return RS_OK;
	}

	public static synchronized int ClRfComAlarmClc(int handle) {
		Slave s = slaves.get(handle);
		if (s == null) {
			return RS_NOT_FOUND;
		}
		s.rfdev.cai = null;
		post(UE_INFO_MODIFY, s.masterDevHandle, ERR_NONE);
		return RS_OK;
	}

	// ---- RF locks

	private static HtlLockInfo lock(int handle) {
		Slave s = slaves.get(handle);
		return s != null && s.rfdev.dev_priv_data instanceof HtlLockInfo ? (HtlLockInfo) s.rfdev.dev_priv_data : null;
	}

	private static void addHistory(int handle, byte type, byte value, byte exType) {
		RfCommHistoryItem item = new RfCommHistoryItem();
		List<RfCommHistoryItem> all = histories.get(handle);
		item.index = all.size();
		item.type = type;
		item.value = value;
		item.ex_type = exType;
		item.timestamp = (int) (System.currentTimeMillis() / 1000);
		item.valid = true;
		all.add(item);
		slaves.get(handle).rfdev.chi.index_current = item.index;
	}

	public static synchronized int ClHtlAdminLogin(int handle, String passwd) {
		if (lock(handle) == null) {
			return RS_NOT_FOUND;
		}
		boolean ok = adminPasswds.get(handle).equals(passwd);
		post(ok ? HTL_ADMIN_LOGIN_OK : HTL_ADMIN_LOGIN_FAILED, handle, ok ? ERR_NONE : ERR_BAD_PASSWD);
		return RS_OK;
	}

	private static HtlUserManageStat lockUser(int handle, short index) {
		HtlLockInfo lock = lock(handle);
		return lock == null || index < 0 || index >= lock.user_manage.length ? null : lock.user_manage[index];
	}

	public static synchronized int ClHtlUserSetName(int handle, short index, String name) {
		HtlUserManageStat u = lockUser(handle, index);
		if (u == null) {
			return RS_INVALID_PARAM;
		}
		u.name = name;
		post(HTL_SETNAME_OK, handle, ERR_NONE);
		return RS_OK;
	}

	public static synchronized int ClHtlUserSetPic(int handle, short index, byte picId) {
		HtlUserManageStat u = lockUser(handle, index);
		if (u == null) {
			return RS_INVALID_PARAM;
		}
		u.pic_id = picId;
		post(HTL_SET_PIC_OK, handle, ERR_NONE);
		return RS_OK;
	}

	public static synchronized int ClHtlUserBind(int handle, short index, short pindex, boolean bind) {
		HtlUserManageStat u = lockUser(handle, index);
		if (u == null) {
			return RS_INVALID_PARAM;
		}
		u.pindex = bind ? pindex : 0;
		post(bind ? HTL_SET_BIND_OK : HTL_SET_UNBIND_OK, handle, ERR_NONE);
		return RS_OK;
	}

	/** sbit: the notice type (1 to 6), plus 16 to switch it on. */
	public static synchronized int ClHtlNoticeSet(int handle, byte sbit) {
		HtlLockInfo lock = lock(handle);
		int type = sbit & 0x0f;
		if (lock == null || type < 1 || type > lock.info_notice.length) {
			return RS_INVALID_PARAM;
		}
		lock.info_notice[type - 1].support_remind = (sbit & 0x10) != 0;
		post(CTRL_OK, handle, ERR_NONE);
		post(UE_INFO_MODIFY, slaves.get(handle).masterDevHandle, ERR_NONE);
		return RS_OK;
	}

	public static synchronized int ClHtlSetPin(int handle, String pwd, short time, byte cnt) {
		HtlLockInfo lock = lock(handle);
		if (lock == null) {
			return RS_NOT_FOUND;
		}
		lock.last_pin.pwd = pwd;
		lock.last_pin.time = time;
		lock.last_pin.cnt = cnt;
		post(HTL_SET_PIN_OK, handle, ERR_NONE);
		return RS_OK;
	}

	public static synchronized int ClHtlQueryPin(int handle) {
		if (lock(handle) == null) {
			return RS_NOT_FOUND;
		}
		post(HTL_SET_PIN_REPLY, handle, ERR_NONE);
		return RS_OK;
	}

	/** ctrl 0x66 opens the lock, 100 sets the volume and 101 the language to arg. */
	public static synchronized int ClHtlCtrl(int handle, byte ctrl, int arg) {
		HtlLockInfo lock = lock(handle);
		if (lock == null) {
			return RS_NOT_FOUND;
		}
		switch (ctrl) {
			case 0x66:
				lock.lock_stat.onoff = true;
				addHistory(handle, RfCommHistoryItem.TYPE_HTL_LOCK_ONOFF, RfCommHistoryItem.VALUE_TRUE,
						RfCommHistoryItem.EX_TYPE_LOCK_APP);
				post(HTL_UNLOCK_OK, handle, ERR_NONE);
				return RS_OK;
			case 100:
				lock.lock_stat.vol = (byte) arg;
				break;
			case 101:
				lock.lock_stat.lang = (byte) arg;
				break;
			default:
				return RS_NOT_SUPPORT;
		}
		post(CTRL_OK, handle, ERR_NONE);
		post(UE_INFO_MODIFY, slaves.get(handle).masterDevHandle, ERR_NONE);
		return RS_OK;
	}

	/** The lock reminds after day days unused; it keeps the setting itself. */
	public static synchronized int ClHtlSetRemind(int handle, boolean open, short day) {
		if (lock(handle) == null) {
			return RS_NOT_FOUND;
		}
		post(CTRL_OK, handle, ERR_NONE);
		return RS_OK;
	}

	// ---- plugs (devices whose library data has an eplug block)

	private static EPlug eplug(int handle) {
		DevInfo d = devs.get(handle);
		return d == null ? null : d.eplug;
	}

	private static int eplugChanged(int handle) {
		post(EPLUG_DATA_CHANGED, handle, ERR_NONE);
		return RS_OK;
	}

	public static synchronized int ClEbCtrlWork(int handle, boolean on) {
		EPlug p = eplug(handle);
		if (p == null) {
			return RS_NOT_SUPPORT;
		}
		p.on_off = on;
		return eplugChanged(handle);
	}

	private static Timer[] putTimer(Timer[] timers, ClibBaseTimer t, int duration) {
		List<Timer> list = new ArrayList<Timer>(timers == null ? new ArrayList<Timer>() : Arrays.asList(timers));
		Timer n = new Timer();
		n.id = t.id;
		n.enable = t.enable;
		n.hour = t.hour;
		n.minute = t.minute;
		n.onoff = t.onoff;
		n.week = t.week;
		n.duration = duration;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == t.id) {
				list.set(i, n);
				return list.toArray(new Timer[0]);
			}
		}
		list.add(n);
		return list.toArray(new Timer[0]);
	}

	private static Timer[] delTimer(Timer[] timers, byte id) {
		List<Timer> list = new ArrayList<Timer>();
		for (Timer t : timers == null ? new Timer[0] : timers) {
			if (t.id != id) {
				list.add(t);
			}
		}
		return list.toArray(new Timer[0]);
	}

	public static synchronized int ClEbTimerSetV2(int handle, ClibBaseTimer timer) {
		EPlug p = eplug(handle);
		if (p == null) {
			return RS_NOT_SUPPORT;
		}
		p.timers = putTimer(p.timers, timer, 0);
		return eplugChanged(handle);
	}

	public static synchronized int ClEbPeriodTimerSetV2(int handle, ClibPeriodTimer timer) {
		EPlug p = eplug(handle);
		if (p == null) {
			return RS_NOT_SUPPORT;
		}
		p.period_timers = putTimer(p.period_timers, timer, timer.duration);
		return eplugChanged(handle);
	}

	public static synchronized int ClEbTimerDel(int handle, byte id) {
		EPlug p = eplug(handle);
		if (p == null) {
			return RS_NOT_SUPPORT;
		}
		p.timers = delTimer(p.timers, id);
		return eplugChanged(handle);
	}

	public static synchronized int ClEbPeriodTimerDel(int handle, byte id) {
		EPlug p = eplug(handle);
		if (p == null) {
			return RS_NOT_SUPPORT;
		}
		p.period_timers = delTimer(p.period_timers, id);
		return eplugChanged(handle);
	}

	private static ElecStatInfo elecStat(int handle) {
		EPlug p = eplug(handle);
		return p == null || p.elec_info == null ? null : p.elec_info.elec_stat_info;
	}

	private static int setPeriod(int handle, boolean peak, short begin, short last) {
		ElecStatInfo st = elecStat(handle);
		if (st == null) {
			return RS_NOT_SUPPORT;
		}
		ElecPeriod period = new ElecPeriod();
		period.begin_minute = begin;
		period.last_minute = last;
		if (peak) {
			st.peak_time = period;
		} else {
			st.valley_time = period;
		}
		return eplugChanged(handle);
	}

	public static synchronized int ClSaAirSetPeakTime(int handle, short begin, short last) {
		return setPeriod(handle, true, begin, last);
	}

	public static synchronized int ClSaAirSetValleyTime(int handle, short begin, short last) {
		return setPeriod(handle, false, begin, last);
	}

	public static synchronized int ClSaAirSetPeakPrice(int handle, int price) {
		ElecStatInfo st = elecStat(handle);
		if (st == null) {
			return RS_NOT_SUPPORT;
		}
		st.peak_price = price;
		return eplugChanged(handle);
	}

	public static synchronized int ClSaAirSetValleyPrice(int handle, int price) {
		ElecStatInfo st = elecStat(handle);
		if (st == null) {
			return RS_NOT_SUPPORT;
		}
		st.valley_price = price;
		return eplugChanged(handle);
	}

	public static synchronized int ClRefreshElecInfo(int handle) {
		return elecStat(handle) == null ? RS_NOT_SUPPORT : eplugChanged(handle);
	}

	/** Starts the period count again from now. */
	public static synchronized int ClElecClear(int handle, int type) {
		EPlug p = eplug(handle);
		if (p == null || p.elec_info == null || p.elec_info.period_elec == null) {
			return RS_NOT_SUPPORT;
		}
		p.elec_info.period_elec.elec = 0;
		p.elec_info.period_elec.begin_time = (int) (System.currentTimeMillis() / 1000);
		return eplugChanged(handle);
	}

	public static synchronized int ClCommUdpSetElecAjustValue(int handle, short value) {
		DevInfo d = devs.get(handle);
		if (d == null || eplug(handle) == null) {
			return RS_NOT_SUPPORT;
		}
		d.com_udp_info.elec_ajust_value = value;
		return eplugChanged(handle);
	}
}
