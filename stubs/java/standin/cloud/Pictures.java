/* Stand-in for the picture services: the chat screens' (HttpConfigs UPLOAD_PIC, DOWNLOAD_PIC: a
 * multipart upload (from, to, file) kept under the file's name, a download {"userid","fileName"}
 * gives its bytes back) and the avatar store that the Qiniu upload SDK posts to (multipart key,
 * token, file, kept under its key and served at /<key>). */
package standin.cloud;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pictures {

    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern FIELD_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /**
     * Keeps the file part of a multipart body, under its "key" field when there is one (the Qiniu
     * form), else under its file name. Returns the name it is kept under, or null.
     */
    public String upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        String key = null;
        String fileName = null;
        byte[] file = null;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int next = indexOf(body, boundary, start + boundary.length);
            int headersEnd = next < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                Matcher name = FILE_NAME.matcher(headers);
                Matcher field = FIELD_NAME.matcher(headers);
                if (name.find()) {
                    fileName = name.group(1);
                    file = content;
                } else if (field.find() && field.group(1).equals("key")) {
                    key = new String(content, StandardCharsets.UTF_8);
                }
            }
            start = next;
        }
        String keptAs = key != null ? key : fileName;
        if (file == null || keptAs == null) {
            return null;
        }
        files.put(keptAs, file);
        CloudStandIn.log("picture kept: " + keptAs);
        return keptAs;
    }

    /** Keeps a file that a device pushed, under this name. */
    public void keep(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** The bytes kept under this name, or null. */
    public byte[] get(String name) {
        return files.get(name);
    }

    /** The bytes of a kept file named in a {"fileName"} request, or null. */
    public byte[] download(String body) {
        String name = body.trim().startsWith("{") ? JSON.parseObject(body).getString("fileName") : null;
        return name == null ? null : files.get(name);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
