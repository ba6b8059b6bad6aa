/*
 * Posts JSON over HTTPS through one lazily built HttpClient that is shared across calls, and keeps
 * a session cookie in a static field. getHttpClient builds a PKCS12 keystore from two asset files
 * and registers http on port 80 and https on port 443 behind a thread-safe connection manager.
 * post sends the stored cookie and executes the request. It then merges any Set-Cookie value into
 * the stored cookie through saveCookie before reading the body. Both the client and the cookie are
 * static, so every caller shares them.
 */
package com.syvovio.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpsUtils {
	private static final String LOG_TAG = "HttpsUtils";
	public static final String CLIENT_KET_PASSWORD = "<client-keystore-password>";
	/**
	 * Stays null until a build succeeds; a failed build is not cached, so the next call tries
	 * again.
	 */
	private static HttpClient httpClient = null;
	/**
	 * Holds name=value pairs joined by "; ", e.g. "sid=abc; lang=en", and is sent on every post.
	 */
	private static String cookie;

	private static HttpClient getHttpClient(Context context) {
		if (httpClient == null)// httpClient单例
		{
			try {
				// The keystore is loaded from BCCA.pfx first, because KeyStore refuses
				// setCertificateEntry before load; root.cer is then added under the alias "trust".
				KeyStore trustStore = KeyStore.getInstance("PKCS12", "BC");

				CertificateFactory cf = CertificateFactory
						.getInstance("X.509");
				InputStream caInput = context.getAssets().open("root.cer");

				Certificate ca = cf.generateCertificate(caInput);
				caInput.close();
				InputStream keyInput = context.getAssets().open("BCCA.pfx");
				trustStore.load(keyInput,
						CLIENT_KET_PASSWORD.toCharArray());
				keyInput.close();
				trustStore.setCertificateEntry("trust", ca);
				SSLSocketFactory sslSocketFactory = new TrustSocketFactory(
						trustStore, null);
				// 主机名验证模式设为浏览器兼容
				sslSocketFactory
						.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

				BasicHttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");

				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				registry.register(new Scheme("https", sslSocketFactory, 443));

				// The thread-safe manager lets the single shared client serve concurrent posts.
				ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
						params, registry);
				httpClient = new DefaultHttpClient(manager, params);
				return httpClient;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else
			return httpClient;
	}

	public static String post(Context context, String uriString,
			String postString, String androidid) {
		String resultString = "";
		try {
			HttpClient client = getHttpClient(context);
			HttpPost httpPost = new HttpPost(uriString);
			// The Cookie header is set only when a non-empty cookie is stored.
			addCookieHeader(httpPost);

			// Only the cookie header can exist at this point, so this logs 1 with a stored cookie
			// and 0 without one.
			Log.i(LOG_TAG, "flag length=" + httpPost.getAllHeaders().length);

			StringEntity jsonEntity = new StringEntity(postString, "utf-8");
			jsonEntity.setContentType("application/json");
			httpPost.setEntity(jsonEntity);
			if (androidid != null && !androidid.equals(""))
				httpPost.addHeader("Info", androidid);

			HttpResponse response = client.execute(httpPost);
			// The cookie is captured from the response headers before the body is read.
			saveCookie(response);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream is = entity.getContent();
				resultString = convertStreamToString(is);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns the literal "https failed"; a response without an entity returns
			// "".
			return "https failed";
		}

		return resultString;
	}

	public static String convertStreamToString(InputStream is)// 转换返回值
	{
		// No charset is given, so the platform default is used. Each line gets "\n" appended, so
		// "\r\n" endings become "\n" and non-empty output ends with a newline.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed even after a read error, and the lines read so far are
				// still returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	private static void addCookieHeader(HttpMessage httpMessage) {
		if (!TextUtils.isEmpty(cookie))
			httpMessage.setHeader("Cookie", cookie);
	}

	private static void saveCookie(HttpMessage httpMessage) {
		// Only the first Set-Cookie header is used.
		Header header = httpMessage.getFirstHeader("Set-Cookie");
		if (header != null && !TextUtils.isEmpty(header.getValue())) {
			String value = header.getValue();
			// Attributes after the first ';' are dropped, e.g. "sid=abc; Path=/" becomes
			// "sid=abc".
			int semi = value.indexOf(';');
			if (semi >= 0)
				value = value.substring(0, semi).trim();
			if (TextUtils.isEmpty(value))
				return;
			if (TextUtils.isEmpty(cookie)) {
				cookie = value;
			} else {
				// The new pair goes first, and old parts with the same name prefix or the
				// identical text are skipped; e.g. "sid=old; lang=en" plus "sid=new" becomes
				// "sid=new; lang=en". With no '=', eq is -1, so only exact duplicates are removed.
				int eq = value.indexOf('=');
				String name = value.substring(0, eq + 1);
				StringBuilder sb = new StringBuilder(value);
				for (String part : cookie.split("; ")) {
					if ((eq > 0 && part.startsWith(name)) || part.equals(value))
						continue;
					sb.append("; ").append(part);
				}
				cookie = sb.toString();
			}
		}
	}

}
