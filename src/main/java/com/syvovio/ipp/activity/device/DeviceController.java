/*
 * Keeps the app's single in-memory device catalogue: a flat list of devices and a list of named
 * groups whose device lists hold the same objects, plus a group named "常用" that also holds every
 * device flagged isoften 1. getAllDevice(event, userId, token) fetches the list on a request
 * thread and keeps only product ids accepted by isAllIPPice. groupAllDevices then sets each
 * entry's display fields by product id and buckets it by group name, after which event 1000 is
 * sent. Local edits go through synchronized methods (addOrUpdateNativeData, removeNativeData,
 * addOrUpdateGroup, removeGroup) that change the group lists and the flat list together. The other
 * methods wrap camera and sharing requests and turn scene operations on household appliances into
 * commands sent straight to the devices.
 */
package com.syvovio.ipp.activity.device;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syvovio.ipp.activity.cmm.bean.BWAirBox;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.control.CameraShareResult;
import com.syvovio.ipp.activity.device.share.ShareResult;
import com.syvovio.ipp.activity.fzlock.bean.FzDeviceInfo;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.activity.main.data.GroupBean;
import com.syvovio.ipp.activity.main.data.GroupComparator;
import com.syvovio.ipp.activity.main.data.GroupListBean;
import com.syvovio.ipp.activity.main.data.GroupOrderComparator;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.activity.white.bean.WhiteDeviceStateBean;
import com.syvovio.ipp.activity.ygg.bean.FreshAirDeviceState;
import com.syvovio.ipp.activity.ygg.bean.FreshAirStreamBean;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.bean.DeviceContainMethod;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.rallera.bus.samples.simpleservice.LocalDeviceInfo;
import org.rallera.bus.samples.simpleservice.ServiceRallera;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceController extends BaseController implements SystemConfig {

    /**
     * The one shared instance, created lazily by getInstance; cleanData sets it back to null so
     * the next getInstance call builds a fresh one.
     */
    private static DeviceController controller;
    /**
     * Reused buffer of user ids from the most recent getCameraListPerson reply; it is cleared
     * before each fill.
     */
    private List<String> shareList = new ArrayList<>();
    /**
     * Wrappers for the devices that the last rebuild recognised as appliances by devtype and
     * model; saveWhiteDeviceState reads their online values before the list is emptied.
     */
    private ArrayList<WhiteDeviceStateBean> whiteDeviceList;

    /*
    枫章智能锁门锁列表
     */
    private ArrayList<ComDevice> fzDoorLockList;
    /*
    枫章智能锁设备中主机列表
     */
    private ArrayList<FzDeviceInfo> fzHostListALLInCh;
    /**
     * Array copy of shareList made by getCameraListPerson and handed to setData.
     */
    private String[] CamerashareList;
    //好太太设备列表
    private ArrayList<Integer> htHandles;
    private ArrayList<ComDevice> hySocketList;
    //枫章智能锁设备列表
    private ArrayList<FzDeviceInfo> fzDeviceListALLInFz;

    /**
     * Rebuilt from scratch on every getBindLinkerList call.
     */
    private ArrayList<ComDevice> bindLinkerList;// 绑定的linker列表
    private ArrayList<ComDevice> doorBellList;
    private ArrayList<ComDevice> hySocketListInCh;

    /**
     * Creates an empty list on first use, so this getter never returns null, unlike the other list
     * getters.
     */
    public ArrayList<FzDeviceInfo> getFzDeviceListALLInFz() {
        if(fzDeviceListALLInFz==null){
            fzDeviceListALLInFz=new ArrayList<>();
        }
        return fzDeviceListALLInFz;
    }

    public void setFzDeviceListALLInFz(ArrayList<FzDeviceInfo> fzDeviceListALLInFz) {
        this.fzDeviceListALLInFz = fzDeviceListALLInFz;
    }

    /**
     * Synchronized on the controller, the same lock that the edit methods and the list rebuild in
     * getAllDevice use; groupAllDevices clears and refills this list.
     */
    public synchronized ArrayList<ComDevice> getFzDoorLockList() {
        return fzDoorLockList;
    }

    public synchronized void setFzDoorLockList(ArrayList<ComDevice> fzDoorLockList) {
        this.fzDoorLockList = fzDoorLockList;
    }

    /**
     * Null until the first rebuild and again after cleanData; groupAllDevices only clears it,
     * while handleDeviceData fills it with one entry per lock host.
     */
    public ArrayList<FzDeviceInfo> getFzHostListAllInCh() {
        return fzHostListALLInCh;
    }

    public void setFzHostListAllInCh(ArrayList<FzDeviceInfo> fzHostListAllInCh) {
        this.fzHostListALLInCh = fzHostListAllInCh;
    }


    /**
     * Null before the first rebuild and after cleanData, so callers must check for null.
     */
    public ArrayList<WhiteDeviceStateBean> getWhiteDeviceList() {
        return whiteDeviceList;
    }

    /**
     * 分组家庭设备
     */
    private ArrayList<GroupBean> groupDevices = new ArrayList<>();
    /**
     *所有设备
     */
    private ArrayList<ComDevice> allDevices = new ArrayList<>();

    private final String TAG = DeviceController.class.getSimpleName();

    /**
     * The order comparator sorts devices inside each group and the group comparator sorts the
     * groups themselves; both are reused on every rebuild.
     */
    private GroupOrderComparator mGroupOrderComparator = new GroupOrderComparator();
    private GroupComparator mGroupComparator = new GroupComparator();


    private DeviceController() {
    }

    /**
     * Builds the instance on the first call, with a second null check under the class lock so that
     * two callers racing on the first call get the same object.
     */
    public static DeviceController getInstance() {
        if (controller == null) {
            synchronized (DeviceController.class) {
                if (controller == null) {
                    controller = new DeviceController();
                }
            }
        }
        return controller;
    }

    /**
     * Clearing allDevices and groupDevices in place, rather than dropping them, also empties any
     * list a caller got earlier from getAllDevice() or getGroupDevice(). The old object stays
     * usable, but getInstance now returns a new one.
     */
    public void cleanData() {
        controller = null;
        bindLinkerList = null;
        whiteDeviceList = null;
        doorBellList = null;
        htHandles = null;
        hySocketList = null;
        hySocketListInCh = null;
        fzDoorLockList = null;
        fzHostListALLInCh = null;
        fzDeviceListALLInFz=null;
        allDevices.clear();
        groupDevices.clear();
    }

    /**
     * Returns the live list; changes made by addOrUpdateGroup and removeGroup show up in it
     * directly.
     */
    public ArrayList<GroupBean> getGroupDevice() {
        return groupDevices;
    }

    /**
     * The list object is swapped out by the getAllDevice request, so a caller holding an earlier
     * result keeps the old, cleared list.
     */
    @NonNull
    public ArrayList<ComDevice> getAllDevice() {
        return allDevices;
    }

    /**
     * removeInAll runs only when removeInGroup found the id, so the result is true only when the
     * device was in a group, and the flat list is left alone otherwise.
     */
    public synchronized boolean removeNativeData(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        return removeInGroup(deviceId) && removeInAll(deviceId);
    }

    /**
     * Removes every match from every group, including "常用", because a flagged device sits in two
     * lists; returns true if at least one entry was removed.
     */
    private boolean removeInGroup(String deviceId) {
        boolean result = false;
        if (groupDevices != null && groupDevices.size() > 0) {
            for (GroupBean groupBean : groupDevices) {
                List<ComDevice> deviceList = groupBean.getDevlist();
                if (deviceList != null) {
                    Iterator<ComDevice> iterator = deviceList.iterator();
                    while (iterator.hasNext()) {
                        if (deviceId.equals(iterator.next().getComDeviceId())) {
                            iterator.remove();
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Uses the iterator's remove so that several entries with the same id can be dropped in one
     * pass.
     */
    private boolean removeInAll(String deviceId) {
        boolean result = false;
        if (allDevices != null && allDevices.size() > 0) {
            Iterator<ComDevice> iterator = allDevices.iterator();
            while (iterator.hasNext()) {
                if (deviceId.equals(iterator.next().getComDeviceId())) {
                    iterator.remove();
                    result = true;
                }
            }
        }
        return result;

    }

    /**
     * A null device returns true without any change. If no stored entry matched, the device is
     * appended to the flat list and to the "未分组" group, and this happens only when a group with
     * that name exists; the return value is then false.
     */
    public synchronized boolean addOrUpdateNativeData(ComDevice deviceBean) {
        if (deviceBean == null) {
            return true;
        }
        if (groupDevices == null) {
            groupDevices = new ArrayList<>();
        }
        boolean modifyed = modifyNativeData(deviceBean);
        if (!modifyed) {
            for (GroupBean groupBean : groupDevices) {
                if ("未分组".equals(groupBean.getGroupName())) {
                    allDevices.add(deviceBean);
                    List<ComDevice> devices = groupBean.getDevlist();
                    devices.add(deviceBean);
                }
            }


        }
        return modifyed;
    }

    /**
     * 按devid或ComDeviceId更新本地设备数据
     */
    private boolean modifyNativeData(ComDevice deviceBean) {
        // Every group is scanned to the end, so a device that appears both in its own group and in
        // "常用" is replaced in both lists.
        boolean result = false;
        // getAllDevice() never returns null here because allDevices is always set, so in practice
        // only a missing bean or an empty group list stops the update.
        if (deviceBean == null || groupDevices == null || groupDevices.size() == 0 ||getAllDevice()==null) {
            return result;
        }

        for (GroupBean group : groupDevices) {
            List<ComDevice> deviceList = group.getDevlist();
            if (deviceList != null) {
                for (int i = 0; i < deviceList.size(); i++) {
                    // For these appliance and door lock types a devid match copies only the two
                    // name fields into the stored entry. A door lock also meets the next test and
                    // is then replaced outright.
                    if (("htl_door".equals(deviceBean.getComDeviceTypeId()) ||
                            "HEATER".equals(deviceBean.getComDeviceTypeId()) ||
                            "SMARTCOOKER".equals(deviceBean.getComDeviceTypeId()) ||
                            "FRIDGE".equals(deviceBean.getComDeviceTypeId()) ||
                            "AIRCLEANER".equals(deviceBean.getComDeviceTypeId()) ||
                            "AIRCONDITION".equals(deviceBean.getComDeviceTypeId())) &&
                            deviceBean.getDevid() != null && deviceBean.getDevid().equals(
                            deviceList.get(i).getDevid())) {
                        deviceList.get(i).setNickname(deviceBean.getNickname());
                        deviceList.get(i).setComDeviceName(deviceBean.getComDeviceName());
                        result = true;
                    }
                    /*好太太门锁等设备使用devid判断*/
                    if (("htl_door".equals(deviceBean.getComDeviceTypeId()) && deviceBean.getDevid()!=null&&deviceBean.getDevid().equals(deviceList.get(i).getDevid()))
                            ||("SMH01_DBELL1-gTMETgQ5ND".equals(deviceBean.getComDeviceTypeId())&&deviceBean.getDevid()!=null&&deviceBean.getDevid().equals(deviceList.get(i).getDevid()))
                            ||deviceBean.getComDeviceId().equals(deviceList.get(i).getComDeviceId())) {
                        // The incoming bean takes over the stored group name and isoften flag
                        // before it replaces the entry, so an update from the device side does not
                        // move it out of its group or "常用". Example: updateHtlStatus builds a lock
                        // with devid "L1,D9"; it replaces the stored lock that has the same devid
                        // and keeps that lock's group.
                        deviceBean.setGroupName(deviceList.get(i).getGroupName());
                        deviceBean.setIsoften(deviceList.get(i).getIsoften());
                        deviceList.set(i, deviceBean);
                        modifyNativeDataInAll(deviceBean);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Replaces only the first entry whose devid or ComDeviceId matches; devid is read before the
     * comparison, so the bean needs a non-null devid.
     */
    private boolean modifyNativeDataInAll(ComDevice deviceBean) {
        for (int i = 0; i < allDevices.size(); i++) {
            if (deviceBean.getDevid().equals(allDevices.get(i).getDevid()) || deviceBean.getComDeviceId().equals(allDevices.get(i).getComDeviceId())) {
                allDevices.set(i, deviceBean);
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the flat list from all groups except "常用"; that group only repeats devices that
     * already belong to another group, so including it would count them twice.
     */
    private void modifyNativeDataInAll() {
        allDevices.clear();
        for (GroupBean groupBean : groupDevices) {
            if (!groupBean.getGroupName().equals("常用")) {
                allDevices.addAll(groupBean.getDevlist());
            }
        }
    }

    /**
     * Linear scan of the flat list by ComDeviceId; an empty id returns false.
     */
    public boolean hasDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        List<ComDevice> devices = getAllDevice();
        if (devices != null) {
            for (ComDevice device : devices) {
                if (deviceId.equals(device.getComDeviceId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * groupId is the group's name. The method returns true only when an existing group other than
     * "常用" with that name is replaced, or when a new group is appended; edits to "常用" return false
     * even though they change state. On every path except the early return, the flat list is
     * rebuilt afterwards, groups left empty (other than "常用") are removed, and the groups are
     * sorted again.
     */
    public synchronized boolean addOrUpdateGroup(String groupId, @NonNull GroupBean group) {
        if(TextUtils.isEmpty(groupId)||group==null){
         return false;
        }
        boolean result = false;
        if (groupDevices == null) {
            groupDevices = new ArrayList<>();
        }
        // Group names collected into a set decide between editing an existing group and adding a
        // new one.
        Set<String> groupSet = new HashSet<>();
        for (GroupBean groupb : groupDevices) {
            groupSet.add(groupb.getGroupName());
        }
        // Existing name: each stored group is visited and changed according to whether it is "常用",
        // the target group, or some other group.
        if (groupSet.contains(groupId)) {
            for (GroupBean groupBean : groupDevices) {
                // The stored group is "常用": the incoming list either sets the flagged devices
                // (groupId "常用") or relabels flagged devices that belong to the target group.
                if (groupBean.getGroupName().equals("常用")) {//是常用时候
                    if (groupId.equals("常用")) {
                        // An empty incoming list for "常用" clears every flag.
                        if (group.getDevlist().size() == 0) {
                            // The first group in the sorted list is unflagged when it is "未分组",
                            // and every device in "常用" is unflagged before the "常用" list is
                            // emptied.
                            Iterator<GroupBean> iterator = groupDevices.iterator();
                            if (iterator.hasNext()) {
                                GroupBean groupBean2 = iterator.next();
                                if (groupBean2.getGroupName().equals("未分组")) {
                                    List<ComDevice> deviceList = groupBean2.getDevlist();
                                    for (ComDevice device : deviceList) {
                                        device.setIsoften(0);
                                    }
                                }
                            }
                            for (ComDevice device : groupBean.getDevlist()) {
                                device.setIsoften(0);
                            }
                            groupBean.getDevlist().clear();
                        } else {
                            // A non-empty incoming list makes "常用" match it. Both lookups expect
                            // groups named "未分组" and "常用" to be present, because their lists are
                            // used directly afterwards.
                            List<ComDevice> deviceList = group.getDevlist();
                            List<ComDevice> NoGroupList = null;
                            List<ComDevice> frequentList = null;
                            for (GroupBean groupb : groupDevices) {
                                if (groupb.getGroupName().equals("未分组")) NoGroupList = groupb.getDevlist();
                            }
                            for (GroupBean groupb : groupDevices) {
                                if (groupb.getGroupName().equals("常用")) frequentList = groupb.getDevlist();
                            }
                            // Each incoming device is looked up in "未分组" by ComDeviceId. An
                            // unflagged match gets isoften 1 and joins "常用"; reaching the last
                            // index without a match appends the incoming device to "未分组". If "未分组"
                            // is empty the inner loop never runs and nothing is added. Example:
                            // incoming [A, B] and "未分组" [A(0), C] give A flagged and added to
                            // "常用", while B passes index 1 unmatched and is appended to "未分组".
                            for (int i = 0; i < deviceList.size(); i++) {
                                for (int m = 0; m < NoGroupList.size(); m++) {
                                    if (NoGroupList.get(m).getComDeviceId().equals(deviceList.get(i).getComDeviceId())) {
                                        if (NoGroupList.get(m).getIsoften() != 1 && NoGroupList.get(m).getIsoften() == 0) {
                                            NoGroupList.get(m).setIsoften(1);
                                            frequentList.add(NoGroupList.get(m));
                                        }
                                        break;
                                    } else if (m == NoGroupList.size() - 1) {
                                        NoGroupList.add(deviceList.get(i));
                                        break;
                                    }
                                }
                            }
                            // Any "常用" entry that is not in the incoming list is then dropped
                            // through the iterator, and its copy in "未分组" is unflagged. Example:
                            // "常用" [A, D] with incoming [A] drops D and sets its isoften to 0.
                            Iterator<ComDevice> iterator = frequentList.iterator();
                            while (iterator.hasNext()) {
                                ComDevice deviceFrequent = iterator.next();
                                for (int j = 0; j < deviceList.size(); j++) {
                                    if (deviceFrequent.getComDeviceId().equals(deviceList.get(j).getComDeviceId())) {
                                        break;
                                    } else if (j == deviceList.size() - 1) {
                                        for (ComDevice device : NoGroupList) {
                                            if (device.getComDeviceId().equals(deviceFrequent.getComDeviceId())) {
                                                device.setIsoften(0);
                                                break;
                                            }
                                        }
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // groupId names an ordinary group. A flagged device found in the incoming
                        // list takes that group's name. A flagged device that is not found but
                        // still carries groupId as its name is reset to "未分组" and appended there.
                        // With an empty incoming list the inner loop does not run and nothing
                        // changes.
                        if (!groupId.equals("常用")) {
                            for (int i = 0; i < groupBean.getDevlist().size(); i++) {
                                for (int j = 0; j < group.getDevlist().size(); j++) {
                                    if (group.getDevlist().get(j).getComDeviceId().equals(groupBean.getDevlist().get(i).getComDeviceId())) {
                                        groupBean.getDevlist().get(i).setGroupName(group.getGroupName());
                                        break;
                                    } else if (j == group.getDevlist().size() - 1 && groupBean.getDevlist().get(i).getGroupName().equals(groupId)) {
                                        groupBean.getDevlist().get(i).setGroupName("未分组");
                                        addToNoGroup(groupBean.getDevlist().get(i));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {//groupBean不是常用时
                    // Only the group named groupId is changed here. Groups with a null or empty
                    // name pass this test but are left as they are, and so is every ordinary group
                    // when groupId is "常用".
                    if (groupBean.getGroupName() == null || groupBean.getGroupName().isEmpty() || groupId.equals(groupBean.getGroupName()) || groupId.equals("常用")) {
                        if (groupId.equals(groupBean.getGroupName())) {
                            // Stored devices that are missing from the incoming list are renamed
                            // "未分组" and appended there; then the stored group takes the incoming
                            // name and list object. Example: stored [A, B] and incoming [A] move B
                            // to "未分组", and the group now holds the incoming [A].
                            int flag = 0;
                            List<ComDevice> deviceList = group.getDevlist();
                            List<ComDevice> NoGroupList = groupBean.getDevlist();
                            for (int i = 0; i < NoGroupList.size(); i++) {
                                flag = 0;
                                for (int m = 0; m < deviceList.size(); m++) {
                                    if (NoGroupList.get(i).getComDeviceId().equals(deviceList.get(m).getComDeviceId())) {
                                        flag = 1;
                                        break;
                                    }
                                }
                                if (flag == 0) {
                                    NoGroupList.get(i).setGroupName("未分组");
                                    addToNoGroup(NoGroupList.get(i));
                                }
                            }
                            groupBean.setGroupName(group.getGroupName());
                            groupBean.setDevlist(group.getDevlist());
                            result = true;
                        }
                    } else {
                        // Any other named group gives up the devices that the incoming list
                        // claims, so a device stays in at most one named group besides "常用".
                        Iterator<ComDevice> iterator = groupBean.getDevlist().iterator();
                        while (iterator.hasNext()) {
                            ComDevice it = iterator.next();
                            for (ComDevice de : group.getDevlist()) {
                                if (de.getComDeviceId().equals(it.getComDeviceId())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // New name: "常用" entries that appear in the incoming list are relabelled with groupId
            // but stay in "常用". Other named groups drop those devices, and then the new group is
            // appended.
            for (GroupBean groupBean : groupDevices) {
                if (groupBean.getGroupName().equals("常用")) {
                    for (int i = 0; i < groupBean.getDevlist().size(); i++) {
                        for (int j = 0; j < group.getDevlist().size(); j++) {
                            if (group.getDevlist().get(j).getComDeviceId().equals(groupBean.getDevlist().get(i).getComDeviceId())) {
                                groupBean.getDevlist().get(i).setGroupName(groupId);
                                break;
                            }
                        }

                    }
                } else {
                    if (groupBean.getGroupName() != null && !groupBean.getGroupName().isEmpty()) {
                        Iterator<ComDevice> iterator = groupBean.getDevlist().iterator();
                        while (iterator.hasNext()) {
                            ComDevice it = iterator.next();
                            for (ComDevice de : group.getDevlist()) {
                                if (de.getComDeviceId().equals(it.getComDeviceId())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Appending never fails for an ArrayList, so a new group always returns true.
            result = groupDevices.add(group);
        }
        // The flat list is rebuilt from the edited groups, so devices moved or dropped above are
        // reflected in getAllDevice().
        modifyNativeDataInAll();
        // Groups emptied by the moves above are removed; "常用" is kept even when it has no devices.
        Iterator<GroupBean> iterator = groupDevices.iterator();
        while (iterator.hasNext()) {
            GroupBean g = iterator.next();
            if(!"常用".equals(g.getGroupName())) {
                if (g.getDevlist() == null || g.getDevlist().size() == 0) {
                    iterator.remove();
                }
            }
        }
        Collections.sort(groupDevices, mGroupComparator);
        return result;
    }

    private void addToNoGroup(ComDevice removedDevice) {
        // Appends only when the device is not already there, and does nothing when no group is
        // named "未分组". Every group name must be non-null.
        if (removedDevice == null) {
            return;
        }

        for (GroupBean groupBean : groupDevices) {
            if (groupBean.getGroupName().equals("未分组")) {
                List<ComDevice> deviceList = groupBean.getDevlist();
                if (!deviceList.contains(removedDevice)) deviceList.add(removedDevice);
            }
        }
    }


    public synchronized boolean removeGroup(String groupId) {
        // The two built-in groups cannot be removed and an empty name is rejected, all with false.
        if (TextUtils.isEmpty(groupId) || groupId.equals("未分组") || groupId.equals("常用")) {
            return false;
        }
        // With nothing stored there is no work to do, and true is returned.
        if (groupDevices == null || groupDevices.size() == 0 || allDevices == null || allDevices.size() == 0) {
            return true;
        }
        // Every device of the removed group is relabelled "未分组"; this assumes each device has a
        // non-null group name.
        for (ComDevice device : allDevices) {
            if (device.getGroupName().equals(groupId)) {
                device.setGroupName("未分组");
            }
        }
        // Clearing the groups and calling groupAllDevices rebuilds them from the relabelled flat
        // list. The old group disappears because no device names it any more. The full rebuild
        // runs again, so per-type work such as the lock SDK registration and the status pushes to
        // MainController repeats.
        groupDevices.clear();
        groupAllDevices();
        return true;
    }

    public ArrayList<ComDevice> getBindLinkerList() {
        // Returns null when nothing is cached or no owned gateway of that product id is found. The
        // list lives in the field and is rebuilt on each call.
        bindLinkerList = null;
        List<ComDevice> list = getAllDevice();
        if(list == null || list.size() == 0)  return null;
        for (ComDevice deviceBean : list) {
            // isBinder is false for any device shared by another user, because the rebuild sets it
            // so when sharefrom is non-empty; only owned gateways of this product id are listed.
            if ("SLIFE_GW0001-7406593c56".equals(deviceBean.getComDeviceTypeId()) && deviceBean.isBinder()) {
                if (bindLinkerList == null) {
                    bindLinkerList = new ArrayList<ComDevice>();
                }
                bindLinkerList.add(deviceBean);
            }
        }
        return bindLinkerList;
    }

    /**
     * Same test as getBindLinkerList, but it stops at the first hit and builds no list.
     */
    public boolean hasBindLinker() {
        boolean result = false;
        List<ComDevice> list = getAllDevice();
        if(list == null || list.size() == 0)  return false;
        for (ComDevice deviceBean : list) {
            if ("SLIFE_GW0001-7406593c56".equals(deviceBean.getComDeviceTypeId()) && deviceBean.isBinder()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public ArrayList<Integer> getHtHandles() {
        return htHandles;
    }

    public void setHtHandles(ArrayList<Integer> htHandles) {
        this.htHandles = htHandles;
    }

    /**
     * Creates the list on first use; the same handle can be added more than once.
     */
    public void addToHtHandles(Integer handle) {
        if (htHandles == null) {
            htHandles = new ArrayList<>();
        }
        htHandles.add(handle);
    }


    /**
     * Stamps the current time and delegates to the overload below.
     */
    public void getAllDevice(final int event, final String userId, final String token) {
        long deltaTime = System.currentTimeMillis();
        getAllDevice(event,userId, token,deltaTime);
    }

    public void getAllDevice(final int event, final String userId, final String token, long deltaTime) {

        // The body runs in an HttpRequestTask, which is the request's thread according to the
        // comment below; results go out as event codes through sendMessage and sendErrorMessage.
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().getAllDevice(userId, token);
                // fastjson maps the reply straight onto GroupListBean; a reply without the success
                // code, or one that parses to null, ends in sendErrorMessage.
                GroupListBean msg = JSON.parseObject(result, GroupListBean.class);
                if (msg != null && msg.getCode().equals(HttpConfigs.RESPONSE_SUCCESS)) {
                    // one rebuild at a time (two at once appended into one list), not while the
                    // main thread adds a device (addOrUpdateNativeData)
                    synchronized (DeviceController.this) {
                    allDevices.clear();
                    // The parsed list becomes the new flat list. The clear above empties the old
                    // list object, which callers may still hold.
                    allDevices = msg.getDevlist();
                    // groupAllDevices only appends, so it starts from a new list: the device
                    // pages on screen keep the old one (this runs on the request's thread) until
                    // the 1000 message hands them the new one.
                    groupDevices = new ArrayList<>();
                    //过滤非IPP设备
                    shieldNoIPPDevices(allDevices);
                    groupAllDevices();
                    }
                    // Sent after the lock is released, so a listener that reads the lists gets the
                    // finished rebuild.
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }

            }
        }, "getAllDevice", deltaTime);
    }

    /**
     * 处理家庭以下所有设备信息
     *
     */
    private void groupAllDevices() {
        // Builds groups from the flat list and sets each device's display fields; the per-type
        // lists of appliances and locks are emptied first, so only this pass's devices end up in
        // them.
        if (allDevices == null) {
            allDevices=new ArrayList<>();
        }
        if(fzDoorLockList==null){
            fzDoorLockList=new ArrayList<>();
        }else {
            fzDoorLockList.clear();
        }
        if(fzHostListALLInCh==null){
            fzHostListALLInCh=new ArrayList<>();
        }else {
            fzHostListALLInCh.clear();
        }
        //处理白电设备数据
        saveWhiteDeviceState();
        // Appliance wrappers from the previous pass are dropped; this pass adds one for each
        // device recognised by devtype and model.
        if (whiteDeviceList == null) {
            whiteDeviceList = new ArrayList<>();
        } else {
            whiteDeviceList.clear();
        }
        // Groups are collected by name in a map, and "常用" is seeded first so that flagged devices
        // always have somewhere to go.
        final HashMap<String, GroupBean> groupMap = new HashMap<>();
        groupMap.put("常用", new GroupBean("常用", new ArrayList<ComDevice>()));
        for (ComDevice mGroupDeviceInfo : allDevices) {
            // Display name: the nickname when set; otherwise the product name plus the last three
            // characters of devid, or of sn when devid is empty, or the whole value when it is
            // three characters or shorter.
            if(mGroupDeviceInfo.getNickname()!=null && !mGroupDeviceInfo.getNickname().isEmpty()){
                mGroupDeviceInfo.setComDeviceName(mGroupDeviceInfo.getNickname());
            }else {
                String deviceName=null;
                if(mGroupDeviceInfo.getDevid()!= null && !mGroupDeviceInfo.getDevid().isEmpty()){
                    if(mGroupDeviceInfo.getDevid().length() > 3){
                        // Example: product name "Lamp" and devid "AB12345" give "Lamp345"; a devid
                        // "A1" gives "LampA1".
                        deviceName = mGroupDeviceInfo.getDevid().substring(mGroupDeviceInfo.getDevid().length() - 3, mGroupDeviceInfo.getDevid().length());
                    }else {
                        deviceName=mGroupDeviceInfo.getDevid();
                    }
                }else if(mGroupDeviceInfo.getSn() != null && !mGroupDeviceInfo.getSn().isEmpty()){
                    if(mGroupDeviceInfo.getSn().length() > 3){
                        deviceName = mGroupDeviceInfo.getSn().substring(mGroupDeviceInfo.getSn().length() - 3, mGroupDeviceInfo.getSn().length());
                    }else {
                        deviceName=mGroupDeviceInfo.getSn();
                    }
                }else {
                    deviceName="";
                }
                mGroupDeviceInfo.setComDeviceName(mGroupDeviceInfo.getProductname()+deviceName);
            }
            // Default mapping: type name from productname, type id from productid, id from devid.
            // The branches below override these for particular products.
            mGroupDeviceInfo.setComDeviceType(mGroupDeviceInfo.getProductname());
            mGroupDeviceInfo.setComDeviceTypeId(mGroupDeviceInfo.getProductid());
            mGroupDeviceInfo.setComDeviceId(mGroupDeviceInfo.getDevid());
            // A device shared by another user records the sharer as binder and is marked as not
            // owned; hasBindLinker and getBindLinkerList rely on this.
            if (!TextUtils.isEmpty(mGroupDeviceInfo.getSharefrom())) {
                mGroupDeviceInfo.setBinderId(mGroupDeviceInfo.getSharefrom());
                mGroupDeviceInfo.setBinder(false);
            }
            if (!TextUtils.isEmpty(mGroupDeviceInfo.getShareto())) {
                // The comma list of share targets becomes an array, for example "u1,u2" gives
                // ["u1", "u2"].
                mGroupDeviceInfo.setShareList(mGroupDeviceInfo.getShareto().split(","));
            }
            if (mGroupDeviceInfo.getProductid() != null) {
                // Old appliance ids "1" to "5" are mapped to type names; they are the same five
                // ids that isWhiteDeviceOld accepts.
                if(isWhiteDeviceOld(mGroupDeviceInfo.getProductid())){
                    switch (mGroupDeviceInfo.getProductid()){
                        case "1":  //智能冰箱
                            mGroupDeviceInfo.setComDeviceTypeId("FRIDGE");
                            break;
                        case "2": //净化器
                            mGroupDeviceInfo.setComDeviceTypeId("AIRCLEANER");
                            break;
                        case "3": //烟机
                            mGroupDeviceInfo.setComDeviceTypeId("SMARTCOOKER");
                            break;
                        case "4": //热水器
                            mGroupDeviceInfo.setComDeviceTypeId("HEATER");
                            break;
                        case "5":
                            mGroupDeviceInfo.setComDeviceTypeId("AIRCONDITION");
                            break;
                    }
                }else if(isWhiteDevice(mGroupDeviceInfo.getDevtype(),mGroupDeviceInfo.getModel())>0){
                    mGroupDeviceInfo.setComDeviceType(mGroupDeviceInfo.getDevtype());
                    mGroupDeviceInfo.setComDeviceTypeId(mGroupDeviceInfo.getDevtype());//将ComDeviceTypeId设为devType
                    mGroupDeviceInfo.setOnline(0);
                    if("HEATER".equals(mGroupDeviceInfo.getDevtype())){
                        mGroupDeviceInfo.setProductname("热水器");
                    }else if("SMARTCOOKER".equals(mGroupDeviceInfo.getDevtype())){
                        mGroupDeviceInfo.setProductname("烟机");
                    }else{
                        if(mGroupDeviceInfo.getModel().startsWith("BCD")){
                            mGroupDeviceInfo.setProductname("冰箱");
                        }
                        if(mGroupDeviceInfo.getModel().startsWith("KFR")){
                            mGroupDeviceInfo.setProductname("空调");
                        }
                        if(mGroupDeviceInfo.getModel().startsWith("KJ")){
                            mGroupDeviceInfo.setProductname("净化器");
                        }
                    }
                    WhiteDeviceStateBean whiteDeviceBean = new WhiteDeviceStateBean(0, mGroupDeviceInfo);
                    whiteDeviceList.add(whiteDeviceBean);
                }else if ("SMH01_YSCAMERA".equals(mGroupDeviceInfo.getProductid())) {
                    if(mGroupDeviceInfo.getDeviceName().contains("C6H")||mGroupDeviceInfo.getDeviceName().contains("C6C")){
                        mGroupDeviceInfo.setProductid("SMH01_YSCAMERA");
                        mGroupDeviceInfo.setComDeviceTypeId("SMH01_YSCAMERA");
                    }else{
                        mGroupDeviceInfo.setProductid("CAMERA");
                        mGroupDeviceInfo.setComDeviceTypeId("CAMERA");
                    }
                    mGroupDeviceInfo.setComDeviceType("摄像头");
                    mGroupDeviceInfo.setOnline(mGroupDeviceInfo.getStatus());
                }else if ("SMH01_YSGATEWAY".equals(mGroupDeviceInfo.getProductid())) {
                    mGroupDeviceInfo.setOnline(mGroupDeviceInfo.getStatus());
                } else if ("SMH01_DBELL1-kZMVHGVHaV".equals(mGroupDeviceInfo.getProductid())) {
                    // a lock of a lock host (the lock settings count the host's locks here)
                    fzDoorLockList.add(mGroupDeviceInfo);
                } else if ("SMH01_YSCATEYE".equals(mGroupDeviceInfo.getProductid())) {
                    mGroupDeviceInfo.setProductid("SMH01_YSCATEYE");
                    mGroupDeviceInfo.setComDeviceTypeId("SMH01_YSCATEYE");
                    mGroupDeviceInfo.setComDeviceType("电子猫眼");
                    mGroupDeviceInfo.setOnline(mGroupDeviceInfo.getStatus());
                } else if ("htl_door".equals(mGroupDeviceInfo.getProductid())) {
                    // A devid of the form "linker,device" is split at the first comma. Example:
                    // "L1,D9" sets linker "L1" and ComDeviceId "D9", and "L1" is registered with
                    // the lock SDK. updateHtlStatus builds its devid in the same "linker,device"
                    // form.
                    if (mGroupDeviceInfo.getDevid().contains(",")) {
                        int l = mGroupDeviceInfo.getDevid().indexOf(",");
                        String linkerid = mGroupDeviceInfo.getDevid().substring(0, l);
                        String devid = mGroupDeviceInfo.getDevid().substring(l + 1, mGroupDeviceInfo.getDevid().length());
                        mGroupDeviceInfo.setLinker(linkerid);
                        mGroupDeviceInfo.setComDeviceId(devid);
                        BaseApplication.getInstance().getHtSdk().addDev(linkerid, "123456");
                    }
                }else if("SMH01_SOCK01-ecGkdgM0hE".equals(mGroupDeviceInfo.getProductid())||"SMH01_LPLT01-W8xbVe1obB".equals(mGroupDeviceInfo.getProductid())){
                    /*小罐壳路插座*/
                    try {
                        // For these sockets the on/off state is read from the "devstate" integer
                        // in the state JSON; a missing key leaves it unchanged, and malformed JSON
                        // is printed and skipped.
                        if(mGroupDeviceInfo.getState()!=null && new JSONObject(mGroupDeviceInfo.getState()).has("devstate")) {
                            mGroupDeviceInfo.setOnOff(new JSONObject(mGroupDeviceInfo.getState()).getInt("devstate"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("CHW01_SENSOR-kP2NEemtOx".equals(mGroupDeviceInfo.getProductid())) {
                    /*空气盒子*/
                    BWAirBox airBox;
                    // An empty state gives a default air box. Either way the box gets this
                    // device's id, product id and online flag (online only when the value is 1)
                    // before it is pushed to MainController.
                    if(TextUtils.isEmpty(mGroupDeviceInfo.getState())){
                        airBox = new BWAirBox();
                    }else{
                        airBox = JsonUtil.fromJson(mGroupDeviceInfo.getState(), BWAirBox.class);
                    }

                    airBox.setDevId(mGroupDeviceInfo.getDevid());
                    airBox.setProductid(mGroupDeviceInfo.getProductid());
                    airBox.setOnline(mGroupDeviceInfo.getOnline() == 1);
                    MainController.getInstance().receiveAirBoxStatus(airBox);
                
                }else if("SHEA1_AIR001-vMQ016J996".equals(mGroupDeviceInfo.getProductid())) {
                    // A state that is empty or carries no streams is skipped.
                    FreshAirDeviceState freshAirState = TextUtils.isEmpty(mGroupDeviceInfo.getState()) ? null : JsonUtil.fromJson(mGroupDeviceInfo.getState(), FreshAirDeviceState.class);
                    // Only the streams part of the state is used, with its online value set from
                    // the device.
                    FreshAirStreamBean streamBean = freshAirState == null ? null : freshAirState.getStreams();
                    if (streamBean != null) {
                        streamBean.setOnLine(mGroupDeviceInfo.getOnline());
                         MainController.getInstance().receivefreshAirStatus(streamBean);
                    }
                }else if("JNYG01-PSTATION".equals(mGroupDeviceInfo.getProductid())) {
                    // For this station the sn serves as both device id and common id, the name
                    // field is used as the display name, and the on/off value is used as the
                    // online value.
                    mGroupDeviceInfo.setDeviceId(mGroupDeviceInfo.getSn());
                    mGroupDeviceInfo.setProductname("集能阳光");
                    mGroupDeviceInfo.setComDeviceName(mGroupDeviceInfo.getName());
                    mGroupDeviceInfo.setComDeviceId(mGroupDeviceInfo.getSn());
                    mGroupDeviceInfo.setComDeviceType("集能阳光");
                    mGroupDeviceInfo.setOnline(mGroupDeviceInfo.getOnOff());
                }else if ("Type_Superbowl".equals(mGroupDeviceInfo.getProductid())) {
                    // For this type devid is replaced by the agtLife field; the common id set
                    // earlier still holds the old devid.
                    mGroupDeviceInfo.setDevid(mGroupDeviceInfo.agtLife);
                    mGroupDeviceInfo.setComDeviceType("Type_Superbowl");
                }
            }

            // Runs after the per-type branches, so a device found by local discovery is marked
            // online even when a branch above set it offline.
            updateDevLocal(mGroupDeviceInfo);
            // A device is filed under its own group name, creating the group on first sight.
            // Because the flagged check below adds the same object to "常用", a device can appear in
            // two lists.
            if (groupMap.containsKey(mGroupDeviceInfo.getGroupName())) {
                groupMap.get(mGroupDeviceInfo.getGroupName()).getDevlist().add(mGroupDeviceInfo);
            } else {
                ArrayList<ComDevice> groupDevices = new ArrayList<>();
                groupDevices.add(mGroupDeviceInfo);
                groupMap.put(mGroupDeviceInfo.getGroupName(), new GroupBean(mGroupDeviceInfo.getGroupName(), groupDevices));
            }
            if (mGroupDeviceInfo.getIsoften() == 1) {
                groupMap.get("常用").getDevlist().add(mGroupDeviceInfo);
            }
        }
        // Each group's devices are sorted, the groups are appended to groupDevices and the groups
        // are sorted; this only appends, so the callers start from an empty list.
        for (GroupBean groupInfo : groupMap.values()) {
            Collections.sort(groupInfo.getDevlist(), mGroupOrderComparator);
            groupDevices.add(groupInfo);
        }
        Collections.sort(groupDevices, mGroupComparator);

    }

    /**
     * 根据本地发现的设备刷新在线状态
     * @param mGroupDeviceInfo
     */
    private void updateDevLocal(ComDevice mGroupDeviceInfo) {
        // The discovery list is fetched again for every device in the rebuild; a match of
        // ComDeviceId against a discovered SN sets online to 1.
        ArrayList<LocalDeviceInfo> localDeviceInfos = ServiceRallera.GetDeviceList();
        if(localDeviceInfos != null){
            for (int i = 0 ; i < localDeviceInfos.size();i ++){
                if( mGroupDeviceInfo.getComDeviceId()!= null &&mGroupDeviceInfo.getComDeviceId().equals(localDeviceInfos.get(i).getSN())){
                    mGroupDeviceInfo.setOnline(1);
                }
            }
        }

    }

    /**
     * 处理分组中的设备信息
     */
    private void handleDeviceData() {


        // Rebuilds the derived fields for devices that are already grouped, instead of from the
        // flat list; it does nothing when there are no groups. New lists for locks and appliances
        // replace the old ones rather than being cleared.
        if (groupDevices == null || groupDevices.size() == 0) return;
        fzDoorLockList = new ArrayList<>();
        fzHostListALLInCh = new ArrayList<>();
        //处理白电设备数据
        HashMap<String, Integer> whiteDeviceStates = saveWhiteDeviceState();
        // The state map was built from the previous wrappers before this line replaces them, so
        // online values carry over: a device that was stored with 0 keeps 0, and an appliance that
        // was not in the previous list gets 1.
        whiteDeviceList = new ArrayList<>();

        // Each device takes the name of the group it sits in; a device that is also in "常用" is
        // visited twice and ends with whichever group is processed last.
        for (GroupBean groupBean : groupDevices) {
            if (groupBean.getDevlist() != null && groupBean.getDevlist().size() > 0) {
                for (ComDevice deviceBean : groupBean.getDevlist()) {
                    deviceBean.setGroupName(groupBean.getGroupName());
                    // The display name here is the nickname alone, without the product name and id
                    // fallback that groupAllDevices uses.
                    deviceBean.setComDeviceName(deviceBean.getNickname());
                    deviceBean.setComDeviceType(deviceBean.getProductname());
                    deviceBean.setComDeviceTypeId(deviceBean.getProductid());
                    deviceBean.setComDeviceId(deviceBean.getDevid());
                    if (!TextUtils.isEmpty(deviceBean.getSharefrom())) {
                        deviceBean.setBinderId(deviceBean.getSharefrom());
                        deviceBean.setBinder(false);
                    }
                    if (!TextUtils.isEmpty(deviceBean.getShareto())) {
                        deviceBean.setShareList(deviceBean.getShareto().split(","));
                    }
                    //处理白电设备
                    if (isWhiteDevice(deviceBean.getDevtype(),deviceBean.getModel()) > 0) {
                        deviceBean.setComDeviceType(deviceBean.getDevtype());
                        deviceBean.setComDeviceTypeId(deviceBean.getDevtype());//将ComDeviceTypeId设为devType
                        deviceBean.setOnline(whiteDeviceStates.get(deviceBean.getComDeviceId()) == null ? 1 : whiteDeviceStates.get(deviceBean.getComDeviceId()));
                        WhiteDeviceStateBean whiteDeviceBean = new WhiteDeviceStateBean(0, deviceBean);
                        whiteDeviceList.add(whiteDeviceBean);
                    }else if("SMH01_YSCAMERA".equals(deviceBean.getProductid())) {
                        deviceBean.setProductid("CAMERA");
                        deviceBean.setComDeviceTypeId("CAMERA");
                        deviceBean.setComDeviceType("摄像头");
                        deviceBean.setOnline(deviceBean.getStatus());
                    }
                    else if ("SMH01_DBELL1-kZMVHGVHaV".equals(deviceBean.getProductid())) {
                        // Only the sn of each lock host is kept, as a new FzDeviceInfo added to
                        // the host list.
                        FzDeviceInfo deviceInfo = new FzDeviceInfo();
                        deviceInfo.setDeviceid(deviceBean.getSn());
                        fzHostListALLInCh.add(deviceInfo);
                    } else if ("htl_door".equals(deviceBean.getProductid())) {
                        // The whole devid is registered with the lock SDK, without the comma split
                        // used in groupAllDevices.
                        BaseApplication.getInstance().getHtSdk().addDev(deviceBean.getDevid(), "123456");
                    }
                    else if("SMH01_SOCK01-ecGkdgM0hE".equals(deviceBean.getProductid())||"SMH01_LPLT01-W8xbVe1obB".equals(deviceBean.getProductid())){
                        /*小罐壳路插座*/
                        try {
                            // Unlike groupAllDevices, this reads "devstate" without checking that
                            // the key is present; a JSONException is printed and the device keeps
                            // its previous on/off value.
                            deviceBean.setOnOff(new JSONObject(deviceBean.getState()).getInt("devstate"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The flat list is appended to, not cleared, and "常用" is skipped because its
                // devices are already counted in their own groups.
                if (!"常用".equals(groupBean.getGroupName())) {
                    allDevices.addAll(groupBean.getDevlist());
                }
            }
            Collections.sort(groupBean.getDevlist(), mGroupOrderComparator);

        }
        Collections.sort(groupDevices, mGroupComparator);
        // Lock devices known to the SDK are merged in after sorting, through
        // addOrUpdateNativeData.
        updateHtlStatus();

    }



    /**
     * Turns each non-zero SDK handle that is a slave into a door lock entry. The id is the lock's
     * SN and the linker is its master's SN. The devid joins the two as "linker,id", the format
     * that modifyNativeData compares and that groupAllDevices splits.
     */
    private void updateHtlStatus() {
        
        AllKit allKit = BaseApplication.getInstance().getHtSdk();
        if(null != allKit){
            ArrayList<Integer> arrayList = allKit.getAllDevHandles();
            if(null != arrayList && arrayList.size() > 0){
                for(Integer handle : arrayList){
                    if(handle != 0 && allKit.isSlave(handle)){
                        RfHtlInfo rfHtlInfo = allKit.rfHtlGetInfo(handle);
                        ComDevice htDevice = new ComDevice();
                        htDevice.setComDeviceName(rfHtlInfo.commonInfo.name);
                        htDevice.setName(rfHtlInfo.commonInfo.name);
                        htDevice.setHandle(handle);
                        htDevice.setComDeviceId(String.valueOf(allKit.getSn(handle)));
                        htDevice.setComDeviceTypeId("htl_door");
                        htDevice.setComDeviceType("htl_door");
                        htDevice.setOnline(allKit.isOnline(handle) ? 1 : 0);
                        htDevice.setBinder(true);
                        htDevice.setLinker(String.valueOf(allKit.getSn(allKit.rfGetMasterHandle(handle))));
                        htDevice.setDevid(htDevice.getLinker() + "," + htDevice.getComDeviceId());
                        // Goes through getInstance, so after cleanData the entry lands in the new
                        // instance rather than this one.
                        DeviceController.getInstance().addOrUpdateNativeData(htDevice);
                    }
                }
            }
        }
    }

    /**
     * 保存白电设备状态，供相同的设备获取最准确的状态
     */
    private HashMap<String, Integer> saveWhiteDeviceState() {
        // Maps each stored appliance's id to its online value; with duplicate ids the later
        // wrapper wins.
        HashMap<String, Integer> stateMap = new HashMap<>();
        if (whiteDeviceList != null && whiteDeviceList.size() > 0) {
            for (WhiteDeviceStateBean whiteDeviceStateBean : whiteDeviceList) {
                stateMap.put(whiteDeviceStateBean.getComDevice().getComDeviceId(), whiteDeviceStateBean.getComDevice().getOnline());
            }
        }
        return stateMap;
    }

    /**
     * 重新加载设备
     */
    public void refreshDeviceList() {
        // No request is made: the task only sends event 20001.
        runBridgeTask(new HttpRequestTask(20001) {
            @Override
            public void request() throws StatusCodeException, Exception {
                sendMessage(20001);
            }
        }, "refreshDeviceList", System.currentTimeMillis());
    }

    /**
     * 修改摄像头名字
     *
     */
    public void modifyCameraName(final int event, final String userid, final String devid,
                                 final String nickname) {
        // A reply code of "1000" sends 1000. Any other reply is attached with setData before
        // sendErrorMessage, so the error event carries the parsed reply.
        long deltaTime = System.currentTimeMillis();
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                String result = HttpDataProvider.getInstance().modifyCameraName(userid, devid, nickname);
                ShareResult msg = JsonUtil.fromJson(result, ShareResult.class);
                if (msg.code.equals("1000")) {
                    sendMessage(1000);
                } else {
                    setData(msg);
                    sendErrorMessage();
                }
            }
        }, "modifyCameraName", deltaTime);
    }

    /**
     * 修改其他用户设备别名
     *
     * @param userid
     * @param devid
     * @param alias
     */
    public void updateShareDevName(final int event, final String userid, final String devid, final String alias) {
        long deltaTime = System.currentTimeMillis();
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String result = HttpDataProvider.getInstance().updateShareDevName(userid, devid, alias);
                ShareResult msg = JsonUtil.fromJson(result, ShareResult.class);
                if (msg.code.equals("1000")) {
                    sendMessage(1000);
                }else {
                    setData(msg);
                    sendErrorMessage();
                }
            }
        }, "updateShareDevName", deltaTime);
    }

    /**
     * 获取分享摄像头人员列表
     *
     * @param devid
     */
    public void getCameraListPerson(final int event, final String devid) {
        // The camera's users are fetched and only entries with relation "share" are kept, as user
        // ids.
        long deltaTime = System.currentTimeMillis();
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String result = HttpDataProvider.getInstance().getCameraListPerson(devid);
                CameraShareResult msg = JsonUtil.fromJson(result, CameraShareResult.class);
                shareList.clear();
                if (msg != null && msg.userlist != null) {
                    for (int i = 0; i < msg.userlist.size(); i++) {
                        if(msg.userlist.get(i).relation.equals("share")){
                            String id = msg.userlist.get(i).userid;
                            shareList.add(id);
                        }
                    }
                }
                // The id array is attached even when the reply fails; on failure setData is called
                // again with the reply itself.
                CamerashareList = shareList.toArray(new String[shareList.size()]);
                setData(CamerashareList);
                if (msg != null && msg.code != null && msg.code.equals("1000")) {
                    sendMessage(1000);
                } else {
                    setData(msg);
                    sendErrorMessage();
                }
            }
        }, "getCameraListPerson", deltaTime);
    }

    /**
     * 解绑摄像头
     *
     * @param devid
     * @param serial
     * @param userid
     */
    public void unBindCamera(final int event, final String devid, final String serial, final String userid) {
        long deltaTime = System.currentTimeMillis();
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws StatusCodeException, Exception {
                String result = HttpDataProvider.getInstance().unBindCamera(devid, serial, userid);
                ShareResult msg = JsonUtil.fromJson(result, ShareResult.class);
                if (msg.code.equals("1000")) {
                    // The unbind result is reported through ConnectController for both outcomes,
                    // with true on success and false otherwise, before the event is sent.
                    ConnectController.getInstance().report("SMH01_YSCAMERA","CAMERA",serial,"0",true);
                    sendMessage(1000);
                } else {
                    ConnectController.getInstance().report("SMH01_YSCAMERA","CAMERA",serial,"0",false);
                    setData(msg);
                    sendErrorMessage();
                }
            }
        }, "unBindCamera", deltaTime);
    }

    /**
     * 发送设备分享人列表事件
     *
     * @param event
     * @param mContext
     */
    public void getDeviceShareName(final int event, final Context mContext) {
        long deltaTime = System.currentTimeMillis();
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                // result is never filled, so this always sends 1000 and no request is made.
                ArrayList<String> result = null;
                if (result == null || result.size() == 0) {
                    sendMessage(1000);
                }
            }
        }, "getDeviceShareName", deltaTime);
    }

    /**
     * No request is made: the task only sends event 20003.
     */
    public void showUpdateTip() {
        runBridgeTask(new HttpRequestTask(20003) {
            @Override
            public void request() throws StatusCodeException, Exception {
                sendMessage(20003);
            }
        }, "showUpdateTip", System.currentTimeMillis());
    }

    /**
     * Sends back the caller's own event code without a request; deviceListUpdated below does the
     * same under a different task name.
     */
    public void refreshFromClould(final int event) {
        long deltaTime = System.currentTimeMillis();
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                sendMessage(event);
            }
        }, "refreshFromClould", deltaTime);
    }

    public void deviceListUpdated(final int event) {
        long deltaTime = System.currentTimeMillis();
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws StatusCodeException, Exception {
                sendMessage(event);
            }
        }, "deviceListUpdated", deltaTime);
    }



    /**
     * Scans every group, including "常用", for a device whose serial matches; an empty serial or no
     * groups gives false.
     */
    public boolean cameraIsContains(String serial) {
        if (TextUtils.isEmpty(serial) || (groupDevices == null || groupDevices.size() == 0)) return false;

        for (GroupBean groupInfo : groupDevices) {
            for (ComDevice camera : groupInfo.getDevlist()) {
                if (serial.equals(camera.getDeviceSerial())) {
                    return true;
                }
            }
        }
        return false;
    }

    /*--是否是ipp设备--*/
    public boolean isIPPDevice(String productid) {
        // Accepts only the product ids listed. The id checked first is matched ignoring case,
        // while the switch matches the others exactly, including the one written with a trailing
        // space.
        if (TextUtils.isEmpty(productid) || productid == null) return false;
        if (productid.equalsIgnoreCase("SMH01_BLIND1-r2AZ6Qptt8")) return true;
        switch (productid) {
            case "SMH01_ALTOR1-8f427e332d":
            case "SMH01_WALM01-ea9ecaa1e1":
            case "SMH01_GALM01-df484952a6":
            case "SHEH1_HBS001-c237fa83d9":
            case "SMH01_SALM01-3878704c5d":
            case "CHW01_SENSOR-kP2NEemtOx":
            case "SMH01_BLIND1-TErDuvErJh":
            case "SMH01_LPLT01-W8xbVe1obB":
            case "SMH01_SWTH01-FD160zwIcR":
            case "SMH01_SWTH01-t6kH3TDRMP":
            case "SMH01_SWTH01-ZM6726ZTTe":
            case "SLIFE_VBOX01-CyFHP2grTr ":
            case "SMH01_DBELL1-CnHoGOa1Am":
            case "SMH01_SOCK01-ecGkdgM0hE":
            case "SLIFE_TCTL01-acn94a7pDb":
            case "CHW01_SENSOR-vOg6vge9af":
            case "SLIFE_TCTL01-1yAKUqaITM":
            case "SMH01_DBELL1-vMQ0ixBE70":
                return true;
        }
        return false;
    }

    /**
     * 判断是否属于IPP从设备
     *
     * @param productid
     * @return boolean
     */
    public boolean isSlave(String productid) {
        // Same ids as isIPPDevice, except that the blind id checked first there is matched exactly
        // here, as a case.
        if (TextUtils.isEmpty(productid)) return false;
        switch (productid) {
            case "SMH01_ALTOR1-8f427e332d":
            case "SMH01_WALM01-ea9ecaa1e1":
            case "SMH01_GALM01-df484952a6":
            case "SHEH1_HBS001-c237fa83d9":
            case "SMH01_SALM01-3878704c5d":
            case "CHW01_SENSOR-kP2NEemtOx":
            case "SMH01_BLIND1-TErDuvErJh":
            case "SMH01_BLIND1-r2AZ6Qptt8":
            case "SMH01_LPLT01-W8xbVe1obB":
            case "SMH01_SWTH01-FD160zwIcR":
            case "SMH01_SWTH01-t6kH3TDRMP":
            case "SMH01_SWTH01-ZM6726ZTTe":
            case "SLIFE_VBOX01-CyFHP2grTr ":
            case "SMH01_DBELL1-CnHoGOa1Am":
            case "SMH01_SOCK01-ecGkdgM0hE":
            case "SLIFE_TCTL01-acn94a7pDb":
            case "CHW01_SENSOR-vOg6vge9af":
            case "SLIFE_TCTL01-1yAKUqaITM":
            case "SMH01_DBELL1-vMQ0ixBE70":
                return true;
        }
        return false;
    }

    /**
     * 判断是否属于白电设备
     *
     * @param productid
     * @return int
     */
    public int isWhiteDevice(String productid,String model) {
        // Returns 21 for "AIRCLEANER" when the model starts with "KJ", 22 for any other
        // "AIRCLEANER", 11 for "FRIDGE", "SMARTCOOKER" or "HEATER", and 0 otherwise, including
        // when either argument is empty. The callers in this class only test whether the result is
        // above zero.
        if (TextUtils.isEmpty(productid) || TextUtils.isEmpty(model)) return 0;
        if(productid.equalsIgnoreCase("AIRCLEANER")){
            //净化器
            if(model.startsWith("KJ")||model.equalsIgnoreCase("")){
                return 21;
            }
            return 22;
        } else if(productid.equalsIgnoreCase("FRIDGE")||productid.equalsIgnoreCase("SMARTCOOKER")||productid.equalsIgnoreCase("HEATER")){
            //冰箱 烟机 热水器
            return 11;
        }
        return 0;
    }

    /**
     * 判断是否是白电设备
     *
     * @param productid
     * @return boolean
     */
    public boolean isWhiteDevice(String productid) {
        // Accepts the five appliance type names, "AIRCONDITION" included, which the two-argument
        // overload does not accept.
        if (TextUtils.isEmpty(productid) || productid == null) return false;
        switch (productid) {
            case "AIRCLEANER":
                return true;
            case "FRIDGE":
                return true;
            case "SMARTCOOKER":
                return true;
            case "HEATER":
                return true;
            case "AIRCONDITION":
                //空调
                return true;
        }
        return false;
    }

    /**
     * 判断是否包含指定cameraId的设备
     */
    public boolean cameraIdIsContains(String cameraId) {
        // Same scan as cameraIsContains, matching on the camera id instead of the serial.
        if (TextUtils.isEmpty(cameraId) || (groupDevices == null || groupDevices.size() == 0)) return false;
        for (GroupBean groupInfo : groupDevices) {
            for (ComDevice camera : groupInfo.getDevlist()) {
                if (cameraId.equals(camera.getCameraId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断原有版本的白电设备
     */
    public boolean isWhiteDeviceOld(String productid) {
        // Ids "1" to "5" are the old appliance ids that groupAllDevices maps to type names.
        if (productid == null) return false;
        switch (productid) {
            case "1":
                return true;
            case "2":
                return true;
            case "3":
                return true;
            case "4":
                return true;
            case "5":
                return true;
        }
        return false;
    }



    /**
     * 过滤白电设备
     *
     * @param devices
     */
    public void shieldWhiteDevices(ArrayList<ComDevice> devices) {
        // Copies the devices to keep before clearing allDevices, so passing allDevices itself
        // works; the productid of each device must be non-null.
        ArrayList<ComDevice> devicesShield = new ArrayList<>();
        devicesShield.clear();
        for (int i = 0; i < devices.size(); i++) {
            if (!devices.get(i).getProductid().equals("1") &&
                    !devices.get(i).getProductid().equals("2") &&
                    !devices.get(i).getProductid().equals("3") &&
                    !devices.get(i).getProductid().equals("4") &&
                    !devices.get(i).getProductid().equals("5")&&
                    !devices.get(i).getProductid().equals("FRIDGE") &&
                    !devices.get(i).getProductid().equals("AIRCLEANER") &&
                    !devices.get(i).getProductid().equals("SMARTCOOKER") &&
                    !devices.get(i).getProductid().equals("HEATER") &&
                    !devices.get(i).getProductid().equals("AIRCONDITION")) {
                devicesShield.add(devices.get(i));
            }
        }
        // The result replaces the contents of allDevices in place, whichever list was passed in.
        allDevices.clear();
        allDevices.addAll(devicesShield);
    }

    /**
     * 判断是否PRODUCT_ID是IPP设备
     */
    public boolean isAllIPPice(String productid) {
        // The list that getAllDevice filters on: a product id not listed here is removed from the
        // catalogue before grouping.
        if (TextUtils.isEmpty(productid) || productid == null) return false;
        switch (productid) {
            case "SMH01_ALTOR1-8f427e332d":
            case "SMH01_WALM01-ea9ecaa1e1":
            case "SMH01_GALM01-df484952a6":
            case "SHEH1_HBS001-c237fa83d9":
            case "SMH01_SALM01-3878704c5d":
            case "CHW01_SENSOR-kP2NEemtOx":
            case "SMH01_BLIND1-TErDuvErJh":
            case "SMH01_BLIND1-r2AZ6Qptt8":
            case "SMH01_LPLT01-W8xbVe1obB":
            case "SMH01_SWTH01-FD160zwIcR":
            case "SMH01_SWTH01-t6kH3TDRMP":
            case "SMH01_SWTH01-ZM6726ZTTe":
            // Both forms of this id, with and without the trailing space, are accepted.
            case "SLIFE_VBOX01-CyFHP2grTr":
            case "SLIFE_VBOX01-CyFHP2grTr ":
            case "SMH01_DBELL1-CnHoGOa1Am":
            case "SMH01_SOCK01-ecGkdgM0hE":
            case "SLIFE_TCTL01-acn94a7pDb":
            case "CHW01_SENSOR-vOg6vge9af":
            case "SLIFE_TCTL01-1yAKUqaITM":
            case "SMH01_DBELL1-vMQ0ixBE70":
            case "CAMERA":
            case "SMH01_YSCAMERA":
            case "SLIFE_GW0001-7406593c56":
            case "SMH01_DBELL1-gTMETgQ5ND":
            case "SMH01_YSCATEYE":
            case "SMH01_BULB01-S74qTNt3SM":
            case "SHEA1_AIR001-vMQ016J996":
            case "SMH01_GALM01-df484952a7":
            case "AIRCONDITION":
            case "AIRCLEANER":
            case "SMARTCOOKER":
            case "FRIDGE":
            case "WATERPURIFIER":
            case "HEATER":
            case "htl_door":
            case "Type_Superbowl":
            case "SMH01_DBELL1-kZMVHGVHaV":
            case "SMH01_YSGATEWAY":
            case "SMH01_YSVIDEO":
            case "SMH01_SOCK01-TMWO9aVy1C":
            case "SLIFE_VBOX01-aecAdltDO6":
            case "chiq_tv":
                return true;
        }
        return false;
    }

    /**
     * 过滤非IPP设备
     *
     * @param devices
     */
    public void shieldNoIPPDevices(ArrayList<ComDevice> devices) {
        // Same copy-then-replace pattern as shieldWhiteDevices; getAllDevice passes allDevices
        // itself. Example: [A(listed), B(unlisted)] leaves allDevices as [A].
        ArrayList<ComDevice> devicesShield = new ArrayList<>();
        devicesShield.clear();
        for (int i = 0; i < devices.size(); i++) {
            if (isAllIPPice(devices.get(i).getProductid())) {
                devicesShield.add(devices.get(i));
            }
        }
        allDevices.clear();
        allDevices.addAll(devicesShield);
    }

    // 获取不包括常用的分组名称列表
    public List<String> generateGroupNameListWithoutFrequent() {
        // Returns null when there are no groups; otherwise it returns the names in the current
        // sorted group order, without "常用".
        List<GroupBean> groupList = getGroupDevice();
        if(groupList == null || groupList.size() == 0) return null;
        List<String> groupNames = new ArrayList<String>();
        for (GroupBean groupBean : groupList) {
            if (!"常用".equals(groupBean.getGroupName())) {
                groupNames.add(groupBean.getGroupName());
            }
        }
        return groupNames;
    }

    /**
     * 按照设备ID修改设备开关状态
     *
     * @param deviceId
     * @param onOff
     * @return
     */
    public boolean setDeviceOnOff(String deviceId, int onOff) {
        // Changes only the first match. A flagged device sits in two lists as one object, so that
        // single change shows in both.
        if (TextUtils.isEmpty(deviceId) || (groupDevices == null || groupDevices.size() == 0))
            return false;
        for (GroupBean groupInfo : groupDevices) {
            List<ComDevice> devlist = groupInfo.getDevlist();
            if (devlist == null || devlist.size() == 0) continue;
            for (ComDevice temp : devlist) {
                if (deviceId.equals(temp.getComDeviceId())) {
                    temp.setOnOff(onOff);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前情景下所有的白电设备
     *
     * @param sightBean      当前情景实体
     * @param deviceBeanList 所有设备
     * @return
     */
    public List<Sight.OperationBean> getCurrentWhiteDevices(Sight sightBean, List<ComDevice> deviceBeanList) {
        // Keeps, in scene order, each scene operation whose devid matches a device in the list
        // with an appliance type id; each operation is added at most once. Example: operations [A
        // on a fridge, B on a lamp] return [A].
        List<Sight.OperationBean> whiteDevices = new ArrayList<>();

        if (sightBean != null && deviceBeanList != null && deviceBeanList.size() > 0) {
            //设备列表
            List<Sight.OperationBean> deviceList = sightBean.getOperationList();
            //匹配判断出白电设备
            for (int i = 0; i < deviceList.size(); i++) {
                String sceneDevid = deviceList.get(i).getDevid();
                for (int j = 0; j < deviceBeanList.size(); j++) {
                    String devid = deviceBeanList.get(j).getDevid();
                    if (TextUtils.equals(sceneDevid, devid) && isWhiteDevice(deviceBeanList.get(j).getProductid())) {
                        //判断属于白电设备
                        whiteDevices.add(deviceList.get(i));
                        break;
                    }
                }
            }
            Log.e("设备", "白电设备数量：" + whiteDevices.size());
        }

        return whiteDevices;
    }

    /**
     * 根据白电设备类型和执行动作生成相应指令
     *
     * @param action     情景执行的动作
     * @param deviceType 设备类型
     * @param sn         设备sn，一部分指令需要拼接sn
     * @param context    上下文
     * @return 指令data
     */
    public String getWhiteDeviceCommond(String action, String deviceType, String sn, Context context) {
        // A null type returns null, and an unknown type or action returns an empty string.
        if(deviceType == null)return null;
        String data = "";
        switch (deviceType) {
            // The three appliance types here build their commands through WhiteDeviceControl from
            // the action and the sn; the two types below use fixed command strings.
            case "FRIDGE": //智能冰箱
                if (TextUtils.equals(action, "refriHoliday")) {
                    //度假
                    data = WhiteDeviceControl.getInstance().ConstructRefrigeratorCommond(1, 1, sn, context);
                } else if (TextUtils.equals(action, "refriSmart")) {
                    //智能
                    data = WhiteDeviceControl.getInstance().ConstructRefrigeratorCommond(0, 1, sn, context);
                } else if (TextUtils.equals(action, "refriQuickfreeze")) {
                    //速冻
                    data = WhiteDeviceControl.getInstance().ConstructRefrigeratorCommond(6, 1, sn, context);
                }

                break;
            case "AIRCLEANER":
                //净化器
                if (TextUtils.equals(action, "purifierOnB2M")) {
                    //净化器B2M开
                    data = WhiteDeviceControl.getInstance().ConstructAirCleanerB2MCommond(1, 1, sn, context);
                } else if (TextUtils.equals(action, "purifierOffB2M")) {
                    //净化器B2M关
                    data = WhiteDeviceControl.getInstance().ConstructAirCleanerB2MCommond(1, 0, sn, context);
                } else if (TextUtils.equals(action, "purifierOnE2M")) {
                    //净化器E2M开
                    data = WhiteDeviceControl.getInstance().ConstructAirCleanerE2MCommond(1, 1, sn, 1);
                } else if (TextUtils.equals(action, "purifierOffE2M")) {
                    //净化器E2M关
                    data = WhiteDeviceControl.getInstance().ConstructAirCleanerE2MCommond(1, 0, sn, 1);
                } else if (TextUtils.equals(action, "purifierAutoB2M")) {
                        //净化器自动模式B2M
                        data = WhiteDeviceControl.getInstance().ConstructAirCleanerB2MCommond(1284, 1, sn, context);
                } else if (TextUtils.equals(action, "purifierSmartE2M")) {
                        //净化器智能模式E2M
                        data = WhiteDeviceControl.getInstance().ConstructAirCleanerE2MCommond(0, 1, sn, 1284);
                } else if (TextUtils.equals(action, "purifierSleepE2M")) {
                        //净化器睡眠模式E2M
                        data = WhiteDeviceControl.getInstance().ConstructAirCleanerE2MCommond(0, 1, sn, 1285);
                }

                break;
            case "AIRCONDITION":
                //空调
                if (TextUtils.equals(action, "airconditionOn")) {
                    //空调开
                    data = WhiteDeviceControl.getInstance().ConstructAirConditionCommond(1, 1, sn, context);
                } else if (TextUtils.equals(action, "airconditionOff")) {
                    //空调关
                    data = WhiteDeviceControl.getInstance().ConstructAirConditionCommond(1, 0, sn, context);
                }else if (TextUtils.equals(action, "airAutomatic")) {
                    //自动模式
                    data = WhiteDeviceControl.getInstance().ConstructAirConditionCommond(1281, 1, sn, context);
                } else if (TextUtils.equals(action, "airRefrigeration")) {
                    //制冷
                    data = WhiteDeviceControl.getInstance().ConstructAirConditionCommond(1283, 2, sn, context);
                } else if (TextUtils.equals(action, "airHeating")) {
                    //制热
                    data = WhiteDeviceControl.getInstance().ConstructAirConditionCommond(1283, 1, sn, context);
                } else if (TextUtils.equals(action, "airArefaction")) {
                    //除湿
                    data = WhiteDeviceControl.getInstance().ConstructAirConditionCommond(1283, 3, sn, context);
                }

                break;
            case "SMARTCOOKER":
                //亮灯
                if (TextUtils.equals(action, "openLight")) {
                    data = "080100020005030a2416000400000001";
                } else if (TextUtils.equals(action, "closeLight")) {
                    //灭灯
                    data = "080100020005030b120d000400000000";
                } else if (TextUtils.equals(action, "closeWind")) {
                    //关闭风机
                    data = "080100020001030b1435000400000000";
                } else if (TextUtils.equals(action, "wind1")) {
                    //风力1档
                    data = "080100020002030b1906000400000001";
                } else if (TextUtils.equals(action, "wind2")) {
                    //风力2档
                    data = "080100020002030b170f000400000002";
                } else if (TextUtils.equals(action, "wind3")) {
                    //风力3档
                    data = "080100020002030b1930000400000003";
                }
                break;
            case "HEATER":
                if (TextUtils.equals(action, "openCalorifier")) {
                    data = "080100020001030e211e000400000001";
                } else if (TextUtils.equals(action, "closeCalorifier")) {
                    data = "080100020001030e211e000400000000";
                } else if (TextUtils.equals(action, "openKitchen")) {
                    //开厨房
                    data = "080100020012030e2c36000400000002";
                } else if (TextUtils.equals(action, "openCEO")) {
                    //开沐浴
                    data = "080100020012030e2900000400000001";
                } else if (TextUtils.equals(action, "openTemp")) {
                    //开温润模式
                    data = "080100020012030e2f34000400000003";
                } else if (TextUtils.equals(action, "openComfort")) {
                    //开舒适模式
                    data = "080100020012030f1514000400000000";
                }

                break;
        }
        return data;
    }

    /**
     * 获取白电设备所对应的名字和方法件
     *
     * @param sightBean      情景实体
     * @param deviceBeenList 设备实体
     * @return 白电设备与控制方法集合
     */
    public List<DeviceContainMethod> getDeviceBySightAndDeviceList(Sight sightBean, List<ComDevice> deviceBeenList, Context context) {
        // For each scene operation, finds the online appliance whose sn equals the operation's
        // devid and builds its command from the device's type. deviceBeenList is only checked for
        // null.
        List<DeviceContainMethod> deviceContainMethods = new ArrayList<>();
        if (sightBean != null && deviceBeenList != null) {
            for (int i = 0; i < sightBean.getOperationList().size(); i++) {
                Sight.OperationBean operBean = (Sight.OperationBean) sightBean.getOperationList().get(i);
                // The online set is fetched for every operation; if it is null, the pairs gathered
                // so far are returned.
                Set<Device> whiteDeviceSet = WhiteDeviceControl.getInstance().getOnlineWhiteDevices();
                if (whiteDeviceSet == null) return deviceContainMethods;
                for (Device device : whiteDeviceSet) {
                    if (TextUtils.equals(operBean.getDevid(), device.sn)) {
                        String commond = getWhiteDeviceCommond(operBean.getMethod(), device.type, device.sn, context);
                        DeviceContainMethod deviceContainMethod = new DeviceContainMethod();
                        deviceContainMethod.setDevice(device);
                        deviceContainMethod.setCommondName(commond);
                        deviceContainMethods.add(deviceContainMethod);
                        break;
                    }
                }
            }
        }
        return deviceContainMethods;
    }

    /**
     * 根据执行情景控制器情景下m面的设备
     *
     * @param sightBean
     * @param deviceBeenList
     * @param context
     */
    public void dependeSightAndDevicesSendCommond(final Sight sightBean, final List<ComDevice> deviceBeenList, final Context context) {
        // Runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Sight.OperationBean> whiteDevices = DeviceController.getInstance().getCurrentWhiteDevices(sightBean, deviceBeenList);
                // The three outcomes depend on how many operations target appliances. With none,
                // the whole scene is run through SightController. When every operation does, each
                // command is sent straight to its device and event 10024 is posted. In a mixed
                // scene both happen: the scene is run through SightController and the appliance
                // commands are sent directly.
                if(whiteDevices.size()==0){
                    //没有白电设备就直接通知电控执行情景
                    SightController.getInstance().excuteSightControl(5208,sightBean.getId());
                }else if (whiteDevices.size() == sightBean.getOperationList().size()) {
                    //全部是白电设备
                    List<DeviceContainMethod> deviceContainMethods =  DeviceController.getInstance().getDeviceBySightAndDeviceList(sightBean, deviceBeenList, context);
                    if(deviceContainMethods != null){
                        for (int i = 0; i < deviceContainMethods.size(); i++) {
                            // The command string is sent as the platform's default-charset bytes.
                            SmartPJni.getInstance().managerSendCommand(deviceContainMethods.get(i).getDevice(), deviceContainMethods.get(i).commondName.getBytes());
                        }
                    }
                    RxBus.getInstance().post(new MsgEvent<>(10024,0,""));
                } else {
                    //不完全是白电设备
                   SightController.getInstance().excuteSightControl(5208,sightBean.getId());
                    List<DeviceContainMethod> deviceContainMethods =  DeviceController.getInstance().getDeviceBySightAndDeviceList(sightBean, deviceBeenList, context);
                    if(deviceContainMethods != null){
                        for (int i = 0; i < deviceContainMethods.size(); i++) {
                            SmartPJni.getInstance().managerSendCommand(deviceContainMethods.get(i).getDevice(), deviceContainMethods.get(i).commondName.getBytes());
                        }
                    }
                }
            }
        }).start();
    }

    private void updateYkDoolbellStatus() {
    }
}
