/*
 * Holds the client-side picture of one device: identity, login and online flags, capability flags,
 * and a flat objs array. In that array, sub-objects occupy index ranges such as idx_slave to
 * idx_slave+num_slave-1, and num_objs bounds whole-array searches. Static helpers walk the slave
 * range to answer capability questions. Instance methods look objects up by handle or sn, point
 * each non-null object's dev_info back at this instance, and compare nickname and type to decide
 * whether a stored record differs. getUUID derives a per-install identifier and caches it in the
 * app's files directory.
 */
package com.ixnezo.clib;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixnezo.utils.MyCrypt;
import com.ixnezo.utils.MyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DevInfo {
	public String name;
	public String nickname;
	public long sn = 0;
	public boolean has_db_rf ;
	public boolean is_login = false;
	public boolean is_online = false;
	public String[] phone_list;
	public String password;
	public int last_err;
	public int handle;
	public int num_objs;
	public CommUdpInfo com_udp_info;

	public byte display_stat;
	public int num_slave;
	/**
	 * Start index in objs of the slave range; num_slave is its length, and both slave loops below
	 * cast each entry in that range to Slave.
	 */
	public int idx_slave;

	public boolean is_slave;
	public boolean can_bind_phone;
	public int obj_status;
	public int main_handle;
	public int main_type;
	public int net_type;

	public IfInfo ifInfo;
	public int sub_type;
	public int ext_type;
	public int lan_dev_subtype;
	public int unreadLogs;
	public IaAirHeater airHeater;
	public IaElectricfan eletricFan;
	public IaAircondition aircondition;
	public IaAirHeaterYcyt airHeaterYcyt;
	public IaAirCleaner aircleaner;
	public IaWaterHeaterA9 waterHeaterA9;
	public int num_usb_video;
	public int idx_usb_video;
	public int num_equipment;
	public int idx_equipment;
	public int num_alarm_conf_phone;
	/**
	 * Only the first num_objs entries are searched; Obj.is_main treats objs[0] as the main object.
	 */
	public Obj[] objs;
	public String vendor_id;
	public String vendor_url;
	public byte group_id;
	public int login_type;

	public boolean status_valid;

	public boolean dev_ver_is_valid;
	public boolean dev_ver_is_too_low;
	public boolean has_ir;
	public boolean is_support_la;
	public boolean has_scene;
	public boolean has_scene_timer;
	public boolean has_alarm_swich;
	public boolean has_scene_linkage_alarm;
	public boolean has_eq_gencode;
	public boolean has_eq_add_by_json;
	public boolean has_alarm;
	public boolean has_recv_flag_pkt;
	public Scene[] scenes;
	public Area[] areas;
	public boolean has_rf;
	public boolean has_area;

	public int rmt_id;//远程绑定的ID
	public IaWaterHeater waterHeater;
	public boolean has_green_net = false;
	public boolean has_belter = false;

	public IaBathHeaterAupu bathHeaterAupu;
	public LinkageLanInfo la_info;

    public AirPlug airPlug;
    public EPlug eplug;
    public static int LT_BIND=2;
    public static int LT_NORMAL=1;
    public static int LT_UNBIND=3;

	public static byte DISPLAY_STAT_VIRTUAL_ONLINE = 1;
	public static byte DISPLAY_STAT_REAL_ONLINE = 2;
	public static byte DISPLAY_STAT_OFF_LINE = 3;
	public static byte DISPLAY_STAT_CONNECTING = 4;
	public static byte DISPLAY_STAT_REAL_STAT = 5;

	public static final long CHECK_STATU_STABLE_SPACE = 5 * 1 * 1000;
	public long onlineStatuChangeTime;
	public static int NT_SERVER=1;
	public static int NT_DEVICE=2;
	public static int NT_DEVICE_OFFLINE=3;
	
	public static int DR_MODE_MASTER=1;
	public static int DR_MODE_SLAVE=0;
	public static int DR_MODE_INDPD=2;
	
	public DevInfo() {

	}

	/**
	 * Copies only nine fields; objs and com_udp_info become the same references as in info, so
	 * element changes show through both, and every other field, name and sn included, keeps its
	 * default.
	 */
	public DevInfo(DevInfo info) {
		is_online = info.is_online;
		is_login = info.is_login;
		last_err = info.last_err;
		handle = info.handle;
		num_objs = info.num_objs;
		num_slave = info.num_slave;
		idx_slave = info.idx_slave;
		objs = info.objs;
		com_udp_info = info.com_udp_info;

	}

	/**
	 * Tries the internal file first, then the external-storage file, then a value built from
	 * telephony identifiers; the last two are written to the internal file so later calls read it
	 * directly. Exceptions are printed and swallowed, and the method returns whatever was assigned
	 * before the failure, "" if nothing was.
	 */
	public static String getUUID(Context context) {
		String androidID = "";
		File settingfile = new File(context.getFilesDir().getPath(),
				"ihome_p_uuid.txt");
		try {
			if (settingfile.exists()) {
				FileInputStream fis = new FileInputStream(settingfile);
				byte bt[] = new byte[fis.available()];
				fis.read(bt);
				fis.close();
				androidID = new String(bt, "utf-8");
			} else {
				File externalSettingFile = new File(
						Environment.getExternalStorageDirectory(),
						"ihome_p_uuid.txt");

				if (externalSettingFile.exists()) {
					FileInputStream fis = new FileInputStream(
							externalSettingFile);
					byte bt[] = new byte[fis.available()];
					fis.read(bt);
					fis.close();
					androidID = new String(bt, "utf-8");

					// Deleted after reading so the value lives only in the internal file written
					// below.
					externalSettingFile.delete();
				} else {
					final TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);

					final String tmDevice, tmSerial, androidId;
					tmDevice = "" + tm.getDeviceId();
					tmSerial = "" + tm.getSimSerialNumber();
					androidId = ""
							+ MyCrypt.encodeByMd5(
									tmDevice.getBytes("UTF-8"),
									tmDevice.getBytes("UTF-8").length);

					// High bits come from the hash of the MD5 text of the device ID; low bits
					// combine the device ID hash shifted into the upper 32 bits with the SIM
					// serial hash.
					UUID deviceUuid = new UUID(androidId.hashCode(),
							((long) tmDevice.hashCode() << 32)
									| tmSerial.hashCode());
					androidID = deviceUuid.toString();

				}

				settingfile.createNewFile();
				FileOutputStream fos = new FileOutputStream(settingfile);
				fos.write(androidID.getBytes("utf-8"));
				fos.flush();
				fos.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return androidID;
	}

	/**
	 * Returns false for a null dev; otherwise true as soon as one slave in the range has has_ir.
	 * Example: idx_slave 1 and num_slave 3 check objs[1], objs[2] and objs[3].
	 */
	public static boolean SlaveSupportIR(DevInfo dev) {
		if (dev != null) {
			for (int i = dev.idx_slave; i < dev.idx_slave + dev.num_slave; ++i) {
				if (((Slave) dev.objs[i]).has_ir) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * dev must be non-null, because dev.has_ir is read before SlaveSupportIR reaches its own null
	 * check.
	 */
	public static boolean DevAllowAddEq(DevInfo dev) {
		return (dev.has_ir || SlaveSupportIR(dev) || dev.has_rf
				|| dev.has_eq_add_by_json || dev.has_alarm);
	}

    /**
     * Applies only to a non-slave device with sub_type 30; status 0 matches Obj.BMS_UNBIND, so the
     * result tells whether any slave in the range is still unbound.
     */
    public boolean rfGwFoundNotBindSlave() {
        if (sub_type != 30 || is_slave) {
            return false;
        }
        for (int i = this.idx_slave; i < this.idx_slave + this.num_slave; i++) {
            if (this.objs[i].status == 0) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Linear scan returning the first match among the first num_objs entries, or null; unlike
	 * resetAllSubObjectInfo, it does not skip null slots.
	 */
	public Obj findObjByHandle(int hd) {
		for (int i = 0; i < num_objs; i++) {
			if (objs[i].handle == hd) {
				return objs[i];
			}
		}

		return null;
	}

	public Obj findObjBySn(long sn) {
		for (int i = 0; i < num_objs; i++) {
			if (objs[i].sn == sn) {
				return objs[i];
			}
		}

		return null;
	}

	/**
	 * Needed after objs is filled or replaced, so that each object's dev_info, and with it
	 * Obj.is_main's objs[0] check, refers to this instance.
	 */
	public void resetAllSubObjectInfo() {
		for (int i = 0; i < num_objs; i++) {
			if (objs[i] == null) {
				continue;
			}
			objs[i].dev_info = this;
		}
	}

	public String getShowNickorName() {
		return (nickname != null && !nickname.equals("")) ? nickname : name;
	}

	public boolean isRouteHoset() {
		return (sub_type == 6 || sub_type == 0 || sub_type == 9);
	}

	public boolean isEplug() {
        return sub_type == 21 || sub_type == 22;
	}

	public String getShowName() {
		return (nickname != null && !nickname.isEmpty()) ? nickname : MyUtils
				.formatSnShow(sn);
	}
	
	public boolean isDiffType(int sub_type_arg,int ext_type_arg) {
		if ((sub_type != sub_type_arg) || (ext_type != ext_type_arg)) {
			return true;
		}
		return false;
	}

	/**
	 * @return true: 两个有差异,false:无差异
	 */
	public boolean isDiffSqlDevInfo(DevInfo o) {
		// Null and empty nicknames are treated alike. If both are empty, the type comparison
		// decides; if exactly one is empty, or both are set and unequal, they differ. Example: ""
		// against null with sub_type 6 and 9 gives true via isDiffType.
		if(TextUtils.isEmpty(this.nickname)) {
			if(TextUtils.isEmpty(o.nickname)) {
				return isDiffType(o.sub_type,o.ext_type);
			}
			return true;
		}
		if(TextUtils.isEmpty(o.nickname)) {
			return true;
		}
		if(!nickname.equals(o.nickname)) {
			return true;
		}

		return isDiffType(o.sub_type,o.ext_type);

	}
}
