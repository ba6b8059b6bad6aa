/*
 * Collects app usage events and reports each one as a JSON body posted through one shared
 * AsyncHttpClient, or parks it in MobileHelper.requests when the network check says to wait. The
 * reporting methods share one sequence: store the application context, stop if MobileHelper.Init
 * returns false, call MobileHelper.syncTimeStamp, check the inputs, build the payload with the
 * shared identifiers and a timestamp, then queue or post it. Mview differs in that it checks for
 * an Activity instead of strings and reports only on the second of two calls for the same activity
 * class name, pairing them through eventTimeMap. Mview also updates the session id, counter and
 * last-event fields held in MobileHelper, which the other methods only read. All state lives in
 * static fields, so the class is used without instances.
 */
package com.syvovio.ipp.loopj.android;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动Agent类
 */
public class MobileAgent {

    /**
     * One client is shared by every request from this class and by callers of getClient, so any
     * setting changed on it applies to all of them.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Maps an activity's simple class name to the SystemClock.elapsedRealtime value taken on its
     * first Mview call; the second call reads and removes it. Two Activity classes with the same
     * simple name in different packages share one entry.
     */
    private final static Map<String, Long> eventTimeMap = new HashMap<String, Long>();

    /**
     * Overwritten by each reporting method with the application context of its caller; the network
     * checks, the posts and, outside Mview, the reported activity name all use it.
     */
    private static Context mContext;

    static
    {
        // The static block runs when the class is first loaded, so the 11000 millisecond timeout
        // is in place before any request can be made through the shared client.
        client.setTimeout(11000);
    }

    /**
     * The get overloads pass straight through to the shared client and so inherit its timeout; the
     * handler type chosen by the caller decides which overload is bound.
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler)
    {
        client.get(url, responseHandler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
    {
        client.get(url, params, responseHandler);
    }

    public static void get(String url, JsonHttpResponseHandler responseHandler)
    {
        client.get(url, responseHandler);
    }

    public static void get(String url, RequestParams params, JsonHttpResponseHandler responseHandler)
    {
        client.get(url, params, responseHandler);
    }

    /**
     * Posts an already-built entity with the given content type; each reporting method below sends
     * its JSON payload through here using the application context.
     */
    public static void post(Context context, String url, HttpEntity entity, String type, ResponseHandlerInterface responseHandler)
    {
        client.post(context, url, entity, type, responseHandler);
    }

    /**
     * Same pass-through as the other get overloads, for binary responses.
     */
    public static void get(String uri, BinaryHttpResponseHandler responseHandler)
    {
        client.get(uri, responseHandler);
    }

    /**
     * Returns the shared instance itself, so changes a caller makes to it also affect every
     * request this class sends.
     */
    public static AsyncHttpClient getClient()
    {
        return client;
    }

