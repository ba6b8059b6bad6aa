/*
 * Lets a page in a CHWebView use the network: it reports the connection type, checks reachability
 * with a GET, and runs GET or POST requests whose outcome goes back to page script. Each result is
 * packed into JSON with isSuccess, the caller's successKey and failKey, and either result or msg.
 * That JSON is posted to the WebView's thread and run as a javascript: URL that calls
 * commonCallback, after escapeScriptUrl has encoded it. isJsonStr decides whether a response body
 * is embedded as an object or as a string.
 */
package com.syvovio.chmobile.intf.net;

import com.syvovio.ipp.http.CloudSetting;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.utils.HttpClientUtil;
import com.syvovio.chmobile.utils.HttpVolleryUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 网络相关功能
 *
 */
public class ChNativeNet implements IChNativeNet {
	/**
	 * Supplies the Context for system services and receives every commonCallback script; the
	 * constructor dereferences it, so it must not be null.
	 */
	private CHWebView nativeWebView = null;
	/**
	 * Bound to the main looper, so messages sent to it are handled on the main thread.
	 */
	private CHHandler chHandler=null;

	public ChNativeNet(CHWebView webView) {
		nativeWebView = webView;
		chHandler =new CHHandler(nativeWebView,nativeWebView.getContext().getMainLooper()) ;
	}

	@Override
	public String getNetWorkType(){
		return HttpVolleryUtils.getNetWorkType(nativeWebView.getContext());
	}  
	
	@Override
	public void isNetWorkAvailable(final String successKey,final String failKey){
		// An exception while building the request is only printed, and no callback reaches the
		// page.
		try {
			String url=CloudSetting.url("http://www.weather.com.cn/adat/cityinfo/101010100.html");
			HttpClientUtil nwt=new HttpClientUtil(20*1000);
			final JSONObject result = new JSONObject();
			nwt.doGet(url, "", " text/html", "utf-8", new HttpClientUtil.HttpClientCallBack() {
				// Unlike networkRequest, this reply is sent even when successKey or failKey is
				// empty.
				public void onSuccess(String s) {
					try {
						JSONObject res = new JSONObject();
						res.put("msg","网络可用");
						res.put("available",true);
						result.put("isSuccess", true);
						result.put("successKey", successKey);
						result.put("failKey", failKey);
						result.put("result", res);
						// post runs loadUrl on the WebView's own thread, where WebView methods
						// must be called.
						nativeWebView.post(new Runnable() {
							@Override
							public void run() {
								nativeWebView.loadUrl(escapeScriptUrl("javascript:commonCallback(" + result.toString() + ");"));
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Any failure of the probe is reported as available=false, and the error text e is
				// not passed on.
				public void onFailure(String e) {
					try {
						JSONObject res = new JSONObject();
						res.put("msg","网络不可用");
						res.put("available",false);
						result.put("isSuccess", false);
						result.put("successKey", successKey);
						result.put("failKey", failKey);
						result.put("result", res);
						nativeWebView.post(new Runnable() {
							@Override
							public void run() {
								nativeWebView.loadUrl(escapeScriptUrl("javascript:commonCallback(" + result.toString() + ");"));
							}
						});
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void networkRequest(int timeoutMills,
			   String methodType, String requestEncoding,
			   String responseEncoding,String param,String contentType, String url,
			   final String successKey,final String failKey){
		HttpClientUtil httpClientUtil = new HttpClientUtil(timeoutMills);	
		// The match ignores case, so "post" also selects POST; any method other than POST or GET
		// sends nothing and gets no callback.
		if(methodType.toUpperCase().equals("POST")){
			httpClientUtil.doPost(url, param, contentType,
					requestEncoding,responseEncoding,
					new HttpClientUtil.HttpClientCallBack() {
				@Override
				public void onSuccess(String s) {
					// An empty successKey stops the page callback, but the request has still been
					// sent.
					if (!"".equals(successKey)) {
						JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", true);
							result.put("successKey", successKey);
							result.put("failKey", failKey);
							// A body that parses as a JSON object is embedded as an object, so
							// {"a":1} gives result:{"a":1}. Anything else, such as plain text or
							// an array, is stored as a string: ok gives result:"ok".
							if (isJsonStr(s)) {
								JSONObject a = new JSONObject(s);
								result.put("result", a);
							} else {
								result.put("result", s);
							}
							
							nativeWebView.post(new Runnable() {
								@Override
								public void run() {
									nativeWebView.loadUrl(escapeScriptUrl("javascript:commonCallback(" + result + ")"));
								}
								
								});	
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(String e) {
					// An empty failKey stops the failure callback; otherwise msg holds the error
					// text, or a fixed default when that is null.
					if (!"".equals(failKey)) {
						JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", false);
							result.put("failKey", failKey);
							result.put("successKey", successKey);
							if(e != null){
								result.put("msg", e);
							}else{
								result.put("msg", "网络请求异常");
							}
							nativeWebView.post(new Runnable() {
								@Override
								public void run() {
									nativeWebView.loadUrl(escapeScriptUrl("javascript:commonCallback(" + result + ")"));
								}
								});
							
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}else if(methodType.toUpperCase().equals("GET")){
			httpClientUtil.doGet(url,param,contentType,responseEncoding, new HttpClientUtil.HttpClientCallBack() {
				@Override
				public void onSuccess(String s) {
					if (!"".equals(successKey)) {
						JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", true);
							result.put("successKey", successKey);
							result.put("failKey", failKey);
							if (isJsonStr(s)) {
								JSONObject a = new JSONObject(s);
								result.put("result", a);
							} else {
								result.put("result", s);
							}
							nativeWebView.post(new Runnable() {
								@Override
								public void run() {
									nativeWebView.loadUrl(escapeScriptUrl("javascript:commonCallback(" + result + ")"));
								}
								});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(String e) {
					if (!"".equals(failKey)) {
						JSONObject result = new JSONObject();
						try {
							result.put("isSuccess", false);
							result.put("failKey", failKey);
							result.put("successKey", successKey);
							if(e != null){
								result.put("msg", e);
							}else{
								result.put("msg", "网络请求异常");
							}
							nativeWebView.post(new Runnable() {
								@Override
								public void run() {
									nativeWebView.loadUrl(escapeScriptUrl("javascript:commonCallback(" + result + ")"));
								}
								});
							
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
		
	}
	/**
	 * WebView percent-decodes a javascript: URL before running it, so each literal % is encoded
	 * first: 50% becomes 50%25, which decodes back to 50%.
	 */
	private static String escapeScriptUrl(String scriptUrl) {
		return scriptUrl.replace("%", "%25");
	}
	/**
	 * True only when str parses as a JSON object; any JSONException gives false.
	 */
	private boolean isJsonStr(String str) {
		boolean isJson = false;
		try {
			new JSONObject(str);
			isJson = true;
		} catch (JSONException e) {
			isJson = false;
		}
		return isJson;
	}
	
	public static class CHHandler extends Handler{
		
		CHWebView webview = null;
		CHHandler(CHWebView webview,Looper loop) {
			super(loop);
			this.webview = webview;
		}
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (webview != null) 
			{
				// msg.obj must be a String holding the callback argument; any other type throws
				// ClassCastException.
				final String obj = (String) msg.obj;
				webview.post(new Runnable() {
					public void run() {
						String url = "javascript:commonCallback(" + obj+ ");";
						System.out.println("url="+url);
						webview.loadUrl(escapeScriptUrl(url));
					}
				});

			}
		}
	}
}
