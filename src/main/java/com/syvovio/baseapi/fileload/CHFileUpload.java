/*
 * Uploads local files by HTTP POST on threads from CHThreadManager, either one file with optional
 * progress reports or many files in parallel with one combined result. uploadFiles and uploadFile
 * check their inputs and report problems through FileLoadCallback before any thread starts. Each
 * UploadTask then sends a parameter string, a "|" separator and the raw file bytes. In multi-file
 * mode all tasks share one status list, updated under the CHFileUpload class lock, and
 * countsReduce fires the final callback once the last task has recorded its outcome.
 */
package com.syvovio.baseapi.fileload;

import com.syvovio.baseapi.thread.CHThreadManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * 功能：文件上传
 */
public class CHFileUpload {
	private static final String TAG = "CHFileUpload";
	/**
	 * 描述：多个文件上传
	 *
	 * @param url
	 *            上传地址
	 * @param filePathsWithParams
	 *            按文件序号存放的文件参数
	 * @param filePaths
	 *            文件路径列表
	 * @param callback
	 *            回调
	 */
	public static void uploadFiles(String url, Map<String,String> filePathsWithParams,
			List<String> filePaths, FileLoadCallback callback) {
		int count=filePaths.size();
		if (url == null || url.equals("")) {
			callback.onCallback(-1, "\u6587\u4ef6\u4e0a\u4f20\u5730\u5740\u4e3a\u7a7a");
			return;
		}
		if (count <= 0) {
			callback.onCallback(-1, "\u6587\u4ef6\u8def\u5f84\u5217\u8868\u4e3a\u7a7a");
			return;
		}

		// Shared by all tasks of one call: slot j holds file j's error message, where "" means no
		// error, and one extra last slot holds the number of finished tasks as a decimal string.
		List<String> statusInfoList = new LinkedList<String>();
		String downTipInfo = "";
		boolean checkSuccess = true;
		// Every path is checked before anything is uploaded, so several bad paths produce one -1
		// callback listing all of them, and no thread is started.
		for (int j = 0; j < count; j++) {
			if (filePaths.get(j).equals("")) {
				downTipInfo += "\u7b2c" + (j + 1) + "\u4e2a\u6587\u4ef6\u8def\u5f84\u4e3a\u7a7a\n";
				checkSuccess = false;
			} else {
				File file = new File(filePaths.get(j));
				if (!file.exists()) {
					downTipInfo += filePaths.get(j) + "  \u6587\u4ef6\u4e0d\u5b58\u5728" + "\n";
					checkSuccess = false;
				}
			}
			statusInfoList.add(j, "");
		}
		// The counter slot sits at index count and starts at "0"; with 3 files the list has size
		// 4.
		statusInfoList.add(count, "0");
		
		if (!checkSuccess) {
			callback.onCallback(-1, downTipInfo);
			return;
		}
		for(int i=0;i<count;i++){
			String filepath=filePaths.get(i);
			// Parameters are looked up by the file's index as a string, "0" for the first file; a
			// missing key gives null, which run treats as no parameters.
			String params=filePathsWithParams.get(Integer.toString(i));
			// Multi-file tasks get no progress callback, and each task receives its own index so
			// it writes only its own slot.
			UploadTask uploadTask =new UploadTask(url,filepath,params,statusInfoList,i,null,callback);
			Long uploadTaskID = CHThreadManager.getInstance().createThread(uploadTask); 
			CHThreadManager.getInstance().startThread(uploadTaskID);
		}
	}
	//使方法同步防止同时对计数器加一时产生误差
	public synchronized static void countsReduce(List<String> allStatusInfo,FileLoadCallback callback){
		int count = allStatusInfo.size();
		int index = Integer.parseInt(allStatusInfo.get(count - 1));
		// The callback fires only when the finished count equals the number of files: with 3 files
		// (size 4) it fires when the last slot reads "3", and earlier calls do nothing.
		if (index == count - 1) {
			String downTipInfo = "";
			boolean checkSuccess = true;
			for (int j = 0; j < count - 1; j++) {
				if (!allStatusInfo.get(j).equals("")) {
					downTipInfo += "\u7b2c" + (j + 1) + "\u4e2a\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25\uff1a"
							+ allStatusInfo.get(j) + "\n";
					checkSuccess = false;
				}
			}
			// The result is 200 when every file slot is empty; otherwise it is -2 with one line
			// per failed file, numbered from 1.
			if (checkSuccess) {
				callback.onCallback(200, "\u4e0a\u4f20\u6210\u529f");
			} else {
				callback.onCallback(-2, downTipInfo);
			}
		}
	}

