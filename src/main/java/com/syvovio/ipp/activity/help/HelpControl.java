/*
 * A lazily created singleton that sends help-center requests. submitFeedBack wraps
 * HttpDataProvider.submitFeedBack in an HttpRequestTask run by runBridgeTask and maps the reply to
 * HelpFeedBackResult with JsonUtil. It sends HTTP_REQUEST_SUCCESS when the code equals
 * HTTP_REQUEST_SUC_STR, and calls sendErrorMessage otherwise.
 */
package com.syvovio.ipp.activity.help;

import android.content.Context;

import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.JsonUtil;

/**帮助中心 需要使用的网络请求类
 * @ClassName:HelpControl
 */
public class HelpControl extends BaseController implements SystemConfig{

	private Context context;

	private static HelpControl helpcontrol;
	private HelpControl(Context context){
		this.context = context;
	}
	/**
	 * Only the first caller's context is kept, so a first call with null leaves the context null.
	 */
	public static HelpControl getInstance(Context context){
		if(helpcontrol == null){
			helpcontrol = new HelpControl(context);
		}
		return helpcontrol;
	}
	
	
	/**
	 * 提交反馈意见  
	 */
	public void submitFeedBack(final int event, final String userid,
			final String phone,final String feedback) {
		// The task is created inline; the event value lets the receiving screen recognise this
		// request's result.
		runBridgeTask(new HttpRequestTask(event){

			@Override
			public void request() throws StatusCodeException, Exception {
				
				String json = HttpDataProvider.getInstance().submitFeedBack(userid,
						phone,feedback);
				HelpFeedBackResult feedbackresult =
						JsonUtil.fromJson(json, HelpFeedBackResult.class);
				// Only an exact match with the success string counts as success.
				if(feedbackresult.code.equals(HTTP_REQUEST_SUC_STR)){
					sendMessage(HTTP_REQUEST_SUCCESS);
				}else{
					sendErrorMessage();
				}
			}
		}, "submitFeedBack", System.currentTimeMillis());
		
	}

}
