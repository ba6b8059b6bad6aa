/*
 * Builds and sends the voice-box HTTP requests. Each request method packs its arguments into a new
 * HashMap of form fields, appends an endpoint constant from HttpConfigs to the shared head URL,
 * and posts through a new HttpTasks. It returns the String that post yields and lets any
 * IOException reach the caller. The one shared instance is created lazily by getInstance and holds
 * no request state, so the methods can be called in any order. Alarm and voice-reminder lists use
 * the same endpoint and differ only in the type field.
 */
package com.syvovio.ipp.activity.chvoicebox;

import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 语音盒,http数据提供者工具类
 * 主要功能:    网络请求数据
 */

public class ChvbHttpDataProvider extends HttpDataProvider{
    /**
     * The single shared provider; it stays null until the first getInstance call and is reused
     * after that.
     */
    private static ChvbHttpDataProvider instance;
    private static final String TAG=ChvbHttpDataProvider.class.getSimpleName();
    private ChvbHttpDataProvider(){
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ChvbHttpDataProvider getInstance(){
        if(instance==null){
            instance=new ChvbHttpDataProvider();
        }
        return instance;
    }

    /**
     * Joins the head URL and the sub-path by plain string concatenation, with no separator added,
     * so the endpoint constant must join cleanly onto the head URL.
     */
    private String getChVbHttpUrl(String subMethodUrl){
        return HttpTasks.getHttpHeadUrl()+subMethodUrl;
    }


    /**
     * 获取闹钟列表
     * @param devId
     * @return
     * @throws IOException
     */
    public String getAlarmClockList(String devId)throws IOException{
        // A new HttpTasks is built for every request, so no connection object is shared between
        // calls.
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        params.put("devid",devId);
        // The fixed type value picks out alarm entries; getVoiceRemindList posts to this same
        // endpoint and changes only this value.
        params.put("type","闹钟");
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.GET_ALARM_CLOCK_LIST),params);
    }

    /**
     * 添加闹钟
     * @param devId
     * @param alarmName
     * @param time
     * @param power
     * @param ring
     * @return
     * @throws IOException
     */
    public String addAlarmClock(String devId,String alarmName,String time,String power,String ring)throws IOException{
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        // All five arguments are sent exactly as given, with no formatting or null checks, under
        // the server's field names below.
        params.put("devid",devId);
        params.put("name",alarmName);
        params.put("bells",time);
        params.put("power",power);
        params.put("repetition",ring);
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.ADD_ALARM_CLOCK),params);
    }

    /**
     * 获取声源动作
     * @param devId
     * @param deviceType 需求 查询音乐来源  跳舞跳啥  吼一吼
     * @param id
     * @return
     * @throws IOException
     */
    public String getSoundQuery(String devId,String deviceType,String id)throws IOException{
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        params.put("devid",devId);
        // With a null id the positionId key is left out of the map entirely, rather than sent with
        // a null value.
        if(id!=null) {
            params.put("positionId", id);
        }
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.GET_SOUND_POSITION_LIST),params);
    }

    /**
     * 查询对话记录
     * @param devId
     * @return
     * @throws IOException
     */
    public String getDialogueRecordList(String devId)throws IOException{
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        params.put("devid",devId);
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.GET_DIALOGUE_RECORD_LIST),params);
    }

    /**
     * 获取语音提醒列表
     * @param devId
     * @return
     * @throws IOException
     */
    public String getVoiceRemindList(String devId)throws IOException{
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        params.put("devid",devId);
        // This is the same endpoint as getAlarmClockList; only this type value separates reminders
        // from alarms.
        params.put("type","提醒");
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.GET_ALARM_CLOCK_LIST),params);
    }

    /**
     * 获取软件唤醒次
     * @param devId
     * @return
     */
    public String getHuanXingCiQuery(String devId)throws IOException{
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        params.put("devid",devId);
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.GET_SOUND_ROUSE_LIST),params);
    }

    /**
     * 添加软件唤醒次
     * @param devId
     * @param userid
     * @param message
     * @return
     */
    public String addHuanXingCi(String devId,String userid,String message)throws IOException{
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        // Adding a word sends the user id as well, while delHuanXingCi sends only the device id
        // and the word.
        params.put("userid",userid);
        params.put("devid",devId);
        params.put("word",message);
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.ADD_SOUND_ROUSE),params);
    }

    /**
     * 删除软件唤醒次
     * @param devId
     * @param message
     * @return
     */
    public String delHuanXingCi(String devId,String message)throws IOException{
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        params.put("devid",devId);
        // The word itself is sent to say which wake-word entry to delete.
        params.put("word",message);
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.DELETE_SOUND_ROUSE),params);
    }


    /**
     * 获取收藏列表
     * @param userDeviceId
     * @param songName
     * @return
     * @throws IOException
     */
    public String getSoundCollectList(String userDeviceId,String songName)throws IOException {
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        params.put("devid",userDeviceId);
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.GET_SOUND_COLLECT_LIST),params);
    }

    /**
     * 收藏
     * @param userDeviceId
     * @param reserved 未使用
     * @param audioUrl
     * @param picUrl
     * @param singer
     * @param special
     * @param songName
     * @param time
     * @return
     * @throws IOException
     */
    public String addSoundCollect(String userDeviceId,String reserved,String audioUrl,String picUrl,String singer,String special,String songName,int time)throws IOException {
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        params.put("audioUrl",audioUrl);
        params.put("picUrl",picUrl);
        params.put("singer",singer);
        params.put("special",special);
        params.put("songName",songName);
        params.put("devid",userDeviceId);
        // The total time is autoboxed to an Integer, which makes it the only non-String value in
        // this map.
        params.put("totaltime",time);
        // Logs the whole parameter map as JSON before the post, so the fields appear in the log
        // even when the request fails.
        LogUtils.d(TAG,"addCollectMsg="+JsonUtil.toJson(params));
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.ADD_SOUND_COLLECT),params);
    }

        /**
         * 删除收藏
         * @param userDeviceId
         * @return
         */
    public String deleteSoundCollect(String userDeviceId)throws IOException {
        HttpTasks httpTasks=new HttpTasks();
        Map<String,Object> params=new HashMap<>();
        // The argument is sent under the key id, not devid as in the other requests.
        params.put("id",userDeviceId);
        return httpTasks.post(getChVbHttpUrl(HttpConfigs.DELETE_SOUND_COLLECT),params);
    }
}
