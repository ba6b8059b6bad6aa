/*
 * Forwards requests for a smart speaker sub-device to one of three back ends and reports each
 * outcome with setData, sendMessage and sendErrorMessage. Query, HuanXingCi and favourite methods
 * call ChvbHttpDataProvider, parse the JSON text it returns and treat a code of "1000" as success;
 * the list and query methods among them attach the result with setData before sending
 * HTTP_REQUEST_SUCCESS. Control methods build a map of method, deviceId and a value payload,
 * serialize it with JsonUtil and send it through IPPControlManager.controlDevice, then read an
 * integer ret from the reply bytes. getSpeakerStatus takes a third path through DevUsrUnit and
 * also stores its result in SpeakerStatusResultCache. Every public method except getInstance wraps
 * its work in an HttpRequestTask that carries the caller's taskId and hands it to runBridgeTask.
 */
package com.syvovio.ipp.activity.chvoicebox;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordResult;
import com.syvovio.ipp.activity.chvoicebox.data.SoundCollectInfo;
import com.syvovio.ipp.activity.chvoicebox.data.SpeakerStatusResult;
import com.syvovio.ipp.activity.chvoicebox.data.VoiceRemindOrAlarmClockResult;
import com.syvovio.ipp.activity.chvoicebox.voiceset.HuanXingCiResult;
import com.syvovio.ipp.activity.chvoicebox.voiceset.VoiceMuResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlException;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

import java.util.HashMap;
import java.util.Map;

public class ChvbController extends BaseController implements SystemConfig
{
    /**
     * Holds the one ChvbController that getInstance hands out; it stays null until the first
     * getInstance call, and the private constructor keeps code outside this class from making
     * another.
     */
    private static ChvbController instance = null;

    private ChvbController()
    {
    }

    public static ChvbController getInstance()
    {
        // The first call creates the instance and every later call returns that same object, so
        // all callers work through one controller.
        if (instance == null)
        {
            instance = new ChvbController();
        }
        return instance;
    }

    /**
     * Log tag for the LogUtils.d calls in this class; getSimpleName yields the bare class name,
     * the same text deleteAlarmClockOrVoiceRemind passes as a literal.
     */
    private final String TAG = ChvbController.class.getSimpleName();