	/**
	 * 描述：单个文件上传
	 *
	 * @param url
	 *            上传地址
	 * @param filePath
	 *            文件路径
	 * @param fileParams
	 *            文件参数
	 * @param progressCallback
	 *            上传过程回调
	 * @param callback
	 *            回调
	 */
	public static void uploadFile(String url, String filePath, String fileParams,
			FileLoadProgressCallback progressCallback, FileLoadCallback callback) {

		if (url == null || url.equals("")) {
			callback.onCallback(-1, "\u6587\u4ef6\u4e0a\u4f20\u5730\u5740\u4e3a\u7a7a");
			return;
		}

		if (filePath == null || filePath.equals("")) {
			callback.onCallback(-1, "\u6587\u4ef6\u8def\u5f84\u4e3a\u7a7a");
			return;
		}

		File file = new File(filePath);
		if (!file.exists()) {
			callback.onCallback(-1, "\u6587\u4ef6\u4e0d\u5b58\u5728");
			return;
		}
		// The short constructor leaves statusInfoList null, so run reports straight to callback
		// instead of through countsReduce.
		UploadTask uploadTask =new UploadTask(url,filePath,fileParams,progressCallback,callback);
		Long uploadTaskID = CHThreadManager.getInstance().createThread(uploadTask); 
		CHThreadManager.getInstance().startThread(uploadTaskID);

	}

	private static class UploadTask implements Runnable{

		public UploadTask(String url,String filePath,String params,FileLoadProgressCallback progressCallback, FileLoadCallback callback){
			this.url = url;
			this.filePath = filePath;
			this.params = params;
			this.progressCallback = progressCallback;
			this.callback = callback;
		}
		public UploadTask(String url,String filePath,String params,List<String> statusInfoList,int num,FileLoadProgressCallback progressCallback, FileLoadCallback callback){
			this.url = url;
			this.filePath = filePath;
			this.params = params;
			this.progressCallback = progressCallback;
			this.callback = callback;
			this.statusInfoList = statusInfoList; 
			this.num = num;
		}
		private String url;
		private String filePath;
		private String params;
		private List<String> statusInfoList;
		private int num;
		private FileLoadProgressCallback progressCallback;
		private FileLoadCallback callback;
		
