/*
 * Serves the page's file, shared-value, device, database and download requests, using the web
 * view's Context and the base paths in FileUtils. File names are joined to
 * FileUtils.LOCAL_FILE_PATH, or to DOWNLOAD_PATH for downloads, and checked with isInsideLocalPath
 * or isInsideDownloadPath before use. Asynchronous requests answer by loading
 * javascript:commonCallback(...) with a JSON object that holds the caller's successKey and
 * failKey. That is done either here or through JSCommonCallback and ConnecterListJSCallback.
 * writeFile fills an empty LOCAL_FILE_PATH from the Context's files directory. readFile and
 * deleteFile use the field as it stands.
 */
package com.syvovio.chmobile.intf.io;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.upgrade.DownloadMainThread;
import com.syvovio.chmobile.upgrade.UnZip;
import com.syvovio.chmobile.utils.AccountUtils;
import com.syvovio.chmobile.utils.DeviceUtils;
import com.syvovio.chmobile.utils.FileUtils;
import com.syvovio.chmobile.utils.SQLiteUtils;
import com.syvovio.chmobile.utils.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输出输出接口实现类
 */
public class ChNativeIO implements IChNativeIO
{
	private CHWebView nativeWebView;

	public ChNativeIO(CHWebView webView)
	{
		this.nativeWebView = webView;
	}

	/**
	 * 读文件
	 *
	 * @param filePath
	 *            文件路径 以file:开头为绝对路径，否则为相对平台文件目录的路径；两者都须在平台文件目录内
	 * @return 文件内容
	 */
	@Override
	public String readFile(String filePath)
	{
		String absolutePath = "";
		// "file:/base/a.txt" loses its five-character prefix and becomes "/base/a.txt". A plain
		// "a.txt" becomes LOCAL_FILE_PATH + "a.txt".
		if (filePath.startsWith("file:"))
		{
			// 处理绝对路径
			absolutePath = filePath.substring(5);
		}
		else
		{
			// 相对路径字段拼接
			absolutePath = FileUtils.LOCAL_FILE_PATH + filePath;
		}
		// A name that resolves outside the base, such as "../x", returns null instead of file
		// content.
		if (!isInsideLocalPath(absolutePath))
		{
			return null;
		}
		return FileUtils.getInstance().readFile(absolutePath);
	}

