/*
 * Wraps one Apache HttpClient, built once with capped timeouts and redirect following, and offers
 * GET and POST calls that return the response body as a string. Both take extra headers as JSON
 * object text. Both return the decoded body only on HTTP 200 and an empty string otherwise. On any
 * thrown exception they wait 200 ms and call themselves again with one fewer retry.
 */
package com.syvovio.baseapi.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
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

/**
 * 描述:提供HTTP通信客户端请求
 * 
 */
public class HttpClientUtil
{
	
	private HttpClient httpClient;
	
	/**
	 * One timeout in milliseconds serves both connecting and socket reads and is capped at 60 s,
	 * so 90000 becomes 60000 while 5000 is kept.
	 */
	public HttpClientUtil(int timeout)
	{
		
		HttpParams httpParams = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		if (timeout > 60 * 1000)
		{
			timeout = 60 * 1000;
		}HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpClientParams.setRedirecting(httpParams, true);
		
		HttpProtocolParams
				.setUserAgent(
						httpParams,
						"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
		httpClient = new DefaultHttpClient(httpParams);
	}
	
	public String doGet(String sUrl, String header, String contentType,
			String encode, int retries) throws ClientProtocolException,
			IOException
	{
		String result = "";
		try
		{
			HttpGet get = new HttpGet(sUrl);
			
			// Header text must be a JSON object such as {"X-A":"1"}; each key becomes a request
			// header, and text that fails to parse is printed and skipped so the request still
			// goes out.
			if (!"".equals(header))
			{
				try
				{
					JSONObject objHeader = new JSONObject(header);
					Iterator<?> headers = objHeader.keys();
					while (headers.hasNext())
					{
						String hkey = (String) headers.next();
						get.addHeader(hkey, objHeader.getString(hkey));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			// Added after the JSON headers with addHeader, so a Content-Type also given in the
			// JSON is sent twice.
			get.addHeader("Content-Type", contentType);
			HttpResponse res = httpClient.execute(get);
			// A non-200 body is consumed so the connection is released; other statuses skip the
			// block below and return the empty string without a retry.
			if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK
					&& res.getEntity() != null)
			{
				res.getEntity().consumeContent();
			}
			
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				JSONObject objResHeader = new JSONObject();
				Header[] resHeaders = res.getAllHeaders();
				for (Header h : resHeaders)
				{
					objResHeader.put(h.getName(), h.getValue());
				}
				// The body is decoded with the caller's charset name.
				result = EntityUtils.toString(res.getEntity(), encode);
				return result;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any exception from header setup, the network or body reading lands here; with
			// retries=2 the request is tried up to three times, 200 ms apart, before the empty
			// string is returned.
			if (retries > 0)
			{
				retries--;
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				return doGet(sUrl, header, contentType, encode, retries);
			}
		}
		return result;
	}
	
	public String doPost(String sUrl, String header, String contentType,
			String sParam, String encode, int retries)
	{
		
		HttpPost httpPost = new HttpPost(sUrl);
		try
		{
			if (!"".equals(header))
			{
				try
				{
					JSONObject objHeader = new JSONObject(header);
					Iterator<?> headers = objHeader.keys();
					while (headers.hasNext())
					{
						String hkey = (String) headers.next();
						httpPost.addHeader(hkey, objHeader.getString(hkey));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			
			// Form posts split sParam on '&' and '=': "a=1&b" gives a=1 and b with an empty value,
			// and "c=1=2" keeps only 1. UrlEncodedFormEntity URL-encodes the values in the given
			// charset, so sParam should hold them unencoded.
			if (contentType
					.equalsIgnoreCase("application/x-www-form-urlencoded"))
			{
				String[] strs = sParam.split("&");
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				for (String str : strs)
				{
					String[] sKeyValue = str.split("=");
					String key = sKeyValue[0];
					String value = sKeyValue.length > 1 ? sKeyValue[1] : "";
					param.add(new BasicNameValuePair(key, value));
				}
				httpPost.addHeader("Content-Type", contentType
						+ "; charset=" + encode);
				HttpEntity entity = new UrlEncodedFormEntity(param, encode);
				httpPost.setEntity(entity);
			}
			else
			{
				// Any other content type sends sParam unchanged as the body, encoded in the given
				// charset.
				httpPost.addHeader("Content-Type", contentType);
				HttpEntity entity = new StringEntity(sParam, encode);
				httpPost.setEntity(entity);
			}
			
			HttpResponse res = httpClient.execute(httpPost);
			if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK
					&& res.getEntity() != null)
			{
				res.getEntity().consumeContent();
			}
			
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				String result = "";
				
				JSONObject objResHeader = new JSONObject();
				Header[] resHeaders = res.getAllHeaders();
				for (Header h : resHeaders)
				{
					objResHeader.put(h.getName(), h.getValue());
				}
				result = EntityUtils.toString(res.getEntity(), encode);
				return result;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			if (retries > 0)
			{
				retries--;
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				return doPost(sUrl, header, contentType, sParam, encode, retries);
			}
		}
		// Reached after a non-200 status or once retries are used up.
		return "";
		
	}
}