    /**
     * Reports time spent in an Activity. The first call for an activity class only records a start
     * time; the second call computes the interval and sends or queues the event. Every call that
     * passes the Activity check also takes part in session tracking, which may replace
     * MobileHelper.sid.
     */
    public static void Mview(Context context)
    {
        // The application context is kept for the network and post calls, while the caller's own
        // context is still used below for the Activity check, the same-screen comparison and the
        // class name.
        mContext = context.getApplicationContext();

        // When MobileHelper.Init returns false the call ends here, before any session or timing
        // state is touched.
        if(MobileHelper.Init(mContext)==false)
        {
            return;
        }

        // Called on every Mview call, before the Activity check, so even a non-Activity context
        // triggers it.
        MobileHelper.syncTimeStamp(mContext);

        // Only an Activity context is tracked; any other context returns here without changing the
        // session counter, the last-event fields or eventTimeMap.
        if(context instanceof Activity==false)
        {
            return;
        }

        // Same context as the previous tracked call: a new session id is considered only when
        // ActivitiesCount is even. Example: count 0, gap 40000 ms with sid_refresh_interval 30000,
        // so sid is replaced; the count then becomes 1, and an immediate next call with the same
        // context skips the gap check entirely.
        if(context==MobileHelper.cntxLastEvent)
        {
            if(0==MobileHelper.ActivitiesCount%2)
            {
                // 距离最后一次事件时间超过刷新间隔，则认为是一个新的会话的开始
                if(MobileHelper.sid_refresh_interval < (new Date().getTime() - MobileHelper.last_event_ts))
                {
                    // The new session id is the current wall-clock time in milliseconds written as
                    // a decimal string.
                    MobileHelper.sid = String.valueOf(new Date().getTime());
                }
            }
        }
        else
        {
            //2个不同界面之间切换
            // 距离最后一次事件时间超过刷新间隔，则认为是一个新的会话的开始
            if(MobileHelper.sid_refresh_interval < (new Date().getTime() - MobileHelper.last_event_ts))
            {
                // A context different from the last tracked one always gets the gap check, with no
                // parity condition, so switching screens after an idle gap longer than
                // sid_refresh_interval starts a new session.
                MobileHelper.sid = String.valueOf(new Date().getTime());
            }
        }

        // These three updates must come after the gap checks above. If last_event_ts were set
        // first, the gap would always be near zero and the session id would never change.
        ++MobileHelper.ActivitiesCount;
        MobileHelper.last_event_ts = new Date().getTime();
        // Stores the caller's context itself, not the application context, so the next call can
        // compare by identity.
        MobileHelper.cntxLastEvent = context;

        JSONObject httpParams = new JSONObject();
        // The caller's simple class name serves both as the reported activity and as the key into
        // eventTimeMap.
        String activityName = context.getClass().getSimpleName();

        try {
            httpParams.put("activity", activityName);

            long end_time;

            // The first call for this name stores the start time and returns without building the
            // rest of the payload or sending anything; the session fields above have already been
            // updated for it.
            if(!eventTimeMap.containsKey(activityName)) {
                // 一个新的Activity
                end_time = SystemClock.elapsedRealtime();
                eventTimeMap.put(activityName, end_time);
                return;
            }

            // Reached only when the containsKey check found an entry for this name, so the stored
            // start time is present to unbox.
            long start_time = eventTimeMap.get(activityName);
            end_time = SystemClock.elapsedRealtime();

            // Converts elapsed-realtime readings to seconds: network_ts plus the time elapsed
            // since boot_ts, integer-divided by 1000. Example: network_ts 5000000, boot_ts 2000,
            // start_time 12000 gives (5000000 + 10000) / 1000 = 5010.
            httpParams.put("start_time", String.valueOf((MobileHelper.network_ts+(start_time-MobileHelper.boot_ts))/1000));
            httpParams.put("end_time", String.valueOf((MobileHelper.network_ts+(end_time-MobileHelper.boot_ts))/1000));
            // Duration stays in milliseconds, unlike the two times above. Example: start 12000 and
            // end 16500 give "4500".
            httpParams.put("duration", String.valueOf(end_time - start_time));

            // 删除已经统计过的事件
            eventTimeMap.remove(activityName);

            // The log shows whole seconds by integer division, so the 4500 ms example logs 4 while
            // the payload keeps 4500. The map entry is already gone, so the next call for this
            // activity starts a new pair.
            Log.i("MobileAgent", "activity: " + activityName + ", duration: " + ((end_time - start_time) / 1000));

            // Identifier fields are read from MobileHelper at send time; sid reflects any
            // replacement made at the start of this call.
            httpParams.put("sid", MobileHelper.sid);
            httpParams.put("cid", MobileHelper.cid);
            httpParams.put("uid", MobileHelper.uid);
            httpParams.put("gid", MobileHelper.gid);
            httpParams.put("channel", MobileHelper.channel);
            httpParams.put("version", MobileHelper.app_version);
            // The timestamp is MobileHelper.getTime() divided by 1000.0 and truncated by the long
            // cast. Example: 1234567 gives 1234.567, stored as "1234".
            httpParams.put("timestamp", String.valueOf((long)(MobileHelper.getTime() / 1000.0)));
            httpParams.remove("callback");
            // Mview sends ignore_domain as "1", while the other reporting methods send
            // String.valueOf(true), which is "true".
            httpParams.put("ignore_domain", String.valueOf(1));
            httpParams.put("store", String.valueOf(1));

            // The endpoint is MobileHelper.domain with the path appended directly; no separator is
            // added here.
            String reqUrl = MobileHelper.domain+"/Mview.do";
            // Queues instead of posting when there is no network, or when there is a network but
            // no Wi-Fi and report_policy is not by_return. Put the other way, a request goes out
            // now only with a network plus either Wi-Fi or the by_return policy. Example: mobile
            // data only with by_return posts immediately; mobile data only with any other policy
            // queues.
            if(!MobileHelper.isNetworkAvailable(mContext)
                    || (MobileHelper.isNetworkAvailable(mContext)
                && !MobileHelper.isWiFiAvailable(mContext)
                && MobileHelper.report_policy!= MobileHelper.reportType.by_return))
            {
            /*请求暂不发送，放入内存请求队列*/
                JSONObject json = new JSONObject();
                try {
                    json.put("domain", reqUrl);
                    // Each queued entry holds the full URL under domain and the payload as a
                    // serialized JSON string under params, not as a nested object.
                    json.put("params", httpParams.toString());
                    MobileHelper.requests.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returning here means a queued event is not also posted.
                return;
            }

            try{
                // The StringEntity constructor with a charset can throw
                // UnsupportedEncodingException; the catch of Exception below prints it, and the
                // event is then neither sent nor queued.
                StringEntity entity = new StringEntity(httpParams.toString(), "UTF-8");
                // The content type is set on the entity and also passed to post, so both carry
                // application/json.
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                // The post is asynchronous: this method returns before any callback below runs,
                // and every callback only logs.
                MobileAgent.post(mContext, reqUrl, entity, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        // Any exception while formatting the response array is logged as an error
                        // instead of propagating out of the callback.
                        try {
                            Log.i("MobileAgent", response.toString());
                        } catch (Exception e) {
                            Log.e("MobileAgent", e.toString());
                        }
                    }

                    public void onFailure(Throwable throwable) {
                        Log.i("MobileAgent", " onFailure"+throwable.toString());
                    }

                    @Override
                    public void onFinish() {
                        // The library calls onFinish once a request ends, whether it succeeded or
                        // failed, so this line logs for both outcomes.
                        Log.i("MobileAgent", "onFinish");
                    }

                    public void onSuccess(JSONObject jsonObject) {
                        Log.i("MobileAgent", "onSuccess ");
                    }


                });
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (JSONException e) {
            // A JSONException from building the payload ends the call after printing the trace;
            // nothing is queued or sent.
            e.printStackTrace();
        }
    }

    /**
     * Reports a page transition from fromPage to currentPage. Unlike Mview it needs no Activity
     * and sends on a single call; both strings must pass MobileHelper.IsValidReqString or the call
     * returns with no log entry.
     */
    public static void appPage(Context context, String fromPage, String currentPage)
    {
        mContext = context.getApplicationContext();

        if(MobileHelper.Init(mContext)==false)
        {
            return;
        }

        // Validation comes after this call, so a rejected event has still run Init and the time
        // sync.
        MobileHelper.syncTimeStamp(mContext);

        if(false==MobileHelper.IsValidReqString(fromPage))  //进行合法性判断
        {
            return;
        }

        if(false==MobileHelper.IsValidReqString(currentPage))  //进行合法性判断
        {
            return;
        }

        JSONObject httpParams = new JSONObject();
        // activity here is the simple class name of the application context stored above, not of
        // the caller's context, so every page event carries the same value.
        String activityName = mContext.getClass().getSimpleName();

        try {
            httpParams.put("activity", activityName);

            // Both page strings go through MobileHelper.reqStringBuilder before being stored; only
            // the converted values reach the payload.
            httpParams.put("fromPage",MobileHelper.reqStringBuilder(fromPage));
            httpParams.put("currentPage",MobileHelper.reqStringBuilder(currentPage));

            // sid is read as Mview last left it; this method never starts a new session.
            httpParams.put("sid", MobileHelper.sid);

            httpParams.put("cid", MobileHelper.cid);
            httpParams.put("uid", MobileHelper.uid);
            httpParams.put("gid", MobileHelper.gid);
            httpParams.put("channel", MobileHelper.channel);
            httpParams.put("version", MobileHelper.app_version);
            httpParams.put("timestamp", String.valueOf((long)(MobileHelper.getTime() / 1000.0)));
            httpParams.remove("callback");
            // String.valueOf(true) puts the text "true" in ignore_domain.
            httpParams.put("ignore_domain", String.valueOf(true));
            httpParams.put("store", String.valueOf(1));

            String reqUrl = MobileHelper.domain+"/appPage.do";
            // Same queue-or-post rule as Mview: post now only with a network and either Wi-Fi or
            // the by_return policy.
            if(!MobileHelper.isNetworkAvailable(mContext)
                    || (MobileHelper.isNetworkAvailable(mContext)
                    && !MobileHelper.isWiFiAvailable(mContext)
                    && MobileHelper.report_policy!= MobileHelper.reportType.by_return))
            {
                /*请求暂不发送，放入内存请求队列*/
                JSONObject json = new JSONObject();
                try {
                    json.put("domain", reqUrl);
                    json.put("params", httpParams.toString());
                    // Page events join the same queue as every other event type, in the same
                    // domain and params shape.
                    MobileHelper.requests.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            try{
                StringEntity entity = new StringEntity(httpParams.toString(), "UTF-8");
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                // Posted asynchronously with the shared client; the handler only logs.
                MobileAgent.post(mContext, reqUrl, entity, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        try {
                            Log.i("MobileAgent", response.toString());
                        } catch (Exception e) {
                            Log.e("MobileAgent", e.toString());
                        }
                    }

                    public void onFailure(Throwable throwable) {
                        Log.i("MobileAgent", " onFailure"+throwable.toString());
                    }

                    @Override
                    public void onFinish() {
                        Log.i("MobileAgent", "onFinish");
                    }

                    public void onSuccess(JSONObject jsonObject) {
                        Log.i("MobileAgent", "onSuccess ");
                    }

                });
            }catch (Exception e){
                // A failure while building the entity leaves the event neither posted nor queued.
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports an app exit with an exit type and the page it happened on, following the same
     * validate, build, then queue-or-post sequence as appPage against the appExit.do path.
     */
    public static void appExit(Context context, String exitType, String exitPage)
    {
        mContext = context.getApplicationContext();

        if(MobileHelper.Init(mContext)==false)
        {
            return;
        }

        MobileHelper.syncTimeStamp(mContext);

        // Each parameter is checked separately in order; the first invalid one ends the call with
        // nothing recorded.
        if(false==MobileHelper.IsValidReqString(exitType))  //进行合法性判断
        {
            return;
        }

        if(false==MobileHelper.IsValidReqString(exitPage))  //进行合法性判断
        {
            return;
        }

        JSONObject httpParams = new JSONObject();
        String activityName = mContext.getClass().getSimpleName();

        try {
            httpParams.put("activity", activityName);

            // Both exit fields are converted by MobileHelper.reqStringBuilder before being stored.
            httpParams.put("exitType",MobileHelper.reqStringBuilder(exitType));
            httpParams.put("exitPage",MobileHelper.reqStringBuilder(exitPage));

            httpParams.put("sid", MobileHelper.sid);

            httpParams.put("cid", MobileHelper.cid);
            httpParams.put("uid", MobileHelper.uid);
            httpParams.put("gid", MobileHelper.gid);
            httpParams.put("channel", MobileHelper.channel);
            httpParams.put("version", MobileHelper.app_version);
            httpParams.put("timestamp", String.valueOf((long)(MobileHelper.getTime() / 1000.0)));
            httpParams.remove("callback");
            httpParams.put("ignore_domain", String.valueOf(true));
            httpParams.put("store", String.valueOf(1));

            // Same domain prefix as the other events; only the path differs.
            String reqUrl = MobileHelper.domain+"/appExit.do";
            // Exit events are subject to the same network test, so one raised without Wi-Fi under
            // a policy other than by_return stays in the queue.
            if(!MobileHelper.isNetworkAvailable(mContext)
                    || (MobileHelper.isNetworkAvailable(mContext)
                    && !MobileHelper.isWiFiAvailable(mContext)
                    && MobileHelper.report_policy!= MobileHelper.reportType.by_return))
            {
                /*请求暂不发送，放入内存请求队列*/
                JSONObject json = new JSONObject();
                try {
                    json.put("domain", reqUrl);
                    json.put("params", httpParams.toString());
                    MobileHelper.requests.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            try{
                StringEntity entity = new StringEntity(httpParams.toString(), "UTF-8");
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                // The call returns immediately; whether the exit report reaches the server is only
                // visible in the log output of the handler.
                MobileAgent.post(mContext, reqUrl, entity, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        try {
                            Log.i("MobileAgent", response.toString());
                        } catch (Exception e) {
                            Log.e("MobileAgent", e.toString());
                        }
                    }

                    public void onFailure(Throwable throwable) {
                        Log.i("MobileAgent", " onFailure"+throwable.toString());
                    }

                    @Override
                    public void onFinish() {
                        Log.i("MobileAgent", "onFinish");
                    }

                    public void onSuccess(JSONObject jsonObject) {
                        Log.i("MobileAgent", "onSuccess ");
                    }

                });
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports an app start with install channel, sversion, osversion and start type; all four must
     * pass validation, checked in that order, and the first failure returns without sending.
     */
    public static void appStart(Context context, String installChannel, String sversion, String osversion, String startType)
    {
        mContext = context.getApplicationContext();

        if(MobileHelper.Init(mContext)==false)
        {
            return;
        }

        MobileHelper.syncTimeStamp(mContext);

        if(false==MobileHelper.IsValidReqString(installChannel))  //进行合法性判断
        {
            return;
        }

        if(false==MobileHelper.IsValidReqString(sversion))  //进行合法性判断
        {
            return;
        }

        if(false==MobileHelper.IsValidReqString(osversion))  //进行合法性判断
        {
            return;
        }

        if(false==MobileHelper.IsValidReqString(startType))  //进行合法性判断
        {
            return;
        }

        JSONObject httpParams = new JSONObject();
        String activityName = mContext.getClass().getSimpleName();

        try {
            httpParams.put("activity", activityName);

            // installChannel is sent as its own key, separate from channel, which comes from
            // MobileHelper.channel.
            httpParams.put("installChannel",MobileHelper.reqStringBuilder(installChannel));
            httpParams.put("sversion",MobileHelper.reqStringBuilder(sversion));
            httpParams.put("osversion",MobileHelper.reqStringBuilder(osversion));
            httpParams.put("startType",MobileHelper.reqStringBuilder(startType));

            // Unlike Mview, a start event never creates a session id; it sends whatever sid
            // currently holds.
            httpParams.put("sid", MobileHelper.sid);

            httpParams.put("cid", MobileHelper.cid);
            httpParams.put("uid", MobileHelper.uid);
            httpParams.put("gid", MobileHelper.gid);
            httpParams.put("channel", MobileHelper.channel);
            httpParams.put("version", MobileHelper.app_version);
            httpParams.put("timestamp", String.valueOf((long)(MobileHelper.getTime() / 1000.0)));
            httpParams.remove("callback");
            httpParams.put("ignore_domain", String.valueOf(true));
            httpParams.put("store", String.valueOf(1));

            // Start events go to the appStart.do path under the same domain.
            String reqUrl = MobileHelper.domain+"/appStart.do";
            // Same queue-or-post rule as the other events.
            if(!MobileHelper.isNetworkAvailable(mContext)
                    || (MobileHelper.isNetworkAvailable(mContext)
                    && !MobileHelper.isWiFiAvailable(mContext)
                    && MobileHelper.report_policy!= MobileHelper.reportType.by_return))
            {
                /*请求暂不发送，放入内存请求队列*/
                JSONObject json = new JSONObject();
                try {
                    json.put("domain", reqUrl);
                    json.put("params", httpParams.toString());
                    MobileHelper.requests.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            try{
                StringEntity entity = new StringEntity(httpParams.toString(), "UTF-8");
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                // Posted asynchronously; the handler callbacks only log.
                MobileAgent.post(mContext, reqUrl, entity, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        try {
                            Log.i("MobileAgent", response.toString());
                        } catch (Exception e) {
                            Log.e("MobileAgent", e.toString());
                        }
                    }

                    public void onFailure(Throwable throwable) {
                        Log.i("MobileAgent", " onFailure"+throwable.toString());
                    }

                    @Override
                    public void onFinish() {
                        Log.i("MobileAgent", "onFinish");
                    }

                    public void onSuccess(JSONObject jsonObject) {
                        Log.i("MobileAgent", "onSuccess ");
                    }

                });
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a scenario event built from scenName, scenEvent and scenInfo, each validated and
     * converted the same way as the other string parameters.
     */
    public static void appScenario(Context context, String scenName, String scenEvent, String scenInfo)
    {
        mContext = context.getApplicationContext();

        if(MobileHelper.Init(mContext)==false)
        {
            return;
        }

        MobileHelper.syncTimeStamp(mContext);

        if(false==MobileHelper.IsValidReqString(scenName))  //进行合法性判断
        {
            return;
        }

        if(false==MobileHelper.IsValidReqString(scenEvent))  //进行合法性判断
        {
            return;
        }

        // scenInfo is checked last, so an invalid scenInfo still returns only after the first two
        // passed.
        if(false==MobileHelper.IsValidReqString(scenInfo))  //进行合法性判断
        {
            return;
        }

        JSONObject httpParams = new JSONObject();
        String activityName = mContext.getClass().getSimpleName();

        try {
            httpParams.put("activity", activityName);

            // All three scenario fields are converted by MobileHelper.reqStringBuilder before
            // being stored.
            httpParams.put("scenName",MobileHelper.reqStringBuilder(scenName));
            httpParams.put("scenEvent",MobileHelper.reqStringBuilder(scenEvent));
            httpParams.put("scenInfo",MobileHelper.reqStringBuilder(scenInfo));

            httpParams.put("sid", MobileHelper.sid);

            httpParams.put("cid", MobileHelper.cid);
            httpParams.put("uid", MobileHelper.uid);
            httpParams.put("gid", MobileHelper.gid);
            httpParams.put("channel", MobileHelper.channel);
            httpParams.put("version", MobileHelper.app_version);
            httpParams.put("timestamp", String.valueOf((long)(MobileHelper.getTime() / 1000.0)));
            httpParams.remove("callback");
            httpParams.put("ignore_domain", String.valueOf(true));
            httpParams.put("store", String.valueOf(1));

            // Scenario events go to the appScenario.do path.
            String reqUrl = MobileHelper.domain+"/appScenario.do";
            // Same queue-or-post rule as the other events.
            if(!MobileHelper.isNetworkAvailable(mContext)
                    || (MobileHelper.isNetworkAvailable(mContext)
                    && !MobileHelper.isWiFiAvailable(mContext)
                    && MobileHelper.report_policy!= MobileHelper.reportType.by_return))
            {
                /*请求暂不发送，放入内存请求队列*/
                JSONObject json = new JSONObject();
                try {
                    json.put("domain", reqUrl);
                    json.put("params", httpParams.toString());
                    MobileHelper.requests.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            try{
                StringEntity entity = new StringEntity(httpParams.toString(), "UTF-8");
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                // Posted asynchronously; the handler callbacks only log.
                MobileAgent.post(mContext, reqUrl, entity, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        try {
                            Log.i("MobileAgent", response.toString());
                        } catch (Exception e) {
                            Log.e("MobileAgent", e.toString());
                        }
                    }

                    public void onFailure(Throwable throwable) {
                        Log.i("MobileAgent", " onFailure"+throwable.toString());
                    }

                    @Override
                    public void onFinish() {
                        Log.i("MobileAgent", "onFinish");
                    }

                    public void onSuccess(JSONObject jsonObject) {
                        Log.i("MobileAgent", "onSuccess ");
                    }

                });
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports an operation on a page with its name and result. currentPage here is only a payload
     * field and changes neither sid nor eventTimeMap.
     */
    public static void appOper(Context context, String currentPage, String operName, String operResult)
    {
        mContext = context.getApplicationContext();

        if(MobileHelper.Init(mContext)==false)
        {
            return;
        }

        MobileHelper.syncTimeStamp(mContext);

        if(false==MobileHelper.IsValidReqString(currentPage))  //进行合法性判断
        {
            return;
        }

        if(false==MobileHelper.IsValidReqString(operName))  //进行合法性判断
        {
            return;
        }

        if(false==MobileHelper.IsValidReqString(operResult))  //进行合法性判断
        {
            return;
        }

        JSONObject httpParams = new JSONObject();
        String activityName = mContext.getClass().getSimpleName();

        try {
            httpParams.put("activity", activityName);

            // The three operation fields are converted by MobileHelper.reqStringBuilder before
            // being stored.
            httpParams.put("currentPage",MobileHelper.reqStringBuilder(currentPage));
            httpParams.put("operName",MobileHelper.reqStringBuilder(operName));
            httpParams.put("operResult",MobileHelper.reqStringBuilder(operResult));

            httpParams.put("sid", MobileHelper.sid);

            httpParams.put("cid", MobileHelper.cid);
            httpParams.put("uid", MobileHelper.uid);
            httpParams.put("gid", MobileHelper.gid);
            httpParams.put("channel", MobileHelper.channel);
            httpParams.put("version", MobileHelper.app_version);
            httpParams.put("timestamp", String.valueOf((long)(MobileHelper.getTime() / 1000.0)));
            httpParams.remove("callback");
            httpParams.put("ignore_domain", String.valueOf(true));
            httpParams.put("store", String.valueOf(1));

            // Operation events go to the appOper.do path.
            String reqUrl = MobileHelper.domain+"/appOper.do";
            // Same queue-or-post rule as the other events.
            if(!MobileHelper.isNetworkAvailable(mContext)
                    || (MobileHelper.isNetworkAvailable(mContext)
                    && !MobileHelper.isWiFiAvailable(mContext)
                    && MobileHelper.report_policy!= MobileHelper.reportType.by_return))
            {
                /*请求暂不发送，放入内存请求队列*/
                JSONObject json = new JSONObject();
                try {
                    json.put("domain", reqUrl);
                    json.put("params", httpParams.toString());
                    MobileHelper.requests.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            try{
                StringEntity entity = new StringEntity(httpParams.toString(), "UTF-8");
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                // Posted asynchronously; the handler callbacks only log.
                MobileAgent.post(mContext, reqUrl, entity, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        try {
                            Log.i("MobileAgent", response.toString());
                        } catch (Exception e) {
                            Log.e("MobileAgent", e.toString());
                        }
                    }

                    public void onFailure(Throwable throwable) {
                        Log.i("MobileAgent", " onFailure"+throwable.toString());
                    }

                    @Override
                    public void onFinish() {
                        Log.i("MobileAgent", "onFinish");
                    }

                    public void onSuccess(JSONObject jsonObject) {
                        Log.i("MobileAgent", "onSuccess ");
                    }


                });
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a single error text under errorStack, validated and converted like the other string
     * parameters, with the same shared identifiers and queue-or-post rule.
     */
    public static void appError(Context context, String errorStack)
    {
        mContext = context.getApplicationContext();

        if(MobileHelper.Init(mContext)==false)
        {
            return;
        }

        MobileHelper.syncTimeStamp(mContext);

        // An errorStack rejected by IsValidReqString is dropped with no log entry.
        if(false==MobileHelper.IsValidReqString(errorStack))  //进行合法性判断
        {
            return;
        }

        JSONObject httpParams = new JSONObject();
        String activityName = mContext.getClass().getSimpleName();

        try {
            httpParams.put("activity", activityName);
            // The error text is converted by MobileHelper.reqStringBuilder before it is stored.
            httpParams.put("errorStack",MobileHelper.reqStringBuilder(errorStack));
            httpParams.put("sid", MobileHelper.sid);
            httpParams.put("cid", MobileHelper.cid);
            httpParams.put("uid", MobileHelper.uid);
            httpParams.put("gid", MobileHelper.gid);
            httpParams.put("channel", MobileHelper.channel);
            httpParams.put("version", MobileHelper.app_version);
            httpParams.put("timestamp", String.valueOf((long)(MobileHelper.getTime() / 1000.0)));
            httpParams.remove("callback");
            httpParams.put("ignore_domain", String.valueOf(true));
            httpParams.put("store", String.valueOf(1));

            // Error events go to the appError.do path.
            String reqUrl = MobileHelper.domain+"/appError.do";
            // Same queue-or-post rule as the other events, so an error raised without Wi-Fi under
            // a policy other than by_return waits in the queue.
            if(!MobileHelper.isNetworkAvailable(mContext)
                    || (MobileHelper.isNetworkAvailable(mContext)
                    && !MobileHelper.isWiFiAvailable(mContext)
                    && MobileHelper.report_policy!= MobileHelper.reportType.by_return))
            {
                /*请求暂不发送，放入内存请求队列*/
                JSONObject json = new JSONObject();
                try {
                    json.put("domain", reqUrl);
                    json.put("params", httpParams.toString());
                    MobileHelper.requests.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            try{
                StringEntity entity = new StringEntity(httpParams.toString(), "UTF-8");
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                // Posted asynchronously; the handler callbacks only log.
                MobileAgent.post(mContext, reqUrl, entity, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        try {
                            Log.i("MobileAgent", response.toString());
                        } catch (Exception e) {
                            Log.e("MobileAgent", e.toString());
                        }
                    }

                    public void onFailure(Throwable throwable) {
                        Log.i("MobileAgent", " onFailure"+throwable.toString());
                    }

                    @Override
                    public void onFinish() {
                        Log.i("MobileAgent", "onFinish");
                    }

                    public void onSuccess(JSONObject jsonObject) {
                        Log.i("MobileAgent", "onSuccess ");
                    }


                });
            }catch (Exception e){
                // An entity that cannot be built leaves the error event neither posted nor queued.
                e.printStackTrace();
            }

        } catch (JSONException e) {
            // A JSONException from building the payload ends the call after printing the trace.
            e.printStackTrace();
        }

    }


}
