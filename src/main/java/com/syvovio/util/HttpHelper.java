/*
 * Sends blocking HTTP requests with Apache HttpClient and turns JSON objects into query strings.
 * postText and getText each build their own client per call and shut its connection manager down
 * in finally, so no connection state carries over between calls. postText turns network failures
 * into a JSON error string, while getText passes every failure up to the caller. toQueryString
 * first calls removeEmptyValues to strip blank entries, then joins the remaining pairs.
 * TerminalInfoUtil also calls removeEmptyValues to drop blank MAC entries.
 */
package com.syvovio.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.syvovio.common.StatusCodes;

public class HttpHelper {

	/* 同步的post text数据提交 */
	public static String postText(String url, String postStr, String macaddress)
			throws Exception {

		// Only filled in the catch branches, where it becomes the returned error text.
		JSONObject jsonObjectReturn = new JSONObject();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Both limits are 3000 ms: SO_TIMEOUT bounds the wait for data on an open socket, and
		// CONNECTION_TIMEOUT bounds the wait to connect.
		httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
				3000);
		httpClient.getParams().setIntParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
		String strResponse = null;
		HttpPost httpPost = new HttpPost(url);
		try {
			StringEntity jsonEntity;
			String contentType = "text/plain";
			jsonEntity = new StringEntity(postStr, "utf-8");
			jsonEntity.setContentType(contentType);
			httpPost.setEntity(jsonEntity);
			// A null or empty macaddress adds no extra header.
			if (macaddress != null && !macaddress.equals(""))
				httpPost.addHeader("host", macaddress);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			strResponse = EntityUtils.toString(httpResponse.getEntity(), "utf-8").trim();

		} catch (MalformedURLException me) {
			// MalformedURLException and UnsupportedEncodingException are subclasses of
			// IOException, so all three branches behave alike. They return
			// {"result":"failed","message":ERROR_CODE_2001} instead of throwing, so callers must
			// inspect the returned text.
			me.printStackTrace();
			jsonObjectReturn.put("result", "failed");
			jsonObjectReturn.put("message", StatusCodes.ERROR_CODE_2001);
			strResponse = jsonObjectReturn.toString();
		} catch (UnsupportedEncodingException ue) {
			ue.printStackTrace();
			jsonObjectReturn.put("result", "failed");
			jsonObjectReturn.put("message", StatusCodes.ERROR_CODE_2001);
			strResponse = jsonObjectReturn.toString();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			jsonObjectReturn.put("result", "failed");
			jsonObjectReturn.put("message", StatusCodes.ERROR_CODE_2001);
			strResponse = jsonObjectReturn.toString();
		} catch (Exception e) {
			// Any other exception, such as a runtime one, reaches the caller unchanged.
			throw e;
		} finally {
			// Runs on both success and failure, so the per-call client never keeps a connection
			// open.
			httpPost.abort();
			httpClient.getConnectionManager().shutdown();
		}
		return strResponse;
	}

	/* 同步的get data获取 */
	public static String getText(String url, String args) throws Exception {

		// Unlike postText, no timeouts are set here, so waits follow the library defaults.
		DefaultHttpClient httpClient = new DefaultHttpClient();

		String strResponse = null;
		if (args != null && !args.equals("")) {
			url += "?" + args;
		}
		HttpGet httpGet = new HttpGet(url);
		try {

			HttpResponse httpResponse = httpClient.execute(httpGet);
			strResponse = EntityUtils.toString(httpResponse.getEntity(), "utf-8").trim();

		} catch (Exception e) {
			// Every failure propagates, unlike postText's error JSON.
			throw e;
		} finally {
			httpGet.abort();
			httpClient.getConnectionManager().shutdown();
		}
		return strResponse;
	}

	/**
	 * 去除JSONObject中为空的数据后,拼接成key=value形式的字符串
	 * 
	 * @param json
	 *            需要拼接的json
	 * 
	 * @return 拼接后的字符串
	 * **/
	public static String toQueryString(JSONObject json) {
		StringBuilder sb = new StringBuilder();
		// Runs before iteration so that blank values never reach the output.
		HttpHelper.removeEmptyValues(json);
		try {

			Iterator<?> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				// Numbers, booleans and nested JSON are written through their toString form.
				String value = String.valueOf(json.get(key));

				// '&' is added only while more keys remain, so there is no trailing separator;
				// e.g. {a:"1",b:""} yields "a=1".
				sb.append(key).append("=").append(value).append(
						iterator.hasNext() ? "&" : "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 去除JSONObject中的空数据
	 * 
	 * @param json
	 *            需要去除空数据的json
	 * **/
	public static void removeEmptyValues(JSONObject json) {
		Iterator<?> iterator = json.keys();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			try {
				// A non-string value makes the cast throw; the catch logs it and the entry is
				// kept.
				if (json.get(key) == null || "".equals((String) json.get(key))) {
					iterator.remove();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
