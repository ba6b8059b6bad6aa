/*
 * Runs one HTTP request off the UI thread and hands the response status code and body to a
 * listener on the UI thread. doInBackground picks GET, POST or DELETE from the stored method
 * number and calls the matching helper. Each helper builds a new client from getHttpClient,
 * executes the request and fills an HttpBaseStats with the code and body text, or with the
 * exception message on failure. The result is kept in baseStats, which onPostExecute passes to the
 * listener once the background work ends.
 */
package com.syvovio.clound.account.baseapi;

import android.os.AsyncTask;
import android.util.Log;

import com.syvovio.clound.account.intf.HttpConfig;
import com.syvovio.clound.account.model.HttpBaseStats;


import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AsyncHttpTask extends AsyncTask<Void, Void, HttpBaseStats> implements HttpConfig {
	/**
	 * Written by doInBackground and read by onPostExecute; the field and the argument
	 * onPostExecute receives are the same object, so either carries the result.
	 */
	private HttpBaseStats   baseStats;
	private HttpDataProvider.onAsyncTaskListener taskListener;

    /**
     * Chooses the request in doInBackground; only 0, 1 and 2 send anything.
     */
    private  int requestMehod;
    private  String url;
    /**
     * JSON body used only by the POST branch; GET and DELETE ignore it.
     */
    private  String requestParams;

	public AsyncHttpTask(String url,String requestParams,int requestMehod,final HttpDataProvider.onAsyncTaskListener taskListener) {
		this.url= url;
		this.requestParams=requestParams;
		this.requestMehod=requestMehod;
		this.taskListener = taskListener;
	}

	@Override
	protected HttpBaseStats doInBackground(Void... params) {

		// 0 = GET, 1 = POST, 2 = DELETE
		switch (requestMehod){
            case 0:
                baseStats = get(url);

                break;
            case 1:

                baseStats = post(url, requestParams);

                break;
            case 2:

                baseStats = delete(url);
                break;
            // Any other method number leaves baseStats null, so the listener is called with null.
            default:
                break;

        }

		return baseStats;
	}

	@Override
	protected void onPostExecute(HttpBaseStats s) {
		if(taskListener != null) {
			try {

				// Runs on the UI thread; an exception thrown by the listener is printed and
				// swallowed here rather than escaping the task.
				taskListener.onTaskCallBack(baseStats);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    //post
	private HttpBaseStats post(String url, String jsonString) {
        DefaultHttpClient httpclient = getHttpClient();
		HttpBaseStats stats = new HttpBaseStats();
        // On failure the error is printed, code keeps its default and msg holds the exception
        // message, which may be null.
        try {

            StringEntity entity = new StringEntity(jsonString, "UTF-8");;
            entity.setContentType("application/json");
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(entity);
            HttpResponse response=httpclient.execute(httpPost);
            stats.code = response.getStatusLine().getStatusCode();
            // The body is read fully as UTF-8 here, before the finally block shuts the connection
            // manager down and closes the connection it came from.
            stats.msg = EntityUtils.toString(response.getEntity(), "UTF-8");

        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                stats.msg = e.getMessage();
            }
        }finally{
            // Each call builds its own client, so shutting its manager down releases all of that
            // client's connections; the client is never used again.
            httpclient.getConnectionManager().shutdown();
        }

        return stats;
    }
    //get
    private HttpBaseStats get(String url) {
        DefaultHttpClient httpclient = getHttpClient();
        HttpBaseStats s = new HttpBaseStats();
        try {

            HttpGet httpGet = new HttpGet(url);

            HttpResponse response = httpclient.execute(httpGet);

            // Unlike post, a failure here is not printed; only the exception message reaches msg,
            // and code keeps the value HttpBaseStats starts with.
            s.code = response.getStatusLine().getStatusCode();

            s.msg = EntityUtils.toString(response.getEntity(), "UTF-8");

        } catch (Exception e) {
            if (e != null) {
                s.msg = e.getMessage();
            }
        }finally{
            httpclient.getConnectionManager().shutdown();
        }
        return s;
    }
   //delete
	private HttpBaseStats delete(String url) {
		DefaultHttpClient httpclient = getHttpClient();
		HttpBaseStats s = new HttpBaseStats();
		try {
			Log.i("ierx","---delete-----");
			HttpDelete httpDelete = new HttpDelete(url);

			HttpResponse response = httpclient.execute(httpDelete);

			s.code = response.getStatusLine().getStatusCode();

			s.msg = EntityUtils.toString(response.getEntity(), "UTF-8");

		} catch (Exception e) {
			if (e != null) {
				s.msg = e.getMessage();
			}
		}finally{
			httpclient.getConnectionManager().shutdown();
		}
		return s;
	}
    //put
	private HttpBaseStats put(String url, String jsonString) {
		DefaultHttpClient httpclient = getHttpClient();
		HttpBaseStats s = new HttpBaseStats();

		try {

			HttpPut request = new HttpPut(url);

			// No content type is set on this entity, whereas post marks its body as
			// application/json.
			HttpEntity requestEntity = new StringEntity(jsonString, "UTF-8");
			request.setEntity(requestEntity);
			HttpResponse response = httpclient.execute(request);
			s.code = response.getStatusLine().getStatusCode();

			s.msg = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			if (e != null) {
				s.msg = e.getMessage();
			}
		}finally{
			httpclient.getConnectionManager().shutdown();
		}
		return s;

	}

	/**
	 * Sets 10-second connect and read timeouts through raw parameter names on a default client,
	 * unlike getHttpClient, which uses the helper setters and a custom connection manager.
	 */
	private DefaultHttpClient getDefaultHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		//set 10s timeout
		client.getParams().setParameter("http.connection.timeout", 10000);
		client.getParams().setParameter("http.socket.timeout", 10000);

		client.getParams().setParameter("http://203.0.113.10:80/api", AllowAllHostnameVerifier.class);
		return client;
	}


	/**
	 * Builds a client over a thread-safe connection manager that serves HTTP on port 80 with plain
	 * sockets and HTTPS on port 443 with the default SSL socket factory. It uses HTTP/1.1, a UTF-8
	 * content charset and 10-second connect and read timeouts. If any step throws, it returns a
	 * plain DefaultHttpClient without these settings.
	 */
	private static DefaultHttpClient getHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

}
