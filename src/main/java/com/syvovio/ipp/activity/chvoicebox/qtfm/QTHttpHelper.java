/*
 * Builds request URLs for a media catalogue service and sends them through HttpTasks, returning
 * each response body as a raw string. A caller first gets an access token from getToken. It then
 * either passes that token as a parameter to getMediaCenterList or getDBCategories, or fills one
 * of the public format templates and sends it with getRequest. The single instance holds only
 * constant strings, so the calls share no mutable state.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm;

import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.http.StatusCodeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class QTHttpHelper {
    private final  String HTTP_HEADER = "http://";

    /**
     * BASE_URL goes through CloudSetting.url once, when the instance is built, and each endpoint
     * below is concatenated onto it; the request methods pass the full URL through
     * CloudSetting.url again before sending.
     */
    private final String BASE_URL = CloudSetting.url("https://api.open.qingting.fm");

    private static QTHttpHelper instance = null;
    /**
     * The grant type travels in the query string, while getToken sends the client id and secret as
     * POST form fields.
     */
    private final String GET_TOKEN = BASE_URL + "/access?&grant_type=client_credentials";
    private final String GET_MEDIA_CENTER_LIST = BASE_URL + "/v6/media/mediacenterlist?";
    private final String GET_DB_CATEGORIES = BASE_URL + "/v6/media/categories?";

    /**
     * Public templates are meant for String.format: the placeholders fill path segments in order
     * and the access token always comes last, e.g. GET_DB_PROGRAM with "123" and token t yields
     * .../channelondemands/123?access_token=t.
     */
    public final String GET_RECOMMENDS = BASE_URL + "/v6/media/recommends/guides/section/%s?access_token=%s";
    public final String SEARCH = BASE_URL + "/search/%s/type/%s?access_token=%s";
    public final String GET_SUB_CATEGORIES = BASE_URL + "/v6/media/categories/%s?access_token=%s";

    /**
     * Placeholders in order: category id, page number, page size, token; the subcategory variant
     * adds an attr value right after the category id.
     */
    public final String GET_ALL_CHANNELS = BASE_URL + "/v6/media/categories/%s/channels/order/0/curpage/%s/pagesize/%s?access_token=%s";
    public final String GET_CHANNELS_BY_SUBCATEGORY = BASE_URL + "/v6/media/categories/%s/channels/order/0/attr/%s/curpage/%s/pagesize/%s?access_token=%s";
    public final String GET_DB_PROGRAM_LIST = BASE_URL + "/v6/media/channelondemands/%s/programs/curpage/%s/pagesize/%s?access_token=%s";
    public final String GET_DB_PROGRAM = BASE_URL + "/v6/media/channelondemands/%s?access_token=%s";

    public final String GET_ZB_CATEGORIES = BASE_URL + "/v6/media/podcasters/attributes?access_token=%s";
    /**
     * Channel id, then three path segments after /day/, then the token.
     */
    public final String GET_DT_PROGRAM_LIST = BASE_URL + "/v6/media/channellives/%s/programs/day/%s/%s/%s?access_token=%s";



    private QTHttpHelper() {
    }

    /**
     * Created on the first call and reused by every later call.
     */
    public static QTHttpHelper getInstance() {
        if (instance == null) {
            instance = new QTHttpHelper();
        }
        return instance;
    }

    /**
     * Returns the whole response body; getting the token out of it is left to the caller.
     */
    public String getToken() throws StatusCodeException, IOException {
        List<BasicNameValuePair> params = new ArrayList<>(2);
        params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
        params.add(new BasicNameValuePair("client_secret", "YOUR_CLIENT_SECRET"));
        return new HttpTasks().post(CloudSetting.url(GET_TOKEN), params);
    }

    /**
     * Unlike getRequest, this and getDBCategories send the token as a parameter map instead of
     * embedding it in a formatted URL.
     */
    public String getMediaCenterList(String token) throws StatusCodeException, IOException {
        HttpTasks httpTasks = new HttpTasks();
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        return httpTasks.get(CloudSetting.url(GET_MEDIA_CENTER_LIST), params);
    }

    public String getDBCategories(String token) throws StatusCodeException, IOException {
        HttpTasks httpTasks = new HttpTasks();
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        return httpTasks.get(CloudSetting.url(GET_DB_CATEGORIES),params);
    }

    /**
     * Expects a URL already filled from a template and passes any extra params on to HttpTasks.get
     * unchanged.
     */
    public String getRequest(String url, Object... params) throws StatusCodeException, IOException {
        return new HttpTasks().get(CloudSetting.url(url), params);
    }

    public String getHTTP_HEADER() {
        return HTTP_HEADER;
    }

}
