/*
 * Uploads and downloads chat picture files over HTTP through a shared controller. Each method
 * wraps its request in an HttpRequestTask keyed by the caller's index and hands it to
 * runBridgeTask. The task reports the outcome with sendSuccessMessage or sendErrorMessage. Uploads
 * send a multipart form. Downloads post a JSON body and stream the response into a file under the
 * external storage "record" folder.
 */
package com.syvovio.ipp.activity.chat;

import android.os.Environment;
import android.text.TextUtils;

import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AIController extends BaseController {
	private final String TAG = AIController.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AIController instance;

	private AIController() {
	}

	public static AIController getInstance() {
		if (instance == null) {
			instance = new AIController();
		}
		return instance;
	}
	
	/**
     * 上传图片
     *
     * @param index
     * @param filePath
     */
    public void uploadFile(final int index, final String from, final String to, final String filePath) {

        runBridgeTask(new HttpRequestTask(index) {

            @Override
            public void request() throws Exception {
                List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
                
                // Form fields carry the sender and recipient; the picture goes in a file part
                // named "file".
                valuePairs.add(new BasicNameValuePair("from", from));
                valuePairs.add(new BasicNameValuePair("to", to));
                
                Map<String, File> fileMap = new HashMap<String, File>();
                fileMap.put("file", new File(filePath));
                
                String response = new HttpTasks().postForm(HttpConfigs.UPLOAD_PIC, valuePairs, fileMap);
                // Counts as success only when the response text is non-empty and contains the
                // RESPONSE_SUCCESS marker; anything else, including an empty reply, reports an
                // error.
                if (!TextUtils.isEmpty(response) && response.contains(HttpConfigs.RESPONSE_SUCCESS)) {
                    sendSuccessMessage();
                } else {
                    sendErrorMessage();
                }
                
            }
        }, "uploadFile");
    }
    
    /**
     * 下载图片
     *
     * @param index
     * @param fileName
     */
    public void downloadFile(final int index, final String userid, final String fileName) {

        runBridgeTask(new HttpRequestTask(index) {

            @Override
            public void request() throws Exception {
            	
            	// The target must resolve inside record; this check runs before any network call.
            	File recordDir = new File(Environment.getExternalStorageDirectory(), "record");
            	File target = new File(recordDir, fileName);
            	// Compares canonical paths and adds the separator, so "a.jpg" passes, while
            	// "../a.jpg" (which resolves beside record) or a sibling folder such as "recordX"
            	// fails.
            	if (!target.getCanonicalPath().startsWith(recordDir.getCanonicalPath() + File.separator)) {
            		sendErrorMessage();
            		return;
            	}
            	
            	JSONObject data = new JSONObject();
            	data.put("userid", userid);
            	data.put("fileName", fileName);
            	
            	// The JSON body carries the user id and file name, sent as UTF-8 with a JSON
            	// content type.
            	StringEntity stringEntity = new StringEntity(data.toString(), "UTF-8");
            	stringEntity.setContentType("application/json");
            	
            	// Each download uses its own client, and its connection manager is shut down in
            	// the outer finally on every path, including thrown exceptions.
            	HttpClient client = new DefaultHttpClient();
            	try {
            	HttpPost httpPost = new HttpPost(HttpConfigs.DOWNLOAD_PIC);
            	
            	httpPost.setEntity(stringEntity);
            	
            	HttpResponse httpResponse = client.execute(httpPost);
            	
            	int state = httpResponse.getStatusLine().getStatusCode();
            	
            	LogUtils.d(TAG, "statusCode:" + state);
            	
            	// Only status 200 writes the file; any other status reports an error without
            	// touching the disk.
            	if(state == 200) {
            		// 获得文件的流
            		InputStream in = httpResponse.getEntity().getContent();
            		try {
            		// 将获得的流写入本地
            		OutputStream out = new FileOutputStream(target);
            		try {
            		
            		// Copies the body in chunks of up to 1024 bytes until read returns -1 at the
            		// end of the stream.
            		byte buffer[] = new byte[1024];
            		int len = 0;
            		while((len = in.read(buffer)) != -1) {
            			out.write(buffer,0,len);
            		}
            		} finally {
            			// The nested finally blocks close the file first, then the response
            			// stream, even when a read or write throws.
            			out.close();
            		}
            		} finally {
            			in.close();
            		}
            		
            		// Reached only after both streams are closed.
            		sendSuccessMessage();
            	} else {
            		sendErrorMessage();
            	}
            	} finally {
            		client.getConnectionManager().shutdown();
            	}
            	
            }
        }, "downloadFile");
    }

}