		@Override
		public void run() {
			// In multi mode count - 1 indexes the counter slot; in single mode count stays 1 and
			// is not used.
			int count = 1;
			if (statusInfoList != null) {
				count = statusInfoList.size();
			}
			
			String BOUNDARY = "+-@#*$$*#@-+";
			String CONTENT_TYPE = "multipart/form-data";
			FileInputStream in = null;
			DataOutputStream out = null;
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;
			try {
				// The name is the text after the last separator, so "/sdcard/a.jpg" gives "a.jpg";
				// a path without a separator gives lastIndexOf -1, and the whole path is kept.
				String fileName = filePath.substring(filePath
						.lastIndexOf(File.separator) + 1);
				String content;
				// The result is something like "k=v&fileName=a.jpg", or just "fileName=a.jpg" when
				// params is null or empty.
				if (params != null && !"".equals(params)) {
					content = params + "&fileName=" + fileName;
				} else {
					content = "fileName=" + fileName;
				}
				
				URL uploadUrl = new URL(url);
				urlConnection = (HttpURLConnection) uploadUrl.openConnection();
				// 给下面得参数赋值
				urlConnection.setConnectTimeout(6000);
				urlConnection.setDoInput(true); // 允许输入流
				urlConnection.setDoOutput(true); // 允许输出流
				urlConnection.setUseCaches(false); // 不允许使用缓存
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Connection", "Keep-Alive");
				urlConnection.setRequestProperty("Accept", "*/*");
				urlConnection.setRequestProperty("Charset", "UTF-8");
				urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE
						+ ";boundary=" + BOUNDARY);
				// 建立连接
				urlConnection.connect();
				out = new DataOutputStream(urlConnection.getOutputStream());
				
				in = new FileInputStream(filePath);
				// 先写参数，以“|”与文件内容分隔
				out.write(content.getBytes("UTF-8"));
				out.writeBytes("|");
				byte[] buffer = new byte[1024];
				int bytes = -1;
				// The progress total is the available() estimate taken once before reading, and it
				// is passed unchanged with every progress call.
				int availableSize = in.available();
				int totalUploadSize = 0;
				// For a 2500-byte file, progress reports 1024, 2048 and then 2500 uploaded bytes.
				while ((bytes = in.read(buffer)) != -1) {
					out.write(buffer, 0, bytes);
					out.flush();
					totalUploadSize += bytes;
					if (progressCallback != null) {
						progressCallback.onProgress(availableSize,
								totalUploadSize);
					}
				}
				// Reading the response code completes the request; every outcome after this point
				// is reported either directly or through the status list.
				int status_code = urlConnection.getResponseCode();
				String result = "";
				if (HttpURLConnection.HTTP_OK == status_code) {
					InputStream is = urlConnection.getInputStream();
					reader = new BufferedReader(new InputStreamReader(is));
					String line = "";
					// Non-empty lines are trimmed and joined with no separator, so line breaks in
					// the response body are lost.
					while ((line = reader.readLine()) != null) {
						if (line.length() > 0) {
							result += line.trim();
						}
					}
					if (statusInfoList != null && statusInfoList.size() > 0) {
						// The slot write, the counter increment and countsReduce run under one
						// lock, so two tasks that finish together cannot read the same counter
						// value and lose an increment.
						synchronized (CHFileUpload.class) {
							// On success the slot is cleared, so countsReduce counts this file as
							// uploaded.
							statusInfoList.set(num, "");
							int index = Integer.parseInt(statusInfoList
									.get(count - 1)) + 1;
							statusInfoList.set(count - 1, "" + index);
							countsReduce(statusInfoList, callback);
						}
					} else {
						callback.onCallback(status_code, result);
					}
				} else {
					if (statusInfoList != null && statusInfoList.size() > 0) {
						synchronized (CHFileUpload.class) {
							// On a non-200 status the slot gets a message that includes the status
							// code, which countsReduce later copies into the combined failure
							// text.
							statusInfoList.set(num, "\u9519\u8bef\u54cd\u5e94\u7801\uff1a" + status_code);
							int index = Integer.parseInt(statusInfoList
									.get(count - 1)) + 1;
							statusInfoList.set(count - 1, "" + index);
							countsReduce(statusInfoList, callback);
						}
					} else {
						callback.onCallback(status_code, "\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25!");
					}
				}
				
			} catch (Exception e) {
				// Any exception, such as a bad URL, a failed connection or an I/O error, still
				// marks the slot and bumps the counter, so the combined callback still fires.
				if (statusInfoList != null && statusInfoList.size() > 0) {
					synchronized (CHFileUpload.class) {
						statusInfoList.set(num, "\u5185\u90e8\u5f02\u5e38\uff01");
						int index = Integer.parseInt(statusInfoList
								.get(count - 1)) + 1;
						statusInfoList.set(count - 1, "" + index);
						countsReduce(statusInfoList, callback);
					}
				} else {
					callback.onCallback(-2, "\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25," + e.getMessage());
				}
			}finally{
				// The reader, the file stream and the output stream are closed and the connection
				// is released whatever the outcome, and each close failure is only printed.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
	}
}
