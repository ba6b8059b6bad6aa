package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.wukit.clibinterface.ClibHtlNoticeParam;
import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManageBindParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManagePicParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserMangeNameParam;

/**
 * Calls of the RF lock with this slave handle. The int results are KitRs codes; the outcome of
 * each command comes as an HTL_ event.
 */
public interface KitRfHtlfApi {
	RfHtlInfo rfHtlGetInfo(int id);

	int rshtlEnterAdminPsd(int id, String psd);

	int rshtlSetName(int id, ClibHtlUserMangeNameParam param);

	int rshtlSetPic(int id, ClibHtlUserManagePicParam param);

	int rshtlSetBind(int id, ClibHtlUserManageBindParam param);

	int rshtlSetUnbind(int id, ClibHtlUserManageBindParam param);

	int rshtlNoticeSet(int id, ClibHtlNoticeParam param);

	int rshtlSetPin(int id, ClibHtlSetPinParam param);

	int rshtlQueryPin(int id);

	int rshtlHistoryReq(int id, int index);

	int rshtlSampleCtrl(int id, byte ctrl, int arg);

	int rshtlSetRemind(int id, boolean open, short day);
}
