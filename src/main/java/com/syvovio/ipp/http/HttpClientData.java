/*
 * Keeps one process-wide cookie: setCookie stores the first cookie of a CookieStore only while
 * none is held yet, getCookie returns a clone of it or null, and setUserKey builds a new
 * HttpsCookie that takes its name, value, domain and path when one is held.
 */
package com.syvovio.ipp.http;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpClientData {
	private static final String TAG = "HttpClientInfo";
	private static BasicClientCookie cookie;
	public synchronized static void setCookie(CookieStore cookieStore) {
		if(null != cookie){
			return;
		}
		List<Cookie> cookies = cookieStore.getCookies();
		if (cookies == null || cookies.isEmpty()) {
			return;
		}
		// The cast fails with ClassCastException if the store's first cookie is some other Cookie
		// type.
		cookie = (BasicClientCookie) cookies.get(0);
	}

	public static Cookie getCookie() {
		if (null == cookie) {
			if (null == cookie) {
				return null;
			}
		}
		try {
			// Returns a clone so that callers cannot change the shared cookie.
			return (Cookie) cookie.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setUserKey(String userName, String userKey, String sex) {
		HttpsCookie httpsCook = createLocalCookie(cookie);
		httpsCook.setUserName(userName);
	}


	private static HttpsCookie createLocalCookie(BasicClientCookie httpcok) {
		HttpsCookie lcook = new HttpsCookie();
		if (null != httpcok) {
			lcook.setName(httpcok.getName());// name
			lcook.setValue(httpcok.getValue());// value
			lcook.setDomain(httpcok.getDomain());// domain
			lcook.setPath(httpcok.getPath());// path
		}
		return lcook;
	}
}
