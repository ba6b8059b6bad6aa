/* Stand-in for the app's cloud servers (account server, home API, property services and the
 * other HTTP services the app names), for runs and tests on this machine. One HTTP server on
 * 127.0.0.1 answers every path; the setting com.syvovio.ipp.http.CloudSetting points the app at
 * it. It keeps what the app sends while it runs and answers from that; SMS codes go to its log.
 * Start: in-process `new CloudStandIn().start(0)` gives the port; from a shell, main [httpPort [mqttPort]]
 * also starts the MQTT broker (MqttBroker). */
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syvovio.ipp.http.CloudSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.syvovio.handler.impl.CheckSign;
import com.syvovio.util.Hex;
import java.util.concurrent.Executors;

public class CloudStandIn {

    /** What the app sent: method, path and the parameters of query and body (JSON or form). */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;
        public final JSONObject params = new JSONObject();
        /** The body came as Base64 of JSON (HttpTasks.encpyTrans); the reply goes back the same way. */
        public final boolean base64;
        /** The body came sealed, as the app's HttpUtil sends it (white-box AES, hex); so goes the reply. */
        public final boolean sealed;
        /** host:port that the app called, for addresses the reply hands out. */
        public String host = "127.0.0.1";

        public Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
            readForm(query);
            String text = body.trim();
            String opened = open(text);
            sealed = opened != null;
            text = sealed ? opened : text;
            String decoded = decode(text);
            base64 = decoded != null;
            if (base64) {
                params.putAll(JSON.parseObject(decoded));
            } else if (text.startsWith("{")) {
                params.putAll(JSON.parseObject(text));
            } else if (!text.isEmpty() && !text.startsWith("[")) {
                readForm(text);
            }
        }

        /** The JSON object that a sealed body holds, or null when the body is something else. */
        private static String open(String text) {
            if (text.isEmpty() || text.length() % 2 != 0 || !text.matches("[0-9a-fA-F]+")) {
                return null;
            }
            String json = new String(seal(Hex.decodeHex(text.toCharArray())), StandardCharsets.UTF_8).trim();
            return json.startsWith("{") ? json : null;
        }

        /** The white-box AES of the app's security library with its own key (CTR: the same both ways). */
        static byte[] seal(byte[] data) {
            return new CheckSign().AesEncryptWhite(null, data, (byte[]) null).getParam();
        }

        /** The JSON object that a Base64 body holds, or null when the body is something else. */
        private static String decode(String text) {
            if (text.isEmpty() || text.startsWith("{") || !text.matches("[A-Za-z0-9+/=\\s]+")) {
                return null;
            }
            try {
                String json = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8).trim();
                return json.startsWith("{") ? json : null;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        private void readForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), parse(URLDecoder.decode(value, "UTF-8")));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }

        /** A form value that holds JSON (a list or an object the app serialised) is read as JSON. */
        private static Object parse(String value) {
            String t = value.trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try {
                    return JSON.parse(t);
                } catch (RuntimeException e) {
                    return value;
                }
            }
            return value;
        }

        /** The first of the given names that the app sent, as text, or "". */
        public String get(String... names) {
            for (String name : names) {
                Object value = params.get(name);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
            return "";
        }
    }

    /** An HTTP status and a JSON body (or, for a file, its bytes). */
    public static class Reply {
        public final int status;
        public final String body;
        final byte[] bytes;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body instanceof String ? (String) body : JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect);
            this.bytes = null;
        }

        Reply(byte[] file) {
            this.status = 200;
            this.body = "";
            this.bytes = file;
        }
    }

    private final Accounts accounts = new Accounts();
    private final HomeApi home = new HomeApi(accounts);
    /** The detector hubs of the camera cloud; pair() stands for pairing a detector at a hub. */
    public final HubApi hubs = new HubApi();
    /** The door-lock hosts on the broker (started by startForApp); plugIn() stands for plugging one in. */
    public final LockHosts lockHosts = home.lockHosts;
    private final Pictures pictures = new Pictures();

    {
        // the radio albums' cover, as the radio catalogue hands it out (a plain one-pixel picture)
        pictures.keep("radio/thumb.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
    }
    /** The cameras: alarm() stands for a camera pushing an alarm picture. */
    public final CameraApi cameras = home.cameras = new CameraApi(pictures, home.devices);
    private HttpServer server;
    private MqttBroker broker;

    /**
     * Starts the stand-in and the MQTT broker on free ports of 127.0.0.1 and points the setting
     * (com.syvovio.ipp.http.CloudSetting) at them: what the start command and the tests that reach
     * the cloud call before the Application starts. stop() ends both.
     */
    public static CloudStandIn startForApp() throws IOException {
        CloudStandIn cloud = new CloudStandIn();
        int httpPort = cloud.start(0);
        cloud.broker = new MqttBroker();
        int mqttPort = cloud.broker.start(0);
        try {
            cloud.home.devices.start(mqttPort);
            cloud.lockHosts.start(mqttPort);
            // the devices answer from the start: their clients are connected before the app runs
            for (int i = 0; i < 100 && !(cloud.home.devices.connected() && cloud.lockHosts.connected()); i++) {
                Thread.sleep(100);
            }
        } catch (org.eclipse.paho.client.mqttv3.MqttException | InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty(CloudSetting.HOST, "127.0.0.1");
        System.setProperty(CloudSetting.PORT, String.valueOf(httpPort));
        System.setProperty(CloudSetting.MQTT_PORT, String.valueOf(mqttPort));
        return cloud;
    }

    /** The devices on the broker (started by startForApp). */
    public Devices devices() {
        return home.devices;
    }

    /** An appliance of this category (AIRCONDITION, FRIDGE, HEATER, ...) bound at the white-goods cloud: its list holds it for the user. */
    public void appliance(String serial, String category) {
        appliance(serial, category, true);
    }

    /** The same, online or (off its network since it was bound) offline: the list says which. */
    public void appliance(String serial, String category, boolean online) {
        home.appliance(serial, category, online);
    }

    /** The update server's catalogue: publishes a firmware version of a package. */
    public void publishFirmware(String pkg, String version) {
        home.publishFirmware(pkg, version);
    }

    /** The app's update server: publishes a version of the app (version code) and serves its package. */
    public void publishApp(String name, int number, byte[] apk) {
        pictures.keep(HomeApi.APP_PACKAGE, apk);
        home.publishApp(name, number);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (broker != null) {
            home.devices.stop();
            lockHosts.stop();
            broker.stop();
        }
    }

    public Reply answer(Request request) {
        if (request.path.startsWith("/api/lapp/")) {
            JSONObject camera = cameras.device(request.path.substring("/api/lapp/".length()), request);
            if (camera != null) {
                return new Reply(200, camera);
            }
            return new Reply(200, hubs.answer(request.path.substring("/api/lapp/".length()), request));
        }
        if (request.path.startsWith("/api/")) {
            return accounts.answer(request);
        }
        JSONObject camera = cameras.answer(request.path.replaceAll("/+", "/").replaceFirst("^/ippinte/api/", ""), request);
        return camera != null ? new Reply(200, camera) : home.answer(request);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        boolean encoded = false;
        boolean sealed = false;
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            java.net.URI uri = exchange.getRequestURI();
            // a path that starts with "//" (a path constant with its own slash) reads as an authority
            String path = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getPath() : uri.getPath();
            String body = new String(raw, StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (path.endsWith("/pic/upload")) {
                String kept = pictures.upload(contentType, raw);
                reply = new Reply(200, HomeApi.result(kept != null ? "1000" : "1001", "kept " + kept));
            } else if (path.equals("/") && String.valueOf(contentType).startsWith("multipart/")) {
                String key = pictures.upload(contentType, raw);
                exchange.getResponseHeaders().set("X-Reqid", "standin-" + System.nanoTime());
                reply = key == null ? new Reply(400, new JSONObject().fluentPut("error", "no file"))
                        : new Reply(200, new JSONObject().fluentPut("key", key).fluentPut("hash", Integer.toHexString(key.hashCode())));
            } else if (exchange.getRequestMethod().equals("GET") && pictures.get(path.substring(1)) != null) {
                reply = new Reply(pictures.get(path.substring(1)));
            } else if (path.endsWith("/pic/download")) {
                byte[] file = pictures.download(body);
                reply = file == null ? new Reply(404, HomeApi.result("1001", "no such picture")) : new Reply(file);
            } else {
                Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body);
                request.host = exchange.getRequestHeaders().getFirst("Host");
                reply = answer(request);
                encoded = request.base64;
                sealed = request.sealed;
            }
        } catch (RuntimeException e) {
            reply = new Reply(400, HomeApi.result("1002", String.valueOf(e)));
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        if (encoded) {
            out = Base64.getEncoder().encode(out);
        }
        if (sealed) {
            out = Hex.encodeHexStr(Request.seal(out)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.bytes != null ? "application/octet-stream" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    static void log(String line) {
        System.out.println("[cloud stand-in] " + line);
    }

    public static void main(String[] args) throws IOException {
        CloudStandIn cloud = new CloudStandIn();
        int httpPort = cloud.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        int mqttPort = new MqttBroker().start(args.length > 1 ? Integer.parseInt(args[1]) : 1883);
        try {
            cloud.home.devices.start(mqttPort);
            cloud.lockHosts.start(mqttPort);
            // the devices answer from the start: their clients are connected before the app runs
            for (int i = 0; i < 100 && !(cloud.home.devices.connected() && cloud.lockHosts.connected()); i++) {
                Thread.sleep(100);
            }
        } catch (org.eclipse.paho.client.mqttv3.MqttException | InterruptedException e) {
            throw new IOException(e);
        }
        log("HTTP on 127.0.0.1:" + httpPort + ", MQTT on 127.0.0.1:" + mqttPort);
        log("point the app at it: -Dcloud.host=127.0.0.1 -Dcloud.port=" + httpPort
                + " -Dcloud.mqtt.port=" + mqttPort);
    }
}
