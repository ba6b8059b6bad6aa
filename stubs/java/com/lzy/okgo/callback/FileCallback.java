/* Stand-in for the OkGo HTTP library (not served): a callback that saves the reply to a file, reporting
 * download progress, and whose body is that file. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // A null folder or file name fails here; the library falls back to a download folder and a
        // name from the reply or URL.
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long done = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            int reported = -1;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final Progress progress = new Progress(done, total < 0 ? 0 : total);
                int percent = (int) (progress.fraction * 100);
                if (percent != reported) {
                    reported = percent;
                    Request.runOnMain(() -> downloadProgress(progress));
                }
            }
        } finally {
            response.close();
        }
        return file;
    }
}
