/*
 * Fetches the user's gateway (linker) list over HTTP on a bridge task and keeps both the parsed
 * result and its raw JSON in a process-wide singleton. getLinkerList wraps an HttpRequestTask
 * whose request() calls HttpDataProvider, parses the reply with Gson, and signals success only
 * when the code is "1000". Callers then read the data back through getlinkerresult or
 * getLinkerlistresult on the same instance.
 */
package com.syvovio.ipp.activity.about;

import android.content.Context;

import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.google.gson.Gson;

public class AboutControl  extends BaseController implements SystemConfig{
	
	private Context context;
	private LinkerResultInfo linkerresult;
	private String linkerlistresult;
	private static AboutControl aboutcontrol = null;
	
	private AboutControl(Context context){
		this.context = context != null ? context.getApplicationContext() : null;
	}
	
	/**
	 * Created lazily without locking; the application Context of the first caller's Context is kept, and later Context
	 * arguments, including null, are ignored.
	 */
	public static AboutControl getInstance(Context context) {
		if(aboutcontrol == null) {
			aboutcontrol = new AboutControl(context);
		}
		return aboutcontrol;
	}

	/**
	 * 获取网关列表
	 * @param event
	 * @param userid
	 */
	public void getLinkerList(final int event, final String userid){
		HttpRequestTask task = new HttpRequestTask(event) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
			
				String resultjson = HttpDataProvider.getInstance().getLinkerList(userid);
				Gson gson = new Gson();
				linkerresult = gson.fromJson(resultjson, LinkerResultInfo.class);
				// The raw JSON is stored before the code is checked, so getLinkerlistresult also
				// holds the last reply when it carried an error code.
				setLinkerlistresult(resultjson);
				if( linkerresult != null){
					if(linkerresult.getCode().equals("1000")){
						// The parsed object set here is what the success callback can read through
						// task.getData().
						setData(linkerresult);
						this.sendMessage(HTTP_REQUEST_SUCCESS);
					}else{
						this.sendErrorMessage();
					}	
				}else{
					this.sendErrorMessage();
				}
				
			}
		};
		// The event number given to the task's constructor is what the success or error callback
		// receives through task.getEvent().
		runBridgeTask(task, "getLinkerList", System.currentTimeMillis());
	}

	public LinkerResultInfo getlinkerresult(){
		return linkerresult;
	}

	public String getLinkerlistresult() {
		return linkerlistresult;
	}

	public void setLinkerlistresult(String linkerlistresult) {
		this.linkerlistresult = linkerlistresult;
	}
	
}