    /**
     * 获取闹钟列表
     *
     * @param taskId 请求的标识
     * @param devid  子设备id
     */
    public void getAlarmClockList(final int taskId, final String devid)
    {
        // Wraps the lookup in an HttpRequestTask carrying taskId and passes runBridgeTask the
        // method name and the current time in milliseconds; every public method below follows this
        // same call shape.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                // The provider call sits inside request(), so the HTTP fetch happens as part of
                // the task handed to runBridgeTask rather than in getAlarmClockList itself.
                String result = ChvbHttpDataProvider.getInstance().getAlarmClockList(devid);
                LogUtils.d(TAG, "AlarmClockList=" + result);
                // Parses into VoiceRemindOrAlarmClockResult, the same type getVoiceRemindList
                // uses, so alarm and reminder lists reach the caller in one shape.
                VoiceRemindOrAlarmClockResult regInfo = JsonUtil.fromJson(result, VoiceRemindOrAlarmClockResult.class);

                // Success is decided only by the code string; the parse must give a non-null
                // object with a code for this comparison to run, and any value other than "1000"
                // goes to sendErrorMessage with no data attached.
                if (regInfo.getCode().equals("1000"))
                {
                    setData(regInfo);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else
                {
                    sendErrorMessage();
                }
            }
        }, "getAlarmClockList", System.currentTimeMillis());
    }

    /**
     * 添加闹钟
     *
     * @param taskId     请求的标识
     * @param devid      子设备id
     * @param bells      闹钟的 铃声
     * @param power      闹钟状态
     * @param repetition 闹钟 重复状态
     */
    public void addAlarmClock(final int taskId, final String devid, final String name, final String bells, final String power, final String repetition)
    {
        // Creates an alarm through the HTTP provider rather than the device control channel that
        // addAlarmClock2 uses; the caller gets no data back, only HTTP_REQUEST_SUCCESS or
        // sendErrorMessage.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                String result = ChvbHttpDataProvider.getInstance().addAlarmClock(devid, name, bells, power, repetition);

                // The reply is read as an untyped fastjson JSONObject because only its code is
                // needed; the code field must be present for the equals check below to run.
                JSONObject jo = JSONObject.parseObject(result);
                String code = jo.getString("code");

                if (code.equals("1000"))
                {
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else
                {
                    sendErrorMessage();
                }
            }
        }, "addAlarmClock", System.currentTimeMillis());
    }

    /**
     * 声音模型查询
     *
     * @param taskId 任务 id
     * @param devid  子设备id
     * @param userId 用户id
     */
    public void getSoundQuery(final int taskId, final String devid, final String userId, final String positionId)
    {
        // Queries voice model data for a device, user and positionId, all passed to the provider
        // unchanged; unlike the list queries it guards against a null parse result.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                String result = ChvbHttpDataProvider.getInstance().getSoundQuery(devid, userId, positionId);

                LogUtils.d(TAG, "SoundQueryResult= " + result);
                VoiceMuResult regInfo = JsonUtil.fromJson(result,
                        VoiceMuResult.class);

                // A null from JsonUtil.fromJson and a code other than "1000" both end in
                // sendErrorMessage, so the caller cannot tell these two failures apart.
                if (regInfo != null)
                {
                    if (regInfo.getCode().equals("1000"))
                    {
                        setData(regInfo);
                        sendMessage(HTTP_REQUEST_SUCCESS);
                    } else
                    {
                        sendErrorMessage();
                    }
                } else
                {
                    sendErrorMessage();
                }
            }
        }, "getSoundQuery", System.currentTimeMillis());
    }

    /**
     * 通过设备控制接口添加闹钟
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     * @param name   闹钟名称
     * @param bells  铃声
     * @param time   响闹时间
     * @param repeat 闹钟重复周期
     */
    public void addAlarmClock2(final int taskId, final String devid, final String name,
                               final String bells, final String time, final String repeat)
    {
        // Creates an alarm on the device itself with the speaker_create_clock command, the same
        // command addVoiceRemind uses; the two differ only in the type, power and date fields of
        // the payload.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    // The whole control block sits inside a try, so an IPPControlException thrown
                    // while getting the manager or during controlDevice is caught at the end of
                    // the method.
                    IPPControlManager control = IPPControlManager.getInstance();

                    // The command is a flat map of method, deviceId and value, with value holding
                    // a nested fastjson JSONObject that JsonUtil.toJson serializes together with
                    // the map.
                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_create_clock");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    JSONObject value = new JSONObject();
                    value.put("name", name);
                    // The type literal "闹钟" marks the entry as an alarm; addVoiceRemind and
                    // updateVoiceRemind send "提醒" in its place, and updateAlarmClock sends this
                    // same literal.
                    value.put("type", "闹钟");
                    value.put("bells", bells);
                    // power is fixed here rather than taken from the caller, so every alarm made
                    // by this method starts with the same power value; updateAlarmClock is the way
                    // to send another one.
                    value.put("power", "开");
                    value.put("time", time);
                    value.put("repeat", repeat);
                    // date is a fixed string in every alarm payload, both here and in
                    // updateAlarmClock, while reminders carry a date the caller supplies.
                    value.put("date", "0000:00:00");
                    map.put("value", value);

                    // The map and its nested object exist only to build this string, and a new
                    // pair is made on every call, so nothing carries over between requests.
                    String jsonParams = JsonUtil.toJson(map);

                    // devid is sent twice, once inside the JSON as deviceId and once as the target
                    // argument of controlDevice.
                    IPPService result = control.controlDevice(jsonParams, devid);

                    // A SUCCESS return only means the SDK accepted and delivered the command;
                    // whether the device carried it out is read from the ret field of the reply
                    // data that follows.
                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        // With no reply data the method reports an error through sendErrorMessage
                        // and returns. Every control command in this class behaves the same way.
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        // The reply is parsed with org.json rather than fastjson; text that is not
                        // valid JSON throws here, and since that exception is not an
                        // IPPControlException it leaves request(), which is declared to throw
                        // Exception.
                        retObject = new org.json.JSONObject(content);

                        // A reply that parses but has no ret key also ends with sendErrorMessage,
                        // just like the null-data case above.
                        if (retObject.has("ret"))
                        {
                            // getInt reads ret as a number; a ret that cannot be read as an int
                            // also throws out of request() instead of reaching the catch below.
                            int ret = retObject.getInt("ret");

                            // Only ret 0 counts as success. Any other value is attached as data
                            // with HTTP_REQUEST_FAIL, so a reply of {"ret":3} gives the caller
                            // setData(3) followed by HTTP_REQUEST_FAIL.
                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                // The data attached here is the integer ret rather than a result
                                // object, so what a handler receives as data depends on which
                                // message arrives.
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        // When the SDK itself rejects the call, its return code is attached
                        // instead of a device ret and HTTP_REQUEST_ERROR is sent, which lets a
                        // caller separate delivery failures from device refusals.
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    // The exception is only printed, and HTTP_REQUEST_ERROR goes out with no data
                    // attached, unlike the SDK-return branch above.
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "addAlarmClock2", System.currentTimeMillis());
    }

    /**
     * 获取audio-对话查询结果数据
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     */
    public void getDialogueRecordList(final int taskId, final String devid)
    {
        // Loads dialogue records from the HTTP provider into DialogueRecordResult; as in
        // getAlarmClockList the parse must give a non-null object with a code, and any code other
        // than "1000" goes to sendErrorMessage.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                String result = ChvbHttpDataProvider.getInstance().getDialogueRecordList(devid);
                DialogueRecordResult regInfo = JsonUtil.fromJson(result, DialogueRecordResult.class);

                if (regInfo.getCode().equals("1000"))
                {
                    setData(regInfo);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else
                {
                    sendErrorMessage();
                }
            }
        }, "getDialogueRecordList", System.currentTimeMillis());
    }

    /**
     * 添加语音提醒
     *
     * @param taskId  任务标识
     * @param devid   子设备id
     * @param content 提醒内容
     * @param bells   提醒 铃声
     * @param power   提醒状态
     * @param time    提醒的时间
     * @param date    提醒日期
     * @param repeat  重复周期
     */
    public void addVoiceRemind(final int taskId, final String devid, final String content, final String bells, final String power, final String time, final String date, final String repeat)
    {
        // Creates a reminder with the same speaker_create_clock command as addAlarmClock2, but
        // here power and date come from the caller and type is set to "提醒".
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_create_clock");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    JSONObject value = new JSONObject();
                    // name takes the reminder text from the content parameter; the local variable
                    // named content declared further down hides that parameter only from its own
                    // declaration on, so this put still reads the parameter.
                    value.put("name", content);
                    value.put("type", "提醒");
                    value.put("bells", bells);
                    value.put("power", power);
                    value.put("time", time);
                    value.put("repeat", repeat);
                    // date is forwarded as given with no format check here, and the payload keys
                    // match those of updateVoiceRemind apart from the id that the update adds.
                    value.put("date", date);
                    map.put("value", value);

                    String jsonParams = JsonUtil.toJson(map);

                    // Reply handling matches addAlarmClock2. ret 0 gives 1000, any other ret gives
                    // 1001 with the ret value, and an SDK failure or IPPControlException gives
                    // 1002. Missing data or a missing ret goes to sendErrorMessage.
                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        // This local content holds the device reply text and hides the content
                        // parameter for the rest of the block, so code added after this point
                        // cannot reach the reminder text through that name.
                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "addVoiceRemind", System.currentTimeMillis());
    }

    /**
     * 获取提醒闹钟列表
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     */
    public void getVoiceRemindList(final int taskId, final String devid)
    {
        // Fetches reminders from the HTTP provider, logs the raw text and parses it into the same
        // VoiceRemindOrAlarmClockResult as getAlarmClockList; the parse must give a non-null
        // object with a code for the check below.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                String result = ChvbHttpDataProvider.getInstance().getVoiceRemindList(devid);
                LogUtils.d(TAG, "VoiceRemindList=" + result);
                VoiceRemindOrAlarmClockResult regInfo = JsonUtil.fromJson(result, VoiceRemindOrAlarmClockResult.class);

                if (regInfo.getCode().equals("1000"))
                {
                    setData(regInfo);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else
                {
                    sendErrorMessage();
                }
            }
        }, "getVoiceRemindList", System.currentTimeMillis());
    }

    /**
     * 查询语音唤醒词
     *
     * @param taskId 任务 id
     * @param devid  子设备id
     */
    public void getHuanXingCiQuery(final int taskId, final String devid)
    {
        // Queries HuanXingCi data for a device over HTTP and attaches a HuanXingCiResult on code
        // "1000"; a null parse and any other code both end in sendErrorMessage.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                String result = ChvbHttpDataProvider.getInstance().getHuanXingCiQuery(devid);

                HuanXingCiResult regInfo = JsonUtil.fromJson(result,
                        HuanXingCiResult.class);

                if (regInfo != null)
                {
                    if (regInfo.getCode().equals("1000"))
                    {
                        setData(regInfo);
                        sendMessage(HTTP_REQUEST_SUCCESS);
                    } else
                    {
                        sendErrorMessage();
                    }
                } else
                {
                    sendErrorMessage();
                }
            }
        }, "getHuanXingCiQuery", System.currentTimeMillis());
    }

    /**
     * 添加语音唤醒词
     *
     * @param taskId 任务id
     * @param devid  子设备id
     * @param userid 用户id
     * @param word   语音唤醒词
     */
    public void addHuanXingCi(final int taskId, final String devid, final String userid, final String word)
    {
        // Adds a HuanXingCi entry for a device and user; on success the whole parsed fastjson
        // JSONObject is attached with setData, so the caller receives the raw reply rather than a
        // typed result.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                String result = ChvbHttpDataProvider.getInstance().addHuanXingCi(devid, userid, word);
                LogUtils.d(TAG, "addHuanXingCi=" + result);
                JSONObject jo = JSONObject.parseObject(result);
                // The code is read as a string from the parsed reply and must be present for the
                // equals check below to run.
                String code = jo.getString("code");

                if (code.equals("1000"))
                {
                    setData(jo);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else
                {
                    sendErrorMessage();
                }
            }
        }, "addHuanXingCi", System.currentTimeMillis());
    }

    /**
     * 删除语音唤醒词
     *
     * @param taskId 任务id
     * @param devid  子设备id
     * @param word   语音唤醒词
     */
    public void delHuanXingCi(final int taskId, final String devid, final String word)
    {
        // Removes a HuanXingCi entry by device and word only, with no user id, and like
        // addHuanXingCi attaches the raw parsed reply on success.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                String result = ChvbHttpDataProvider.getInstance().delHuanXingCi(devid, word);
                LogUtils.d(TAG, "delHuanXingCi=" + result);
                JSONObject jo = JSONObject.parseObject(result);
                String code = jo.getString("code");

                if (code.equals("1000"))
                {
                    setData(jo);
                    sendMessage(HTTP_REQUEST_SUCCESS);
                } else
                {
                    sendErrorMessage();
                }
            }
        }, "delHuanXingCi", System.currentTimeMillis());
    }

    /**
     * 修改闹钟
     *
     * @param taskId 任务id
     * @param devid  子设备id
     * @param id     闹钟id
     * @param name   闹钟名称
     * @param bells  铃声
     * @param power  闹钟状态
     * @param time   时间
     * @param repeat 重复周期
     */
    public void updateAlarmClock(final int taskId, final String devid, final String id, final String name, final String bells,
                                 final String power, final String time, final String repeat)
    {
        // Modifies an existing alarm with speaker_modify_clock; unlike addAlarmClock2 the caller
        // supplies power, and id selects which alarm the command refers to.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_modify_clock");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    JSONObject value = new JSONObject();
                    value.put("id", id);//闹钟标识
                    value.put("name", name);//闹钟的名称
                    value.put("type", "闹钟");//闹钟的类型
                    value.put("bells", bells);//铃声
                    value.put("power", power);//闹钟状态
                    value.put("time", time);//时间
                    value.put("repeat", repeat);//重复周期
                    value.put("date", "0000:00:00");//设置的日期
                    map.put("value", value);

                    String jsonParams = JsonUtil.toJson(map);

                    // The device answer goes through the same checks as in addAlarmClock2: SDK
                    // success plus ret 0 gives HTTP_REQUEST_SUCCESS, and a non-zero ret goes out
                    // as data with HTTP_REQUEST_FAIL.
                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "updateAlarmClock", System.currentTimeMillis());
    }

    /**
     * 删除闹钟 或者 语音提醒
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     * @param id     闹钟id 或者语音提醒 id
     */
    public void deleteAlarmClockOrVoiceRemind(final int taskId, final String devid, final String id)
    {
        // Deletes one alarm or reminder by id with speaker_delete_clock; the payload carries no
        // type, so the same call serves entries made by addAlarmClock2 and by addVoiceRemind.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_delete_clock");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    JSONObject value = new JSONObject();
                    value.put("id", id);
                    map.put("value", value);

                    String jsonParams = JsonUtil.toJson(map);

                    // Logs the full command JSON before it is sent, including the id being
                    // deleted.
                    LogUtils.d("ChvbController", "jsonParams=" + jsonParams);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "deleteAlarmClockOrVoiceRemind", System.currentTimeMillis());
    }

    /**
     * 编辑提醒信息
     *
     * @param taskId  任务标识
     * @param id      提醒 id
     * @param devid   子设备id
     * @param content 提醒内容
     * @param bells   提醒 铃声
     * @param power   提醒状态
     * @param time    提醒的时间
     * @param date    提醒日期
     * @param repeat  重复周期
     */
    public void updateVoiceRemind(final int taskId, final String id, final String devid, final String content,
                                  final String bells, final String power, final String time, final String date,
                                  final String repeat)
    {
        // Edits a reminder with the same speaker_modify_clock command as updateAlarmClock; id
        // comes before devid here but after devid in updateAlarmClock, so callers passing strings
        // by position must keep that order.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_modify_clock");

                    map.put("deviceId", devid);

                    JSONObject value = new JSONObject();
                    // id selects the existing entry to change, and type is held at "提醒" as in
                    // addVoiceRemind so the payload still marks it as a reminder.
                    value.put("id", id);
                    value.put("name", content);
                    value.put("type", "提醒");
                    value.put("bells", bells);
                    value.put("power", power);
                    value.put("time", time);
                    value.put("repeat", repeat);
                    value.put("date", date);
                    map.put("value", value);

                    String jsonParams = JsonUtil.toJson(map);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        // As in addVoiceRemind, this local content hides the parameter of the same
                        // name from here on; the name field above already took the parameter
                        // value.
                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "updateVoiceRemind", System.currentTimeMillis());
    }

    /**
     * 播放 url 音频文件
     *
     * @param taskId 任务id
     * @param devid  子设备id
     * @param type   音频类型
     * @param url    音频url
     * @param imgurl 图片url
     * @param name   歌曲名称
     * @param singer 歌手
     */
    public void playUrl(final int taskId, final String devid, final int type, final String url, final String imgurl, final String name, final String singer)
    {
        // Asks the device to play an audio url with speaker_play, sending the url together with
        // the display fields imgurl, name and singer.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_play");

                    map.put("deviceId", devid);

                    JSONObject value = new JSONObject();
                    // type is put as an int, so it reaches the device as a JSON number, while the
                    // other four fields are strings.
                    value.put("type", type);
                    value.put("url", url);
                    value.put("imgurl", imgurl);
                    value.put("name", name);
                    value.put("singer", singer);
                    map.put("value", value);

                    String jsonParams = JsonUtil.toJson(map);

                    // Logs the full command before sending, which shows the url and display fields
                    // actually passed to the SDK.
                    LogUtils.d(TAG, "palyUrlMsg=" + jsonParams);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    // Only a SUCCESS return followed by ret 0 reports HTTP_REQUEST_SUCCESS; the
                    // failure branches match those of the other control commands.
                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "playUrl", System.currentTimeMillis());
    }

    /**
     * 停止闹钟或者停止提醒
     *
     * @param taskId 任务id
     * @param devid  子设备id
     */
    public void stopAlarm(final int taskId, final String devid)
    {
        // Sends the stopvoicealarm command with no arguments; value is a plain string rather than
        // a nested object, as in speakerPlay, speakerPause, playPrev, playNext and
        // closeSoundPosition.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "stopvoicealarm");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    map.put("value", "");

                    String jsonParams = JsonUtil.toJson(map);

                    // Nothing that identifies a single alarm or reminder is sent, only the target
                    // devid.
                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "stopAlarm", System.currentTimeMillis());
    }

    /**
     * 播放
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     */
    public void speakerPlay(final int taskId, final String devid)
    {
        // Resumes playback by sending speaker_resume, the counterpart of the speaker_pause command
        // that speakerPause sends; no track or url is given.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_resume");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    map.put("value", "");

                    String jsonParams = JsonUtil.toJson(map);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "speakerPlay", System.currentTimeMillis());
    }

    /**
     * 暂停
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     */
    public void speakerPause(final int taskId, final String devid)
    {
        // Pauses playback with speaker_pause; speakerPlay sends speaker_resume to continue.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_pause");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    map.put("value", "");

                    String jsonParams = JsonUtil.toJson(map);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "speakerPause", System.currentTimeMillis());
    }

    /**
     * 上一首
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     */
    public void playPrev(final int taskId, final String devid)
    {
        // Moves to the previous track with speaker_prev; playNext has the same command shape with
        // speaker_next.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_prev");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    map.put("value", "");

                    String jsonParams = JsonUtil.toJson(map);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "playPrev", System.currentTimeMillis());
    }

    /**
     * 下一首
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     */
    public void playNext(final int taskId, final String devid)
    {
        // Moves to the next track with speaker_next and reports the device ret exactly as playPrev
        // does.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_next");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    map.put("value", "");

                    String jsonParams = JsonUtil.toJson(map);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "playNext", System.currentTimeMillis());
    }

    /**
     * 获取收藏列表
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     * @param userid 用户id
     */
    public void getSoundCollectList(final int taskId, final String devid, final String userid)
    {
        // Loads favourites for a device and user over HTTP; a null reply string is reported as
        // HTTP_REQUEST_FAIL, while a reply whose code is not "1000" goes to sendErrorMessage, so
        // the two failures reach the caller differently.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                String result = ChvbHttpDataProvider.getInstance().getSoundCollectList(devid, userid);

                // Only this method and the two favourite writers test the provider reply for null
                // before parsing; the other HTTP methods parse it directly.
                if (result != null)
                {
                    LogUtils.d(TAG, "SoundCollectList=" + result);
                    // Parsing into SoundCollectInfo happens only after the null check, and the
                    // parsed object must have a code for the comparison below.
                    SoundCollectInfo regInfo = JsonUtil.fromJson(result, SoundCollectInfo.class);

                    if (regInfo.getCode().equals("1000"))
                    {
                        setData(regInfo);
                        sendMessage(HTTP_REQUEST_SUCCESS);
                    } else
                    {
                        sendErrorMessage();
                    }
                } else
                {
                    sendMessage(HTTP_REQUEST_FAIL);
                }

            }
        }, "getSoundCollectList", System.currentTimeMillis());
    }

    /**
     * 添加收藏
     *
     * @param taskId    任务标识
     * @param devid     子设备id
     * @param userid    用户id
     * @param audioUrl  音频url
     * @param picUrl    图片url
     * @param singer    歌手
     * @param special   专辑
     * @param songName  歌曲名称
     * @param totaltime 总时长
     */
    public void addSoundCollect(final int taskId, final String devid, final String userid, final String audioUrl,
                                final String picUrl, final String singer, final String special, final String songName,
                                final int totaltime)
    {
        // Adds a favourite, passing audioUrl, picUrl, singer, special, songName and totaltime to
        // the provider in that order; success attaches no data.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                String result = ChvbHttpDataProvider.getInstance().addSoundCollect(devid, userid, audioUrl, picUrl, singer, special, songName, totaltime);
                if (result != null)
                {
                    LogUtils.d(TAG, "addSoundCollect=" + result);
                    // Parses the reply with org.json instead of fastjson; getString throws when
                    // code is missing, and that exception leaves request(), which is declared to
                    // throw Exception.
                    org.json.JSONObject jo = new org.json.JSONObject(result);
                    String code = jo.getString("code");
                    if (code.equals("1000"))
                    {
                        sendMessage(HTTP_REQUEST_SUCCESS);
                    } else
                    {
                        sendErrorMessage();
                    }
                } else
                {
                    sendMessage(HTTP_REQUEST_FAIL);
                }

            }
        }, "addSoundCollect", System.currentTimeMillis());
    }

    /**
     * 删除收藏
     *
     * @param taskId 任务标识
     * @param id     收藏id
     */
    public void deleteSoundCollect(final int taskId, final String id)
    {
        // Deletes a favourite by its id alone, with no device or user id, and maps a null reply to
        // HTTP_REQUEST_FAIL and a code other than "1000" to sendErrorMessage, as addSoundCollect
        // does.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                String result = ChvbHttpDataProvider.getInstance().deleteSoundCollect(id);
                if (result != null)
                {
                    LogUtils.d(TAG, "addSoundCollect=" + result);
                    org.json.JSONObject jo = new org.json.JSONObject(result);
                    String code = jo.getString("code");
                    if (code.equals("1000"))
                    {
                        sendMessage(HTTP_REQUEST_SUCCESS);
                    } else
                    {
                        sendErrorMessage();
                    }
                } else
                {
                    sendMessage(HTTP_REQUEST_FAIL);
                }

            }
        }, "deleteSoundCollect", System.currentTimeMillis());
    }

    /**
     * 改变播放 模式
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     * @param mode   播放模式
     */
    public void changePlayMode(final int taskId, final String devid, final int mode)
    {
        // Sets the play mode with speaker_mode; mode is an int and goes into the payload as a JSON
        // number, with no range check here.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_mode");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    JSONObject value = new JSONObject();
                    value.put("mode", mode);
                    map.put("value", value);

                    String jsonParams = JsonUtil.toJson(map);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "changePlayMode", System.currentTimeMillis());
    }

    /**
     * 获取音箱播放状态
     *
     * @param taskId    任务标识
     * @param devid     子设备id
     * @param productid 品类id
     */
    public void getSpeakerStatus(final int taskId, final String devid, final String productid)
    {
        // Reads playback status from device state through DevUsrUnit rather than
        // ChvbHttpDataProvider or the control channel, and stores a result with code "1000" in
        // SpeakerStatusResultCache.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                DevUsrNetData devUsrNetData = DevUsrUnit.getInstance().getDeviceState(devid, productid);

                // The outer check compares the DevUsrUnit code with DeviceErr.SUCCESS.code and the
                // inner check tests the "1000" code inside the state JSON; the two come from
                // different layers and are tested separately.
                if (devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code))
                {
                    String result = devUsrNetData.getState();
                    // A success code with a null state string is reported as HTTP_REQUEST_FAIL,
                    // the same message sent for a failed outer code.
                    if (result != null)
                    {
                        SpeakerStatusResult regInfo = JsonUtil.fromJson(result, SpeakerStatusResult.class);

                        // A state that parses but carries a code other than "1000" is reported as
                        // HTTP_REQUEST_ERROR, not through sendErrorMessage as the HTTP queries do.
                        if (regInfo.getCode().equals("1000"))
                        {
                            LogUtils.d(TAG, "获取状态成功");
                            setData(regInfo);
                            // The cache is written only on this success path and after setData, so
                            // a failed read leaves whatever SpeakerStatusResultCache already holds
                            // unchanged by this method.
                            SpeakerStatusResultCache.getInstance().setSpeakerStatus(regInfo);
                            sendMessage(HTTP_REQUEST_SUCCESS);
                        } else
                        {
                            sendMessage(HTTP_REQUEST_ERROR);
                        }
                    } else
                    {
                        sendMessage(HTTP_REQUEST_FAIL);
                    }
                } else
                {
                    // A failed DevUsrUnit code skips parsing altogether and ends with
                    // HTTP_REQUEST_FAIL.
                    sendMessage(HTTP_REQUEST_FAIL);
                }
            }
        }, "getSpeakerStatus", System.currentTimeMillis());
    }

    /**
     * 调节音量
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     * @param volume 音量大小
     */
    public void adjustVolume(final int taskId, final String devid, final int volume)
    {
        // Sets the speaker volume with speaker_volume; volume is sent as given under the key
        // volume, with no clamping here.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_volume");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    JSONObject value = new JSONObject();
                    value.put("volume", volume);
                    map.put("value", value);

                    String jsonParams = JsonUtil.toJson(map);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "adjustVolume", System.currentTimeMillis());
    }

    /**
     * 切换场景
     *
     * @param taskId   任务标识
     * @param devid    子设备id
     * @param id       场景的id
     * @param position 位置变换参数
     */
    public void changeSoundPosition(final int taskId, final String devid, final String id, final String position)
    {
        // Switches the sound field with speaker_set_sound_field, sending the field id and position
        // as strings exactly as the caller passes them.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_set_sound_field");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    JSONObject value = new JSONObject();
                    value.put("id", id);
                    value.put("position", position);
                    map.put("value", value);

                    String jsonParams = JsonUtil.toJson(map);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "changeSoundPosition", System.currentTimeMillis());
    }

    /**
     * 关闭场景
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     */
    public void closeSoundPosition(final int taskId, final String devid)
    {
        // Cancels the sound field with speaker_cancel_sound_field, sending no id or position.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_cancel_sound_field");//调用控制接口中使用的那个方法

                    map.put("value", "");

                    String jsonParams = JsonUtil.toJson(map);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "closeSoundPosition", System.currentTimeMillis());
    }

    /**
     * 调节低音
     *
     * @param taskId 任务标识
     * @param devid  子设备id
     * @param volume 低音大小
     */
    public void adjustBass(final int taskId, final String devid, final int volume)
    {
        // Sets bass with speaker_bass; the payload key is volume, the same key adjustVolume uses,
        // so only the method string tells the device which level is meant.
        runBridgeTask(new HttpRequestTask(taskId)
        {
            @Override
            public void request() throws Exception
            {
                try
                {
                    IPPControlManager control = IPPControlManager.getInstance();

                    Map<String, Object> map = new HashMap<>();

                    map.put("method", "speaker_bass");//调用控制接口中使用的那个方法

                    map.put("deviceId", devid);//目标设备 deviceid

                    JSONObject value = new JSONObject();
                    value.put("volume", volume);
                    map.put("value", value);

                    String jsonParams = JsonUtil.toJson(map);

                    IPPService result = control.controlDevice(jsonParams, devid);

                    if (result.getReturn().equals(IPPService.Errcode.SUCCESS))
                    {
                        if (result.getdata() == null)
                        {
                            LogUtils.d(TAG, "content 为 null");
                            sendErrorMessage();
                            return;
                        }
                        org.json.JSONObject retObject = null;

                        String content = new String(result.getdata());
                        retObject = new org.json.JSONObject(content);

                        if (retObject.has("ret"))
                        {
                            // A non-zero ret from a bass change comes back as data with
                            // HTTP_REQUEST_FAIL, just as it does for adjustVolume.
                            int ret = retObject.getInt("ret");

                            if (ret == 0)
                            {
                                LogUtils.d(TAG, "设备返回控制成功");
                                sendMessage(HTTP_REQUEST_SUCCESS);
                            } else
                            {
                                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                                setData(ret);
                                sendMessage(HTTP_REQUEST_FAIL);
                            }
                        } else
                        {
                            sendErrorMessage();
                        }
                    } else
                    {
                        LogUtils.d(TAG, "sdk返回控制失败:return = " + result.getReturn());
                        setData(result.getReturn());
                        sendMessage(HTTP_REQUEST_ERROR);
                    }
                } catch (IPPControlException e)
                {
                    e.printStackTrace();
                    sendMessage(HTTP_REQUEST_ERROR);
                }
            }
        }, "adjustBass", System.currentTimeMillis());
    }
}
