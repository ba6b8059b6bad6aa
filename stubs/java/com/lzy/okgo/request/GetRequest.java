/* Stand-in for the OkGo HTTP library (not served): a GET of the url. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return new okhttp3.Request.Builder().url(url).tag(tag).get().build();
    }
}
