/*
 * Sends HTTP GET and POST requests through the Apache HttpClient and reports each outcome through
 * a callback. The constructor sets the timeouts, redirect following and user agent once, and every
 * request made through the same object shares that client. doGet and doPost each start a new
 * thread, build the request, add headers from a JSON object string and execute it. They call
 * onSuccess with the body for status 200 and otherwise call onFailure with a status line or a
 * fixed message, so callbacks run on that background thread, not the caller's.
 */
package com.syvovio.chmobile.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtil {
	/**
	 * Shared by all requests of this object, so the constructor's settings apply to each one.
	 */
	private HttpClient httpClient;
	
	public HttpClientUtil(int ouTimeOut) { 
		//设置组件参数
		HttpParams httpParams = new BasicHttpParams();
		// The value is in milliseconds and capped at one minute: 90000 becomes 60000 while 5000
		// stays; 0 passes unchanged, and HttpClient reads 0 as no timeout.
		if (ouTimeOut > 60*1000) {
			ouTimeOut = 60*1000;
		}
		//设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams,  ouTimeOut);
		// The same value limits both opening the connection and waiting between socket reads.
		HttpConnectionParams.setSoTimeout(httpParams, ouTimeOut);

		HttpClientParams.setRedirecting(httpParams, true);
		//设置 userAgent  
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";  
		HttpProtocolParams.setUserAgent(httpParams, userAgent);  
		
		//创建一个 HTTP 客户端  
		this.httpClient = new DefaultHttpClient(httpParams);
	}

	/**
	 * Implemented by callers to receive the response body or an error text; both methods run on
	 * the request's own thread.
	 */
	public interface HttpClientCallBack {
		public void onSuccess(String result);
		public void onFailure(String result);
	}
	
	public void doGet(final String url, final String header, final String contentType, final String dataCharset, final HttpClientCallBack httpClientCallBack) {
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					//创建 GET 方法实例  
					HttpGet httpGet = new HttpGet(url);
					// header holds a JSON object such as {"X-Token":"abc"}, and each key becomes
					// one header; an empty string skips this, and malformed JSON is printed while
					// the request still goes out without those headers.
					if (!"".equals(header)) {
						try {
							JSONObject jsonHeader = new JSONObject(header);
							Iterator<?> itHeader = jsonHeader.keys();
							while (itHeader.hasNext()) {
								String key = (String) itHeader.next();
								httpGet.addHeader(key, jsonHeader.getString(key));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Content-Type is sent on the GET request exactly as the caller gives it.
					httpGet.addHeader("Content-Type", contentType);
					
					// Only status 200 counts as success, so other 2xx codes such as 204 go to
					// onFailure; the body is decoded with dataCharset.
					HttpResponse response = httpClient.execute(httpGet);
					//判断返回的状态码，为 200 时表示请求成功  
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						//使用 getEntity 方法获得返回结果  
						httpClientCallBack.onSuccess(EntityUtils.toString(response.getEntity(), dataCharset));
					} else{
						// The body of a non-200 response is consumed so the connection is
						// released, then the status line is reported, e.g. "Error Response:
						// HTTP/1.1 404 Not Found".
						if (response.getEntity() != null) response.getEntity().consumeContent();
						httpClientCallBack.onFailure("Error Response: " + response.getStatusLine().toString());
					}
				} catch (ClientProtocolException e) {
					// Caught before IOException, its superclass, so that this more specific
					// message can be reached.
					httpClientCallBack.onFailure("客户端提交的请求，不符合HTTP协议");
					e.printStackTrace();
				} catch (IOException e) {
					// Every other IOException lands here, not only timeouts, for example an
					// unreachable host.
					httpClientCallBack.onFailure("Socket读写超时");
					e.printStackTrace();
				} catch (Exception e) {
					httpClientCallBack.onFailure("程序内部异常");
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 
	 * @param url
	 * @param header
	 * @param contentType
	 * @param data
	 * @param dataCharset
	 * @param httpClientCallBack
	 */
	public void doPost(final String url, final String header, final String contentType, final String data, final String dataCharset, final HttpClientCallBack httpClientCallBack) {
		new Thread(new Runnable(){

			@Override
			public void run() {
				//创建 POST 方法实例  
				HttpPost httpPost = new HttpPost(url);
				try {
					if (!"".equals(header)) {
						try {
							JSONObject jsonHeader = new JSONObject(header);
							Iterator<?> itHeader = jsonHeader.keys();
							while (itHeader.hasNext()) {
								String key = (String) itHeader.next();
								httpPost.addHeader(key, jsonHeader.getString(key));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The match ignores case but must be exact, so a content type that already
					// carries a charset parameter takes the raw-string branch below.
					if (contentType.equalsIgnoreCase("application/x-www-form-urlencoded")) {
						// 使用 NameValuePair 来保存要传递的 Post 参数  
						String[] arData = data.split("&");
						List<NameValuePair> postParams = new ArrayList<NameValuePair>();
						for (String param : arData) {
							// 只按第一个 "=" 拆分，值中可含 "="，也可为空
							String[] arParam = param.split("=", 2);
							String name = arParam[0];
							String value = arParam.length > 1 ? arParam[1] : "";
							postParams.add(new BasicNameValuePair(name, value));
						}
						// 设置请求参数  
						httpPost.addHeader("Content-Type", contentType+"; charset="+dataCharset);
						httpPost.setEntity(new UrlEncodedFormEntity(postParams, dataCharset));
					} else {
						httpPost.addHeader("Content-Type", contentType);
						// Any other content type sends data unchanged as the body, encoded in
						// dataCharset.
						httpPost.setEntity(new StringEntity(data, dataCharset));
					}
					//发送 POST 请求  
					HttpResponse response = httpClient.execute(httpPost);
					//获取服务器端返回的状态码，为 200 时表示请求已成功  
					if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						//使用 getEntity 方法获得返回结果  
						httpClientCallBack.onSuccess(EntityUtils.toString(response.getEntity(), dataCharset));
					} else{
						// Status handling matches doGet: only 200 reaches onSuccess, and
						// dataCharset decodes the response just as it encoded the request.
						if (response.getEntity() != null) response.getEntity().consumeContent();
						httpClientCallBack.onFailure("Error Response: " + response.getStatusLine().toString());
					}
				} catch (ClientProtocolException e) {
					httpClientCallBack.onFailure("客户端提交的请求，不符合HTTP协议");
					e.printStackTrace();
				} catch (IOException e) {
					httpClientCallBack.onFailure("Socket读写超时");
					e.printStackTrace();
				} catch (Exception e) {
					httpClientCallBack.onFailure("程序内部异常");
					e.printStackTrace();
				}
			}
		}).start();
	}
}
