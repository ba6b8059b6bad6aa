/*
 * Plain status holder for an RF device: a work list with its count, a device type with an untyped
 * payload, history and alarm details, and control counters.
 */
package com.ixnezo.clib;

public class RFDevStatu {

	public int rfrx;
	public short work_list_cnt;
	public RFDevWorkT[] work_list;
	public byte work;
	public int dev_type;
	public Object dev_priv_data;
	public RfCommHistoryInfo chi;// 历史记录明细
	public RfCommAlarmInfo cai;// 在家/外出的设置

	public long ctrl_total;
	public int ctrl_ok;
	public int ctrl_fail;
	public byte is_ctrl;// 是否正在控制
	public int ctrl_msec;
	public int ctrl_min;
	public int ctrl_max;
	public short linkretry;
}