	/**
	 * 写文件 结果通过回调返回
	 *
	 * @param fileName
	 *            文件名
	 * @param sData
	 *            文件数据
	 * @param successKey
	 *            成功回调标识
	 * @param failedKey
	 *            失败回调标识
	 * @return 始终为false
	 */
	@Override
	public boolean writeFile(final String fileName, final String sData, final String successKey, final String failedKey)
	{
		// The base is filled lazily from getFilesDir() with a trailing slash, so the plain
		// concatenation below forms a path inside it.
		if (FileUtils.LOCAL_FILE_PATH == null || FileUtils.LOCAL_FILE_PATH.equals(""))
		{
			if (nativeWebView != null)
			{
				FileUtils.LOCAL_FILE_PATH = nativeWebView.getContext().getFilesDir().getAbsolutePath() + "/";
			}
		}
		final String targetPath = FileUtils.LOCAL_FILE_PATH + fileName;
		// The write runs synchronously on the caller's thread, and its outcome is captured for the
		// callback. A path outside the base short-circuits the expression, so no write is
		// attempted and res is false.
		final boolean res = isInsideLocalPath(targetPath) && FileUtils.getInstance().writeFile(targetPath, sData);
		TaskExecutor.runTaskOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject obj = new JSONObject();
				try
				{
					obj.put("successKey", successKey);
					obj.put("failKey", failedKey);
					obj.put("isSuccess", res);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				nativeWebView.loadUrl("javascript:commonCallback(" + obj.toString() + ");");
			}
		});
		// This return value carries no outcome. The page learns the result from isSuccess in
		// commonCallback.
		return false;
	}

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 *            文件名
	 * @return 是否成功
	 */
	@Override
	public boolean deleteFile(String fileName)
	{
		String targetPath = FileUtils.LOCAL_FILE_PATH + fileName;
		if (!isInsideLocalPath(targetPath))
		{
			return false;
		}
		return FileUtils.getInstance().deleteFile(targetPath);
	}

	/**
	 * Same canonical-prefix check as isInsideLocalPath, but measured against
	 * FileUtils.DOWNLOAD_PATH.
	 */
	private static boolean isInsideDownloadPath(String path)
	{
		String base = FileUtils.DOWNLOAD_PATH == null ? "" : FileUtils.DOWNLOAD_PATH;
		try
		{
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Resolves both the base and the target to canonical paths, so "." and ".." segments are
	 * resolved before comparing. The target must then start with the base plus a separator. With
	 * base "/f", "/f/a/b" passes, while "/f2/a" and "/f" itself fail. An IOException during
	 * resolution counts as outside.
	 */
	private static boolean isInsideLocalPath(String path)
	{
		String base = FileUtils.LOCAL_FILE_PATH == null ? "" : FileUtils.LOCAL_FILE_PATH;
		try
		{
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	@Override
	public boolean containsSharedValue(String key, String value)
	{
		return AccountUtils.isContains(nativeWebView.getContext(), key, value);
	}

	@Override
	public String getSharedValue(String key, String value)
	{
		return AccountUtils.getShareItem(nativeWebView.getContext(), key, value);
	}

	@Override
	public String putSharedValue(String key, String value, String data)
	{
		return AccountUtils.putShareItem(nativeWebView.getContext(), key, value, data);
	}

	@Override
	public boolean removeSharedValue(String key, String value)
	{
		return AccountUtils.removeSharedValue(nativeWebView.getContext(), key, value);
	}

	@Override
	public boolean clearSharedCache(String cache)
	{
		return AccountUtils.clearAllSharedCache(nativeWebView.getContext(), cache);
	}

	@Override
	public void getDeviceInfo(final String sucKey, final String falKey)
	{
		// On the UI thread it builds the reply. Any exception switches the reply to isSuccess
		// "false" with the exception text and an empty result. Here isSuccess is the string "true"
		// or "false", while the other replies use a boolean.
		TaskExecutor.runTaskOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject obj = new JSONObject();
				try
				{
					obj.put("successKey", sucKey);
					obj.put("failKey", falKey);
					JSONObject jsonResult = new JSONObject();
					Context context = nativeWebView.getContext();

					// deviceId
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					String deviceId = tm.getDeviceId();
					String sn = tm.getSimSerialNumber();

					WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifi.getConnectionInfo();
					String macAddress = info.getMacAddress();
					String appVersion = "";
					PackageManager manager = context.getPackageManager();
					PackageInfo packageInfo = null;
					// A failed version lookup is swallowed and leaves appVersion as "". The
					// remaining fields are still reported, and the version goes out under
					// "sysVersion".
					try
					{
						packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
						appVersion = packageInfo.versionName;
					}
					catch (Exception e)
					{
					}

					jsonResult.put("mac", macAddress);
					jsonResult.put("deviceId", deviceId);
					jsonResult.put("sn", sn);
					jsonResult.put("sysVersion", appVersion);

					obj.put("msg", "success");
					obj.put("isSuccess", "true");
					obj.put("result", jsonResult);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					try
					{
						obj.put("successKey", sucKey);
						obj.put("failKey", falKey);
						obj.put("isSuccess", "false");
						obj.put("msg", e.toString());
						obj.put("result", new JSONObject());
					}
					catch (JSONException e1)
					{
						e1.printStackTrace();
					}
				}
				nativeWebView.loadUrl("javascript:commonCallback(" + obj.toString() + ");");
			}
		});
	}

	@Override
	public void screenShot(final String sucKey, final String falKey)
	{
		TaskExecutor.runTaskOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The cast requires the web view's Context to be an Activity. setScreenImage
				// builds the reply object, and the two keys are then added to it.
				JSONObject obj = DeviceUtils.setScreenImage((Activity) nativeWebView.getContext());
				try
				{
					obj.put("successKey", sucKey);
					obj.put("failKey", falKey);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				nativeWebView.loadUrl("javascript:commonCallback(" + obj.toString() + ");");
			}
		});
	}

	@Override
	public void getConnecter(final String connecter, final String sucKey, final String falKey)
	{
		TaskExecutor.runTaskOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject obj = new JSONObject();
				try
				{
					obj.put("successKey", sucKey);
					obj.put("failKey", falKey);
					// getConnecterInfo fills obj in place. loadUrl sits inside the try, so a
					// JSONException from the key puts means no reply reaches the page.
					DeviceUtils.getConnecterInfo(nativeWebView.getContext(), connecter, obj);
					nativeWebView.loadUrl("javascript:commonCallback(" + obj.toString() + ");");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	public interface IJSCommonCallback
	{
		public void callbac(String successKey, String failedKey, boolean flag, String msg);
	}

	public interface IConnecterListJSCallback
	{
		public void callbac(String successKey, String failedKey, boolean flag, JSONArray result);
	}

	@Override
	public void getConnecterList(final String sucKey, final String falKey)
	{
		// Runs on a new plain Thread. ConnecterListJSCallback moves the reply to the UI thread,
		// and a null array is reported as isSuccess false.
		new Thread()
		{
			@Override
			public void run()
			{
				JSONArray jsonArray = DeviceUtils.getConnecterListInfos(nativeWebView.getContext());
				IConnecterListJSCallback callback = new ConnecterListJSCallback(nativeWebView);
				boolean flag = jsonArray != null;
				callback.callbac(sucKey, falKey, flag, jsonArray);
			}
		}.start();
	}

	/**
	 * 打开数据库
	 *
	 * @param sDBName
	 *            数据库名称
	 */
	@Override
	public String openDataBase(String sDBName)
	{
		return SQLiteUtils.createDataBase(nativeWebView.getContext(), sDBName);
	}

	/**
	 * 执行SQL 结果通过回调返回
	 *
	 * @param dbPath
	 *            数据库路径
	 * @param sQLS
	 *            SQL语句
	 * @param sucKey
	 *            成功回调标识
	 * @param falKey
	 *            失败回调标识
	 */
	@Override
	public void execSql(final String dbPath, final String sQLS, final String sucKey, final String falKey)
	{
		// SQLiteUtils runs on a background task and fills result. post then moves loadUrl onto the
		// web view's UI thread. Any exception is only printed, and the page gets no callback.
		TaskExecutor.executeTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					final JSONObject result = new JSONObject();
					result.put("successKey", sucKey);
					result.put("failKey", falKey);
					SQLiteUtils.execSql(nativeWebView.getContext(), dbPath, sQLS, result);
					nativeWebView.post(new Runnable()
					{
						@Override
						public void run()
						{
							nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 关闭数据库
	 */
	@Override
	public String closeDataBase(String dbPath)
	{
		return SQLiteUtils.closeDataBase(dbPath);
	}

	/**
	 * app下载
	 */
	@Override
	public boolean downloadApp(String url, String savePath, String successKey, String failedKey)
	{
		// 保存地址
		String queenPath = FileUtils.DOWNLOAD_PATH + "/" + savePath;
		// The save path is joined under DOWNLOAD_PATH. A path that escapes it, such as "../x.apk",
		// is reported at once through JSCommonCallback with "invalid save path".
		if (!isInsideDownloadPath(queenPath))
		{
			new JSCommonCallback(nativeWebView).callbac(successKey, failedKey, false, "invalid save path");
			return false;
		}
		DownloadMainThread m = new DownloadMainThread(url, queenPath, successKey, failedKey,
				new JSCommonCallback(nativeWebView));
		m.start();
		// Both branches return false. The download outcome reaches the page through the
		// JSCommonCallback handed to DownloadMainThread.
		return false;
	}

	/**
	 * app升级包解压
	 */
	@Override
	public void unZipApp(String zipPath, String zipName, String successKey, String failedKey)
	{
		// The zip path is resolved relative to DOWNLOAD_PATH. Zip and IO errors are only printed
		// here, and any reply comes from UnZip through JSCommonCallback.
		zipPath = FileUtils.DOWNLOAD_PATH + "/" + zipPath;
		try
		{
			UnZip zip = new UnZip();
			zip.upZipFile(zipPath, zipName, successKey, failedKey, new JSCommonCallback(nativeWebView));
		}
		catch (ZipException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
