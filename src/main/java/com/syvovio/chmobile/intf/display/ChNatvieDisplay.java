/*
 * Carries out the page's display requests against the web view's Context: toasts, starting an
 * Activity or Service, logging, media playback and picture choosing. Activities and services are
 * found by loading the named class through the Context's class loader, and the string parameter
 * travels in the "Key" extra. Media playback reports back to the page through commonCallback,
 * using the caller's success and fail keys.
 */
package com.syvovio.chmobile.intf.display;

import android.content.Intent;
import android.util.Log;

import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.utils.DisplayUtils;
import com.syvovio.chmobile.utils.MediaUtils;
import com.syvovio.chmobile.utils.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可视化接口实现类
 */
public class ChNatvieDisplay implements IChNativeDisplay
{

	/**
	 * Supplies the Context for the Android calls here and the loadUrl used to answer the page.
	 */
	private CHWebView nativeWebView;

	public ChNatvieDisplay(CHWebView webView)
	{
		this.nativeWebView = webView;
	}

	/**
	 * 显示消息
	 * 
	 * @param src
	 *            资源图片地址
	 * @param content
	 *            文字内容
	 * @param type
	 *            类型
	 */
	@Override
	public void showMsg(String src, String content, int type)
	{
		DisplayUtils.CHToast(nativeWebView.getContext(), src, content, type);
	}

	/**
	 * 打开窗口
	 *
	 * @param viewName
	 *            界面名称
	 * @param type
	 *            打开方式
	 * @param param
	 *            界面传递参数
	 */
	@Override
	public boolean openWindow(String viewName, int type, String param)
	{
		// 得到跳转到的activity类名
		try
		{
			// viewName must be a fully qualified class name that this loader can reach. An unknown
			// name is caught and returns false instead of throwing.
			Class<?> newActivity = this.nativeWebView.getContext().getClassLoader().loadClass(viewName);
			Intent it = new Intent(nativeWebView.getContext(), newActivity);
			it.putExtra("Key", param);
			nativeWebView.getContext().startActivity(it);
			return true;
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean closeWindow()
	{
		// Reports failure every time, and no window is closed.
		return false;
	}

	@Override
	public boolean startService(String clsName, String para)
	{
		try
		{
			// 获取服务类名
			Class<?> newService = this.nativeWebView.getContext().getClassLoader().loadClass(clsName);
			// 启动服务
			Intent it = new Intent(nativeWebView.getContext(), newService);
			// 传递参数
			it.putExtra("Key", para);
			// 调用启动服务方法
			nativeWebView.getContext().startService(it);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 日志
	 *
	 * @param tag
	 *            标识
	 * @param msg
	 *            信息
	 */
	@Override
	public void log(String tag, String msg)
	{
		Log.v(tag, msg);
	}

	@Override
	public void mediaPlaye(final String temPath, final String tempType, final String sucTempKey,
			final String failTempKey)
	{
		// View.post runs the block on the UI thread, where loadUrl on the web view is called.
		nativeWebView.post(new Runnable()
		{
			@Override
			public void run()
			{
				JSONObject obj = new JSONObject();
				try
				{
					obj.put("successKey", sucTempKey);
					obj.put("failKey", failTempKey);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// obj is passed to MediaUtils before it is sent, so whatever MediaUtils puts into
				// it reaches the page together with the two keys.
				MediaUtils.mediaPlaye(nativeWebView.getContext(), temPath, tempType, obj);
				nativeWebView.loadUrl("javascript:commonCallback(" + obj.toString() + ");");
			}
		});
	}

	@Override
	public void choosePicture(final boolean tempPhotograph, final boolean isTemClipping, final String successKey,
			final String failKey)
	{
		// Runs on a TaskExecutor background task. Note the argument order: photograph takes the
		// clipping flag before the photograph flag.
		TaskExecutor.executeTask(new Runnable()
		{
			@Override
			public void run()
			{
				MediaUtils.photograph(nativeWebView.getContext(), isTemClipping, tempPhotograph);
			}
		});

	}
}
