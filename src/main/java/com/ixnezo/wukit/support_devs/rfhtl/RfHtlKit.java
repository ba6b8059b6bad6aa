/*
 * Provides the process-wide entry point for RF lock slaves. Each call takes a slave handle,
 * resolves it through KitUserManager.findRfSlave to an RfHtlDev, and forwards the call to that
 * device, returning its result unchanged. Resolution failures are reported through an IntParam:
 * RS_NOT_FOUND for an unknown handle and RS_NOT_SUPPORT for a slave of another class. The
 * int-returning methods return that code, getDevType returns DEV_MAX and rfHtlGetInfo returns
 * null. getInstance creates the single instance lazily, and createEventClass adds an
 * HtlEventMapper to the base event classes.
 */
package com.ixnezo.wukit.support_devs.rfhtl;

import com.ixnezo.wukit.clibinterface.ClibHtlNoticeParam;
import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManageBindParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserManagePicParam;
import com.ixnezo.wukit.clibinterface.ClibHtlUserMangeNameParam;
import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.kits.BaseKit;
import com.ixnezo.wukit.kits.KitRs;
import com.ixnezo.wukit.kits.clibevent.ClibEventPump;
import com.ixnezo.wukit.support_devs.rfgw.BaseRfKit;
import com.ixnezo.wukit.user.KitUserManager;
import com.ixnezo.wukit.utils.IntParam;
import com.ixnezo.wukit.utils.KitConfig;

// RF智能锁
public class RfHtlKit extends BaseRfKit implements KitRfHtlfApi {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static RfHtlKit _instance = null;

    public static RfHtlKit getInstance() {
        if (_instance == null) {
            _instance = new RfHtlKit();
            // The kit type is set only when the instance is first created; later calls to
            // getInstance leave it as it is.
            KitConfig.getInstance().setKitType(KitConfig.KitType.KT_RF_HTL);
        }
        return _instance;
    }


    /**
     * Protected, so outside subclasses instances come only from getInstance.
     */
    protected RfHtlKit() {

    }

    @Override
    protected void createEventClass() {
        super.createEventClass();
        // Calls super first so the base class's event setup still happens, then adds the HTL
        // mapper with 1200 and 1299 as its typeFrom and typeTo.
        ClibEventPump.getInstance().addEventMapper(new HtlEventMapper(1200, 1299));
    }

    /**
     * Sets err to 0 up front so callers read 0 on success. The handle lookup is checked before the
     * class test, so an unknown handle gives RS_NOT_FOUND even though it also fails the class
     * test.
     */
    private RfHtlDev getRfHtlDev(int slave_handle, IntParam err) {
        err.setValue(0);
        BaseRfDev dev = KitUserManager.getInstance().findRfSlave(slave_handle);

        if (null == dev) {
            err.setValue(KitRs.RS_NOT_FOUND);
            return null;
        }

        if (!(dev instanceof RfHtlDev)) {
            err.setValue(KitRs.RS_NOT_SUPPORT);
            return null;
        }
        return (RfHtlDev) dev;
    }

    //设备类型
    @Override
    public BaseKit.DevType getDevType(int slave_handle) {
        // The throwaway IntParam discards the failure reason, so an unknown handle and a slave of
        // another type both give DEV_MAX.
        RfHtlDev dev = getRfHtlDev(slave_handle, IntParam.valueOf(0));
        if (null == dev) {
            return BaseKit.DevType.DEV_MAX;
        }

        return BaseKit.DevType.DEV_RF_HTL;
    }

    //设备信息
    @Override
    public RfHtlInfo rfHtlGetInfo(int slave_handle) {
        RfHtlDev dev = getRfHtlDev(slave_handle, IntParam.valueOf(0));
        if (null == dev) {
            return null;
        }

        return dev.rfhtlGetInfo();
    }

    //进入管理员模式
    @Override
    public int rshtlEnterAdminPsd(int slave_handle, String psd) {
        // If the handle belongs to a slave of another class, RS_NOT_SUPPORT is returned and no
        // device method runs; the same check guards each of the methods below.
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlEnterAdminPsd(psd);
    }

    //设置名称
    @Override
    public int rshtlSetName(int slave_handle, ClibHtlUserMangeNameParam param) {
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlSetName(param);
    }

    //设置图片
    @Override
    public int rshtlSetPic(int slave_handle, ClibHtlUserManagePicParam param) {
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlSetPic(param);
    }

    //设置绑定
    @Override
    public int rshtlSetBind(int slave_handle, ClibHtlUserManageBindParam param) {
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlSetBind(param);
    }

    //设置解绑
    @Override
    public int rshtlSetUnbind(int slave_handle, ClibHtlUserManageBindParam param) {
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlSetUnbind(param);
    }

    //通知属性设置
    @Override
    public int rshtlNoticeSet(int slave_handle, ClibHtlNoticeParam param) {
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlNoticeSet(param);
    }


    //历史信息查询
    @Override
    public int rshtlHistoryReq(int slave_handle, int index) {
        // index is passed to the device unchanged; this method applies no range check.
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlHistoryReq(index);
    }

    //采样控制
    @Override
    public int rshtlSampleCtrl(int slave_handle, byte index, int time) {
        // The byte index and the time are forwarded as given, without validation.
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlSampleCtrl(index, time);
    }

    //提醒设置
    @Override
    public int rshtlSetRemind(int slave_handle, boolean onoff, short val) {
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlSetRemind(onoff, val);
    }

    //临时密码设置
    @Override
    public int rshtlSetPin(int slave_handle, ClibHtlSetPinParam param) {
        // param goes to the device as given; a null param is not checked here.
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlSetPin(param);
    }

    //临时密码查询
    @Override
    public int rshtlQueryPin(int slave_handle) {
        // The result is the device's return code; the queried PIN data comes from the device, not
        // from this call.
        IntParam err = IntParam.valueOf(0);
        RfHtlDev dev = getRfHtlDev(slave_handle, err);
        if (null == dev) {
            return err.getValue();
        }

        return dev.rshtlQueryPin();
    }


}
