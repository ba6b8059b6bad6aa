/*
 * Sends the app's requests through one shared asynchronous HTTP client with an 8000 ms timeout.
 * get and post first encrypt the request text with CheckSign's AES routine and hex-encode the
 * result. get passes it as the json query parameter on NetConst.DEV_URL, and post sends it as the
 * body to the given path. post2 sends the JSON as UTF-8 text without encryption. Each response
 * goes to the caller's handler.
 */
package com.syvovio.ipp2.util;

import android.content.Context;

import com.syvovio.entity.CryptEntity;
import com.syvovio.handler.impl.CheckSign;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.chuser.init.CHInit;
import com.syvovio.util.Hex;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;

/**
 * 网络请求
 */
public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Taken once, when the class is first used, so CHInit must already hold its context by then;
	 * post and post2 fetch the context again at call time.
	 */
	private static Context context = CHInit.getInstance().getContext();
	/**
	 * aes 加密秘钥
	 */
	public static final byte key[] = {};

	static {
		// Applies to every request, since all methods share this one client.
		client.setTimeout(8000);
	}

	public static void get(String path, AsyncHttpResponseHandler responseHandler) {
		IPPLog.I("reqJson: " + path);
		CryptEntity cryptEntity = new CheckSign()
		.AesEncryptWhite(context, path.getBytes(), key);
		IPPLog.E("xiaoming\taes :" + cryptEntity.getMsg());
		String requestAes = null;
		// The encrypted bytes are used only when the routine reports SUCCESS.
		if("SUCCESS".equals(cryptEntity.getMsg())){
			byte[] param = cryptEntity.getParam();
			requestAes = Hex.encodeHexStr(param);
			IPPLog.V("requestJson_aes:" + requestAes);
		}
		String url = NetConst.DEV_URL + "?json=" + requestAes;
		IPPLog.I("reqUrl: " + url);
		client.get(url, responseHandler);
	}

	public static void post(String path, String json,
			AsyncHttpResponseHandler responseHandler) {
		IPPLog.I("reqUrl: " + path);
		IPPLog.I("reqJson: " + json);
		CryptEntity cryptEntity = new CheckSign().AesEncryptWhite(context, json.getBytes(), key);
		IPPLog.E("xiaoming\taes :" + cryptEntity.getMsg());
		String requestAes = null;
		if("SUCCESS".equals(cryptEntity.getMsg())){
			byte[] param = cryptEntity.getParam();
			requestAes = Hex.encodeHexStr(param);
			IPPLog.V("requestJson_aes:" + requestAes);
		}
		StringEntity stringEntity = null;
		try {
			// Wraps the hex text as the request body, labeled application/json.
			stringEntity = new StringEntity(requestAes);
			stringEntity.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(CHInit.getInstance().getContext(), path, stringEntity,null, responseHandler);
	}
	
	public static void post2(String path, String json,
			AsyncHttpResponseHandler responseHandler) {
		IPPLog.I("reqUrl: " + path);
		IPPLog.I("reqJson: " + json);
		StringEntity stringEntity = null;
		try {
			// Explicit UTF-8, so the body does not depend on the default charset.
			stringEntity = new StringEntity(json, "UTF-8");
			stringEntity.setContentType("application/json");
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		client.post(CHInit.getInstance().getContext(), path, stringEntity,null, responseHandler);
	}

}
