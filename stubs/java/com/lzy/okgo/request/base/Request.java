/* Stand-in for the OkGo HTTP library (not served): a request that okhttp3 sends on a worker thread; the
 * callback hears onStart, then onSuccess or onError, then onFinish, all on the main thread. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    protected final String url;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    public void execute(final AbsCallback<T> callback) {
        final Request<T, R> self = this;
        MAIN.post(() -> callback.onStart(self));
        WORKERS.execute(() -> {
            Response<T> result;
            boolean ok = false;
            try {
                okhttp3.Response raw = OkGo.getInstance().getOkHttpClient().newCall(buildRequest()).execute();
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    result = new Response<>(null, code, raw.message(), new IOException("HTTP " + code));
                } else {
                    T body = callback.convertResponse(raw);
                    result = new Response<>(body, code, raw.message(), null);
                    ok = true;
                }
            } catch (Throwable e) {
                result = new Response<>(null, -1, String.valueOf(e.getMessage()), e);
            }
            final Response<T> response = result;
            final boolean success = ok;
            MAIN.post(() -> {
                if (success) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            });
        });
    }

    /** Hands a progress report to the main thread. */
    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
