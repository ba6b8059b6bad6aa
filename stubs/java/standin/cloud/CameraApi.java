/* Stand-in for the camera cloud as the app reaches it: the alarm pictures that cameras push
 * (ippinte/api/ys/ysalarmmsg/listmsg, a day's page of them, newest first; alarm() stands for a
 * camera raising one, its picture a plain grey frame served at /camera/alarm/<n>.jpg), a door bell's
 * call (ring(): the business cloud's "ys.calling" message to the user on the broker), camera names
 * (ippinte/api/camera/modify), and the camera cloud's device calls (api/lapp/device/info, ptz/mirror,
 * defence/plan/get|set: each camera's defence state, picture flip and time plan (no period: every day)
 * kept while it runs; device/probe: whether the device is on the network, which it is once joinWifi();
 * model(): what a device on the network says it is, as the home API lists it). */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import standin.cloud.CloudStandIn.Request;

public class CameraApi {
    private final Pictures pictures;
    private final Devices devices;
    private final Map<String, JSONArray> alarms = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> cameras = new ConcurrentHashMap<>();
    /** The devices on the network, each with the model that it says it is. */
    private final Map<String, String> online = new ConcurrentHashMap<>();

    CameraApi(Pictures pictures, Devices devices) {
        this.pictures = pictures;
        this.devices = devices;
    }

    /** Someone rings at this door bell (cat eye): the business cloud calls its user. */
    public void ring(String user, String deviceId) throws org.eclipse.paho.client.mqttv3.MqttException {
        devices.fromBusinessCloud(user, new JSONObject().fluentPut("serviceid", 3).fluentPut("devid", deviceId)
                .fluentPut("status", new JSONObject().fluentPut("msg", "ys.calling").fluentPut("deviceId", deviceId)));
    }

    /** The camera raises an alarm at this time (ms) and pushes its picture. */
    public synchronized void alarm(String serial, long time) throws IOException {
        BufferedImage frame = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 36; y++) {
                frame.setRGB(x, y, 0x808080);
            }
        }
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(frame, "jpg", jpg);
        String name = "camera/alarm/" + serial + "-" + time + ".jpg";
        pictures.keep(name, jpg.toByteArray());
        alarms.computeIfAbsent(serial, s -> new JSONArray()).add(0, new JSONObject()
                .fluentPut("alarmTime", time).fluentPut("picture", name).fluentPut("isEncrypt", 0));
    }

    /**
     * The device, of this model, takes the Wi-Fi settings (a cat eye: entered on its own screen) and
     * comes online on the camera cloud, saying what it is.
     */
    public void joinWifi(String serial, String model) {
        online.put(serial, model);
    }

    /** The model that the device of this serial number said it is, or null for one not on the network. */
    String model(String serial) {
        return serial == null ? null : online.get(serial);
    }

    /** What the camera cloud holds of a camera (name, defence, mirrored, plan). */
    public JSONObject camera(String serial) {
        return cameras.computeIfAbsent(serial, s -> new JSONObject().fluentPut("defence", 0).fluentPut("mirrored", 0)
                .fluentPut("plan", new JSONObject().fluentPut("startTime", "00:00").fluentPut("stopTime", "n00:00")
                        .fluentPut("period", "0,1,2,3,4,5,6").fluentPut("enable", 0)));
    }

    /** The home API's camera paths (after ippinte/api/), or null for another path. */
    public synchronized JSONObject answer(String path, Request r) {
        switch (path) {
            case "ys/ysalarmmsg/listmsg":
                return alarms(r);
            case "camera/modify":
                JSONObject camera = r.params.getJSONObject("camera");
                if (camera == null || camera.getString("nickname") == null || camera.getString("nickname").isEmpty()) {
                    return HomeApi.result("1001", "no name");
                }
                camera(camera.getString("deviceSerial")).put("name", camera.getString("nickname"));
                return HomeApi.result("1000", "success");
            default:
                return null;
        }
    }

    private JSONObject alarms(Request r) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long from;
        long to;
        try {
            from = format.parse(r.get("startTime")).getTime();
            to = format.parse(r.get("endTime")).getTime();
        } catch (ParseException e) {
            return HomeApi.result("1001", "bad time");
        }
        JSONArray day = new JSONArray();
        for (Object o : alarms.getOrDefault(r.get("devId"), new JSONArray())) {
            JSONObject alarm = (JSONObject) o;
            long time = alarm.getLongValue("alarmTime");
            if (time >= from && time <= to) {
                day.add(new JSONObject().fluentPut("alarmTime", time).fluentPut("isEncrypt", alarm.get("isEncrypt"))
                        .fluentPut("alarmPicUrl", "http://" + r.host + "/" + alarm.getString("picture")));
            }
        }
        int size = Math.max(1, r.params.getIntValue("pageSize"));
        int page = Math.max(1, r.params.getIntValue("pageStart"));
        int start = Math.min(day.size(), (page - 1) * size);
        return HomeApi.result("1000", "success")
                .fluentPut("data", new JSONArray(day.subList(start, Math.min(day.size(), start + size))))
                .fluentPut("page", new JSONObject().fluentPut("total", day.size()).fluentPut("size", size).fluentPut("page", page));
    }

    /** The camera cloud's device calls (after api/lapp/), or null for another path. */
    public synchronized JSONObject device(String path, Request r) {
        if (!path.equals("device/info") && !path.equals("device/ptz/mirror") && !path.startsWith("device/defence/plan/")
                && !path.equals("device/probe")) {
            return null;
        }
        if (r.get("accessToken").isEmpty()) {
            return HomeApi.result("10002", "accessToken invalid");
        }
        JSONObject camera = camera(r.get("deviceSerial"));
        JSONObject ok = HomeApi.result("200", "ok");
        switch (path) {
            case "device/info":
                return ok.fluentPut("data", new JSONObject().fluentPut("deviceSerial", r.get("deviceSerial"))
                        .fluentPut("defence", camera.get("defence")).fluentPut("status", 1));
            case "device/probe":
                return online.containsKey(r.get("deviceSerial")) ? ok : HomeApi.result("20020", "device not on the network");
            case "device/ptz/mirror":
                camera.put("mirrored", 1 - camera.getIntValue("mirrored"));
                return ok;
            case "device/defence/plan/get":
                return ok.fluentPut("data", camera.get("plan"));
            default:
                JSONObject plan = camera.getJSONObject("plan");
                for (String key : new String[]{"startTime", "stopTime", "enable"}) {
                    if (r.params.containsKey(key)) {
                        plan.put(key, r.params.get(key));
                    }
                }
                // no period: every day
                String period = r.get("period");
                plan.put("period", period.isEmpty() || period.equals("null") ? "0,1,2,3,4,5,6" : period);
                return ok;
        }
    }
}
