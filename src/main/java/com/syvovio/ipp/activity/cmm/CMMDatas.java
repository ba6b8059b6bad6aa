/*
 * Keeps, for the whole process, the latest known state of each home device in memory, keyed by
 * device id, with one HashMap for each kind of data: lights, locks, curtains, sockets, music
 * players, sensors, alarms and camera codes. Callers reach it through the lazily created singleton
 * from getInstance, store state with a setter and read it back with the matching getter. Each map
 * is created by the first get or set that uses it, and no method here removes entries. Most
 * setters log bad input but store it anyway. Per-device getters give null for missing data, except
 * the alarm getter, which gives -1.
 */
package com.syvovio.ipp.activity.cmm;

import android.text.TextUtils;
import android.util.Log;

import com.syvovio.ipp.activity.chvoicebox.data.SpeakerPlayStateBean;
import com.syvovio.ipp.activity.cmm.bean.BWAirBox;
import com.syvovio.ipp.activity.cmm.bean.BWChaZuo;
import com.syvovio.ipp.activity.cmm.bean.BWCl;
import com.syvovio.ipp.activity.cmm.bean.BWHtlLock;
import com.syvovio.ipp.activity.cmm.bean.BWLight;
import com.syvovio.ipp.activity.cmm.bean.BWLock;
import com.syvovio.ipp.activity.cmm.bean.BWMulLight;
import com.syvovio.ipp.activity.cmm.bean.BWMusicBox;
import com.syvovio.ipp.activity.cmm.bean.ChXdd;
import com.syvovio.ipp.activity.cmm.bean.GasSensorStatus;
import com.syvovio.ipp.activity.cmm.bean.Hwzfq;
import com.syvovio.ipp.activity.htlock.UserManageListResult;
import com.syvovio.ipp.activity.ygg.bean.FreshAirStreamBean;
import com.syvovio.ipp.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CMMDatas {
    private static final String TAG = "CMMDatas";
    /**
     * The single shared instance, created by getInstance on its first call.
     */
    private static CMMDatas mCmmDatas;

    /**
     * Every map below starts as null and is created by the first getter or setter that touches it.
     * The maps have no locking of their own, so callers on several threads must coordinate access
     * themselves.
     */
    private Map<String, String> whiteModifNameMap;//白色家居待反馈更名操作
    private Map<String, Integer> linkerAlarmMap;//设备联动警报
    private Map<String, String> ysverify;//摄像头验证码
    private Map<String, BWLight> lightsMap;//灯
    private Map<String, BWMulLight> twoLightsMap;//两联灯
    private Map<String, BWMulLight> threeLightsMap;//三联灯
    private Map<String, BWMulLight> fourLightsMap;//四联灯
    private Map<String, BWAirBox> airBoxMap;//空气盒
    private Map<String, BWLock> lockMap;//门锁
    private Map<String, BWHtlLock> bwHtllockMap;//Htl门锁
    private Map<String, UserManageListResult> bwHtllockManageMap;//Htl门锁用户列表
    private Map<String, BWMusicBox> musicBoxMap;//背景音乐主机
    private Map<String, Hwzfq> hwzfqMap; //紫外线消毒机
    private Map<String, BWChaZuo> czMap; //插座
    private Map<String, SpeakerPlayStateBean> playMap; //音乐播放状态播放信息
    private Map<String, SpeakerPlayStateBean> playListMap; //音乐列表
    private Map<String, BWCl> clMap; //窗帘
    private Map<String, ChXdd> chXddMap; //熏蚊灯
    private Map<String, FreshAirStreamBean> yggFreshAirMap; //新风机

    private Map<String, GasSensorStatus> gasSensorNotifyDataMap; //燃气传感器通知的数据
    private Map<String, HwzfqResult> hwzfqResultMap; //紫外线消毒柜查询结果

    private CMMDatas() {
    }

    public static CMMDatas getInstance() {
        // The check outside the lock skips locking once the instance exists. The check inside the
        // lock makes sure two threads that both saw null create only one instance.
        if (mCmmDatas == null) {
            synchronized (CMMDatas.class) {
                if (mCmmDatas == null) {
                    mCmmDatas = new CMMDatas();
                }
            }
        }
        return mCmmDatas;
    }

    /**
     * 获取灯的状态
     *
     * @param devId 设备id
     * @return 灯的状态，可能为空
     */
    public BWLight getLightState(String devId) {
        // An empty or null id is only logged, and the lookup below still runs. HashMap accepts a
        // null key, so a null id reads whatever was stored under that key.
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "data error");
        }
        // Creating the map even on a read lets a get before any set return null instead of
        // throwing.
        if (lightsMap == null) {
            lightsMap = new HashMap<>();
        }
        return lightsMap.get(devId);
    }

    /**
     * 保存灯的状态
     *
     * @param devId 设备id
     * @param light 灯的状态
     */
    public void setLightState(String devId, BWLight light) {
        // Bad input is logged but still stored, so a null light is kept and later read back as
        // null, the same as no entry.
        if (TextUtils.isEmpty(devId) || light == null) {
            Log.e(TAG, "data error");
        }
        if (lightsMap == null) {
            lightsMap = new HashMap<>();
        }
        // A second set for the same id replaces the earlier state.
        lightsMap.put(devId, light);
    }

    /**
     * 获取两联灯的状态
     *
     * @param devId 设备id
     * @return 灯的状态，可能为空
     */
    public BWMulLight getTwoLightState(String devId) {
        // Two-, three- and four-gang lights share the BWMulLight type but live in separate maps,
        // so the same id can hold different state in each.
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "data error");
        }
        if (twoLightsMap == null) {
            twoLightsMap = new HashMap<>();
        }
        return twoLightsMap.get(devId);
    }

    /**
     * 保存两联灯的状态
     *
     * @param devId 设备id
     * @param light 灯的状态
     */
    public void setTwoLightState(String devId, BWMulLight light) {
        // Same log-then-store rule as setLightState; the put below runs whatever the check finds.
        if (TextUtils.isEmpty(devId) || light == null) {
            Log.e(TAG, "data error");
        }
        if (twoLightsMap == null) {
            twoLightsMap = new HashMap<>();
        }
        twoLightsMap.put(devId, light);
    }

    /**
     * 获取三联灯的状态
     *
     * @param devId 设备id
     * @return 灯的状态，可能为空
     */
    public BWMulLight getThreeLightState(String devId) {
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "data error");
        }
        if (threeLightsMap == null) {
            threeLightsMap = new HashMap<>();
        }
        return threeLightsMap.get(devId);
    }

    /**
     * 保存三联灯的状态
     *
     * @param devId 设备id
     * @param light 灯的状态
     */
    public void setThreeLightState(String devId, BWMulLight light) {
        if (TextUtils.isEmpty(devId) || light == null) {
            Log.e(TAG, "data error");
        }
        if (threeLightsMap == null) {
            threeLightsMap = new HashMap<>();
        }
        threeLightsMap.put(devId, light);
    }

    /**
     * 获取四联灯的状态
     *
     * @param devId 设备id
     * @return 灯的状态，可能为空
     */
    public BWMulLight getFourLightState(String devId) {
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "data error");
        }
        if (fourLightsMap == null) {
            fourLightsMap = new HashMap<>();
        }
        return fourLightsMap.get(devId);
    }

    /**
     * 保存四联灯的状态
     *
     * @param devId 设备id
     * @param light 灯的状态
     */
    public void setFourLightState(String devId, BWMulLight light) {
        if (TextUtils.isEmpty(devId) || light == null) {
            Log.e(TAG, "data error");
        }
        if (fourLightsMap == null) {
            fourLightsMap = new HashMap<>();
        }
        fourLightsMap.put(devId, light);
    }

    /**
     * 获取空气盒信息
     *
     * @param devId 设备id
     * @return 空气盒的状态，可能为空
     */
    public BWAirBox getAirBoxState(String devId) {
        // Like the light getters, this returns map.get directly, without checking that the id was
        // ever stored.
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "data error");
        }
        if (airBoxMap == null) {
            airBoxMap = new HashMap<>();
        }
        return airBoxMap.get(devId);
    }

    /**
     * 保存空气盒信息
     *
     * @param devId 设备id
     * @param info  空气盒信息
     */
    public void setAirBoxState(String devId, BWAirBox info) {
        if (TextUtils.isEmpty(devId) || info == null) {
            Log.e(TAG, "data error");
        }
        if (airBoxMap == null) {
            airBoxMap = new HashMap<>();
        }
        airBoxMap.put(devId, info);
    }

    /**
     * 保存门锁信息
     *
     * @param devId 设备ID
     * @param lock  门锁信息
     */
    public void setLockState(String devId, BWLock lock) {
        // A logged input error does not stop the put, so an empty id or a null lock is still kept.
        if (TextUtils.isEmpty(devId) || lock == null) {
            LogUtils.e(TAG, "data error");
        }
        if (lockMap == null) {
            lockMap = new HashMap<>();
        }
        lockMap.put(devId, lock);
    }

    /**
     * 获取门锁信息
     *
     * @param devId 设备id
     * @return 门锁信息，可能为空
     */
    public BWLock getLockState(String devId) {
        // The map is created before containsKey so the check also works on first access.
        if (lockMap == null) {
            lockMap = new HashMap<>();
        }
        // Unlike the light and air box getters, an empty id or an id never stored is logged and
        // gives null. An id stored with a null lock gives null without a log.
        if (TextUtils.isEmpty(devId) || !lockMap.containsKey(devId)) {
            LogUtils.e(TAG, "data error");
            return null;
        }
        return lockMap.get(devId);
    }

    /**
     * 保存Htl门锁信息
     *
     * @param devId 设备ID
     * @param lock  门锁信息
     */
    public void setBwHtlLockState(String devId, BWHtlLock lock) {
        if (TextUtils.isEmpty(devId) || lock == null) {
            LogUtils.e(TAG, "data error");
        }
        if (bwHtllockMap == null) {
            bwHtllockMap = new HashMap<>();
        }
        bwHtllockMap.put(devId, lock);
    }

    /**
     * 获取Htl门锁信息
     *
     * @param devId 设备id
     * @return 门锁信息，可能为空
     */
    public BWHtlLock getBwHtlLockState(String devId) {
        if (bwHtllockMap == null) {
            bwHtllockMap = new HashMap<>();
        }
        // Same contains-key rule as getLockState: an empty or unknown id logs and gives null.
        if (TextUtils.isEmpty(devId) || !bwHtllockMap.containsKey(devId)) {
            LogUtils.e(TAG, "data error");
            return null;
        }
        return bwHtllockMap.get(devId);
    }

    /**
     * 保存窗帘信息
     *
     * @param devId 设备ID
     * @param cl    窗帘信息
     */
    public void setClState(String devId, BWCl cl) {
        if (TextUtils.isEmpty(devId) || cl == null) {
            LogUtils.e(TAG, "data error");
        }
        // Curtain state is stored even when the input check has logged an error.
        if (clMap == null) {
            clMap = new HashMap<>();
        }
        clMap.put(devId, cl);
    }

    /**
     * 获取窗帘信息
     *
     * @param devId 设备id
     * @return 窗帘信息，可能为空
     */
    public BWCl getClState(String devId) {
        if (clMap == null) {
            clMap = new HashMap<>();
        }
        // An empty id or a curtain never stored logs and returns null, so callers must handle null
        // before using the result.
        if (TextUtils.isEmpty(devId) || !clMap.containsKey(devId)) {
            LogUtils.e(TAG, "data error");
            return null;
        }
        return clMap.get(devId);
    }

    /**
     * 保存紫外线消毒机的信息
     *
     * @param devId 设备ID
     * @param hwzfq 紫外线信息
     */
    public void setHwzfqState(String devId, Hwzfq hwzfq) {
        if (TextUtils.isEmpty(devId) || hwzfq == null) {
            LogUtils.e(TAG, "data error");
        }
        if (hwzfqMap == null) {
            hwzfqMap = new HashMap<>();
        }
        hwzfqMap.put(devId, hwzfq);
    }

    /**
     * 获取紫外线消毒机的消毒相关信息
     *
     * @param devId 设备id
     * @return 紫外线信息，可能为空
     */
    public Hwzfq getHwzfqState(String devId) {
        if (hwzfqMap == null) {
            hwzfqMap = new HashMap<>();
        }
        // Same contains-key rule as the lock getters.
        if (TextUtils.isEmpty(devId) || !hwzfqMap.containsKey(devId)) {
            LogUtils.e(TAG, "data error");
            return null;
        }
        return hwzfqMap.get(devId);
    }

    /**
     * 保存紫外线消毒柜查询结果
     *
     * @param devId   设备ID
     * @param hwzfqOf 紫外线消毒柜查询结果
     */
    public void setHwzfqResult(String devId, HwzfqResult hwzfqOf) {
        if (TextUtils.isEmpty(devId) || hwzfqOf == null) {
            LogUtils.e(TAG, "data error");
        }
        // Query results are kept apart from the Hwzfq status map, so setting one never changes
        // what the other returns for the same id.
        if (hwzfqResultMap == null) {
            hwzfqResultMap = new HashMap<>();
        }
        hwzfqResultMap.put(devId, hwzfqOf);
    }

    /**
     * 获取紫外线消毒柜查询结果
     *
     * @param devId 设备id
     * @return 紫外线消毒柜查询结果
     */
    public HwzfqResult getHwzfqResult(String devId) {
        if (hwzfqResultMap == null) {
            hwzfqResultMap = new HashMap<>();
        }
        // Logs and returns null when no result was ever stored for this id.
        if (TextUtils.isEmpty(devId) || !hwzfqResultMap.containsKey(devId)) {
            LogUtils.e(TAG, "data error");
            return null;
        }
        return hwzfqResultMap.get(devId);
    }

    /**
     * 保存插座信息
     *
     * @param devId 设备ID
     * @param chazhuo    插座信息
     */
    public void setCZState(String devId, BWChaZuo chazhuo) {
        if (TextUtils.isEmpty(devId) || chazhuo == null) {
            LogUtils.e(TAG, "data error");
        }
        if (czMap == null) {
            czMap = new HashMap<>();
        }
        czMap.put(devId, chazhuo);
    }

    /**
     * 获取插座信息
     *
     * @param devId 设备id
     * @return 插座信息，可能为空
     */
    public BWChaZuo getCZState(String devId) {
        if (czMap == null) {
            czMap = new HashMap<>();
        }
        // An empty id or a socket never stored logs and returns null.
        if (TextUtils.isEmpty(devId) || !czMap.containsKey(devId)) {
            LogUtils.e(TAG, "data error");
            return null;
        }
        return czMap.get(devId);
    }

    /**
     * 获取背景音乐
     *
     * @param devId 设备ID
     * @return 设备
     */
    public BWMusicBox getMusicBoxState(String devId) {
        if (musicBoxMap == null) {
            musicBoxMap = new HashMap<>();
        }
        // Because the map is built first, reading an unknown id before any set logs and returns
        // null rather than failing.
        if (TextUtils.isEmpty(devId) || !musicBoxMap.containsKey(devId)) {
            LogUtils.e(TAG, "data error");
            return null;
        }
        return musicBoxMap.get(devId);
    }

    /**
     * 保存背景音乐
     *
     * @param devId 设备ID
     * @param info  设备
     */
    public void setMusicBoxState(String devId, BWMusicBox info) {
        if (TextUtils.isEmpty(devId) || info == null) {
            LogUtils.e(TAG, "data error");
        }
        if (musicBoxMap == null) {
            musicBoxMap = new HashMap<>();
        }
        musicBoxMap.put(devId, info);
    }

    /**
     * 获取音乐播放状态
     *
     * @param devId 设备ID
     * @return 音乐播放状态
     */
    public SpeakerPlayStateBean getPlayStateBean(String devId) {
        if (playMap == null) {
            playMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(devId) || !playMap.containsKey(devId)) {
            LogUtils.e(TAG, "data error");
            return null;
        }
        return playMap.get(devId);
    }

    /**
     * 保存音乐播放状态
     *
     * @param devId   设备ID
     * @param playBean 音乐播放状态
     */
    public void setPlayStateBean(String devId, SpeakerPlayStateBean playBean) {
        // Unlike most setters here, an empty id or a null bean logs and returns without storing
        // anything.
        if (TextUtils.isEmpty(devId)) {
            LogUtils.e(TAG, "devId is null");
            return;
        }
        if (playBean == null) {
            LogUtils.e(TAG, "data is null");
            return;
        }
        // A name that is null, empty or the literal text null becomes 未知. For example, name "null"
        // with singer "X" is stored as 未知 and X. The bean passed in is changed in place, and that
        // same object is put in the map.
        if (playBean.getName() == null || playBean.getName().isEmpty() || playBean.getName().equals("null")) {
            playBean.setName("未知");
        }
        if (playBean.getSinger() == null || playBean.getSinger().isEmpty() || playBean.getSinger().equals("null")) {
            playBean.setSinger("未知");
        }
        if (playMap == null) {
            playMap = new HashMap<>();
        }
        // The stored play state replaces any earlier state for this device.
        playMap.put(devId, playBean);
    }

    /**
     * 保存熏蚊灯
     *
     * @param devId 设备ID
     * @param xdd   熏蚊灯信息
     */
    public void setXddState(String devId, ChXdd xdd) {
        // The lamp state is kept even when the input check has logged an error.
        if (TextUtils.isEmpty(devId) || xdd == null) {
            LogUtils.e(TAG, "data error");
        }
        if (chXddMap == null) {
            chXddMap = new HashMap<>();
        }
        chXddMap.put(devId, xdd);
    }

    /**
     * 获取熏蚊灯信息
     *
     * @param devId 设备id
     * @return 熏蚊灯，可能为空
     */
    public ChXdd getXddState(String devId) {
        if (chXddMap == null) {
            chXddMap = new HashMap<>();
        }
        // An empty or unknown id logs and returns null.
        if (TextUtils.isEmpty(devId) || !chXddMap.containsKey(devId)) {
            LogUtils.e(TAG, "data error");
            return null;
        }
        return chXddMap.get(devId);
    }

    /**
     * 获取门锁管理员列表
     *
     * @param devId 设备id
     * @return 门锁管理员列表，可能为null
     */
    public UserManageListResult getBwHtllockManage(String devId) {
        if (bwHtllockManageMap == null) {
            bwHtllockManageMap = new HashMap<>();
        }
        // An empty id is only logged; the get still runs and gives null when nothing is stored.
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "data error");
        }
        return bwHtllockManageMap.get(devId);
    }

    /**
     * 保存门锁管理员列表
     *
     * @param devId 设备ID
     * @param info  管理人员信息
     */
    public void setBwHtllockManage(String devId, UserManageListResult info) {
        if (TextUtils.isEmpty(devId) || info == null) {
            Log.e(TAG, "data error");
        }
        if (bwHtllockManageMap == null) {
            bwHtllockManageMap = new HashMap<>();
        }
        bwHtllockManageMap.put(devId, info);
    }

    /**
     * 读取设备警报
     *
     * @param devId 设备id
     * @return 警报，没有时为-1
     */
    public Integer getLinkerAlarmMap(String devId) {
        if (linkerAlarmMap == null) {
            linkerAlarmMap = new HashMap<>();
        }
        // An empty or unknown id gives -1 instead of null; an id stored with a null value still
        // returns null.
        if (TextUtils.isEmpty(devId) || !linkerAlarmMap.containsKey(devId)) {
            return -1;
        }
        return linkerAlarmMap.get(devId);
    }

    /**
     * 写设备警报到内存
     *
     * @param devComId 设备ID
     * @param name     警报
     */
    public void setLinkerAlarmMap(String devComId, Integer name) {
        // The value is stored even when null, and getLinkerAlarmMap then returns that null rather
        // than -1.
        if (TextUtils.isEmpty(devComId) || name == null) {
            LogUtils.e(TAG, "data error");
        }
        if (linkerAlarmMap == null) {
            linkerAlarmMap = new HashMap<>();
        }
        linkerAlarmMap.put(devComId, name);
    }

    /**
     * 读取白色家电更改名称列表
     *
     * @param devId 设备id
     * @return 名称
     */
    public String getWhiteModifNameMap(String devId) {
        if (whiteModifNameMap == null) {
            whiteModifNameMap = new HashMap<>();
        }
        // An empty id is only logged; the get still runs and returns the pending name, or null.
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "data error");
        }
        return whiteModifNameMap.get(devId);
    }

    /**
     * 设置需要更名的列表
     *
     * @param devId 设备ID
     * @param name  名称
     */
    public void setWhiteModifNameMap(String devId, String name) {
        // Setting a name again for the same id replaces the pending one.
        if (TextUtils.isEmpty(devId) || name == null) {
            LogUtils.e(TAG, "data error");
        }
        if (whiteModifNameMap == null) {
            whiteModifNameMap = new HashMap<>();
        }
        whiteModifNameMap.put(devId, name);
    }

    /**
     * 获取音乐列表
     */
    public Map<String,SpeakerPlayStateBean> getPlayListMap(){
        // Returns the map itself, so entries the caller puts or removes change the cache directly,
        // and setPlayList writes into this same map.
        if (playListMap == null) {
            playListMap = new HashMap<>();
        }
        return playListMap;
    }

    /**
     * 设置音乐列表
     * @param devId 列表中的键
     * @param bean  音乐播放Bean
     */
    public void setPlayList(String devId, SpeakerPlayStateBean bean) {
        // An empty key or a null bean logs and stores nothing, as in setPlayStateBean.
        if (TextUtils.isEmpty(devId)) {
            LogUtils.e(TAG, "url is null");
            return;
        }
        if (bean == null) {
            LogUtils.e(TAG, "data is null");
            return;
        }
        // Same 未知 rule as setPlayStateBean, applied to the bean in place before it is stored.
        if (bean.getName() == null || bean.getName().isEmpty() || bean.getName().equals("null")) {
            bean.setName("未知");
        }
        if (bean.getSinger() == null || bean.getSinger().isEmpty() || bean.getSinger().equals("null")) {
            bean.setSinger("未知");
        }
        if (playListMap == null) {
            playListMap = new HashMap<>();
        }
        playListMap.put(devId, bean);
    }

    /**
     * 获取新风机数据
     * @param devId 设备id
     * @return 新风机数据
     */
    public FreshAirStreamBean getFreshAirStreamBean(String devId) {
        if(yggFreshAirMap == null){
            yggFreshAirMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(devId)){
            Log.e(TAG,"data error");
        }
        // Both gets return the same value, so the result matches a plain get: null for an unknown
        // id or for a stored null.
        if(yggFreshAirMap.get(devId)!= null){
            return yggFreshAirMap.get(devId);
        }
        return null;
    }

    /**
     * 设置新风机界面的数据
     * @param devId:设备Id
     * @param freshAirStreamBean:新风机数据
     */
    public void setFreshAirStreamBean(String devId, FreshAirStreamBean freshAirStreamBean) {
        // Bad input is logged, but the put below still runs.
        if (TextUtils.isEmpty(devId) || freshAirStreamBean== null){
            Log.e(TAG,"data error");
        }
        if(yggFreshAirMap == null){
            yggFreshAirMap = new HashMap<>();
        }
        yggFreshAirMap.put(devId,freshAirStreamBean);
    }

    /**
     * 设置燃气传感器通知推送过来的数据
     * @param devId 设备id
     * @param gasSensorStatus 燃气传感器状态
     */
    public void setGasSensorNotifyMap(String devId, GasSensorStatus gasSensorStatus){
        // Each notification replaces the previous status for this sensor, even when the input
        // check has logged an error.
        if(TextUtils.isEmpty(devId) || gasSensorStatus == null){
            LogUtils.e(TAG,"data error");
        }
        if(gasSensorNotifyDataMap == null){
            gasSensorNotifyDataMap = new HashMap<>();
        }
        gasSensorNotifyDataMap.put(devId, gasSensorStatus);
    }

    /**
     * 获取燃气传感器通知推送过来的数据
     */
    public GasSensorStatus getGasSensorNotifyMap(String devId){
        if(gasSensorNotifyDataMap == null){
            gasSensorNotifyDataMap = new HashMap<>();
        }
        // An empty id is only logged; the result is whatever is stored under that key, or null.
        if(TextUtils.isEmpty(devId)){
            Log.e(TAG,"data error");
        }
        return gasSensorNotifyDataMap.get(devId);
    }

    /**
     * 写摄像头验证码到内存
     *
     * @param devComId 设备ID
     * @param devsn    验证码
     */
    public void setYsverify(String devComId, String devsn) {
        // A null code is logged but still stored, and later read back as null.
        if (TextUtils.isEmpty(devComId) || devsn == null) {
            LogUtils.e(TAG, "data error");
        }
        if (ysverify == null) {
            ysverify = new HashMap<>();
        }
        ysverify.put(devComId, devsn);
    }

    /**
     * 读取摄像头验证码
     *
     * @param devId 设备id
     * @return 验证码
     */
    public String getYsverify(String devId) {
        if (ysverify == null) {
            ysverify = new HashMap<>();
        }
        // An empty id is only logged; the get returns the stored code or null.
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "data error");
        }
        return ysverify.get(devId);
    }

}
