/* Stand-in for the picture service of the chat screens (HttpConfigs UPLOAD_PIC, DOWNLOAD_PIC):
 * a multipart upload (from, to, file) is kept under the file's name; a download
 * {"userid","fileName"} gives its bytes back, 404 when there is none. */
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

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Keeps each file part of the multipart body; returns how many were kept. */
    public int upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return 0;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int kept = 0;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int next = indexOf(body, boundary, start + boundary.length);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Matcher name = FILE_NAME.matcher(headers);
                if (name.find()) {
                    files.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                    CloudStandIn.log("picture kept: " + name.group(1));
                    kept++;
                }
            }
            start = next;
        }
        return kept;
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
