/*
 * Posts one request, then fills a DevUsrNetData part by part: result code and message, error list,
 * user IDs, user info, token, a device list and device statuses. Each part is filled only when its
 * key is present. A failed post or an unparsable reply ends early with only code and message set.
 */
package com.syvovio.ipp.chuser.devusr;

import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.common.ErrCode;
import com.syvovio.ipp.chuser.common.NetData;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp2.device.manager.IPPDevice;
import com.syvovio.ipp2.device.manager.IPPStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One synchronous device-user cloud call, run by DevUsrUnit on its own thread: posts the JSON body
 * to url and turns the reply into a DevUsrNetData. addr names the call; it decides which list a
 * "devlist" reply fills. A reply that does not arrive or is not JSON gives ERR_CODE_26.
 */
public class DevUsrNetTask implements Callable<DevUsrNetData> {
    private final String url;
    private final String addr;
    private final String body;

    public DevUsrNetTask(String url, String addr, String body) {
        this.url = url;
        this.addr = addr;
        this.body = body;
    }

    @Override
    public DevUsrNetData call() {
        JSONObject json;
        try {
            json = new JSONObject(new HttpTasks().post(url, body));
        } catch (Exception e) {
            // Any exception from the post or the JSON parse lands here, so transport failures and
            // bad replies look the same to the caller.
            return result(DeviceErr.ERR_CODE_26.code);
        }
        // optString gives "" when "code" is absent, which yields code "" and the unknown-error
        // message.
        DevUsrNetData result = result(json.optString("code"));
        result.setState(json.toString());
        JSONArray errors = json.optJSONArray("errorlist");
        if (errors != null) {
            List<NetData> list = new ArrayList<>();
            for (int i = 0; i < errors.length(); i++) {
                JSONObject e = errors.optJSONObject(i);
                // Keys each entry by devid, falling back to userkey. For example
                // {"userkey":"u1","code":"1002"} becomes NetData("u1","1002").
                list.add(new NetData(e.optString("devid", e.optString("userkey")), e.optString("code")));
            }
            result.setErrorList(list);
            result.setUserIDErrorList(errors);
            result.setUserInfoErrList(errors);
            result.setShareDeviceErrList(errors);
        }
        JSONArray userIds = json.optJSONArray("useridlist");
        if (userIds != null) {
            result.setUserIDList(userIds);
            // An empty useridlist leaves userID null while userIDList is still set.
            if (userIds.length() > 0) result.setUserID(userIds.optJSONObject(0).optString("userid"));
        }
        result.setUserInfoList(json.optJSONArray("userinfolist"));
        if (json.has("token")) result.setmqtttoken(json.optString("token"));
        JSONArray devlist = json.optJSONArray("devlist");
        if (devlist != null) {
            List<IPPDevice> devices = devices(devlist);
            // The checks run in order on substrings of addr. For example "getnewbindlist" fills
            // bindDeviceList, and an addr matching none fills allDeviceList.
            if (addr.contains("getshareinlist") || addr.contains("getnewothersharelist")) {
                result.setShareInDeviceList(devices);
            } else if (addr.contains("getnewsharetolist")) {
                result.setShareOutDeviceList(devices);
            } else if (addr.contains("getnewbindlist")) {
                result.setBindDeviceList(devices);
            } else {
                result.setAllDeviceList(devices);
            }
        }
        JSONArray status = json.optJSONArray("data");
        if (status != null) {
            List<IPPStatus> list = new ArrayList<>();
            for (int i = 0; i < status.length(); i++) {
                JSONObject o = status.optJSONObject(i);
                IPPStatus s = new IPPStatus();
                s.setDeviceid(o.optString("devid"));
                s.setProductid(o.optString("productid"));
                s.setStatus(o.optString("status"));
                s.setMaster(o.optString("master"));
                list.add(s);
            }
            result.setDevstatusList(list);
        }
        return result;
    }

    private static List<IPPDevice> devices(JSONArray arr) {
        List<IPPDevice> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            IPPDevice d = new IPPDevice();
            d.setCategory(o.optString("category"));
            d.setDeviceid(o.optString("devid"));
            d.setLinker(o.optString("linker"));
            d.setModel(o.optString("model"));
            d.setNickname(o.optString("nickname"));
            d.setMemo(o.optString("memo"));
            d.setProductid(o.optString("productid"));
            d.setProductname(o.optString("productname"));
            d.setMac(o.optString("mac"));
            d.setSwver(o.optString("swver"));
            d.setHwver(o.optString("hwver"));
            d.setDevType(o.optString("devtype"));
            d.setCategoryId(o.optString("categoryid"));
            d.setIsOnline(o.optInt("online"));
            // Only isBind 1 counts as bound; a missing key reads as 0, as does a missing "online".
            d.setIsBinded(o.optInt("isBind") == 1);
            list.add(d);
        }
        return list;
    }

    /**
     * mess starts as the unknown-error message and is replaced by the DeviceErr whose code equals
     * this one. For example "1009" takes ERR_CODE_09's message.
     */
    private static DevUsrNetData result(String code) {
        DevUsrNetData r = new DevUsrNetData();
        r.setCode(code);
        r.setMess(ErrCode.USER23_UNDEF_EXP.msg_ch);
        for (DeviceErr err : DeviceErr.values()) {
            if (err.code.equals(code)) r.setMess(err.msg_ch);
        }
        return r;
    }
}
