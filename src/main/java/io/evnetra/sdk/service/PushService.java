/*
 * Android service that owns one MQTT connection object and hands it to bound clients through a
 * binder; the public methods below pass each call straight to that connection. Connectivity
 * broadcasts drive the connection: when the network is back and the client is not connected it
 * reconnects, and when the network is lost it forces the connection closed on a worker thread.
 * When the app's task is removed it sets an alarm to start itself again three seconds later. The
 * overridden sendBroadcast keeps any broadcast sent through this service inside the app's own
 * process.
 */
package io.evnetra.sdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import io.evnetra.sdk.internal.EMQConnection;
import io.evnetra.sdk.util.EMQLog;
import io.evnetra.sdk.util.NetworkUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class PushService extends Service
{
	// 绑定服务接口
	private PushServiceBinder binder;

	// 核心服务
	private EMQConnection connection;
	
	// 定时服务
	private AlarmManager alarmManager;

	// 网络状态广播是否已注册
	private boolean receiverRegistered = false;

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		EMQLog.d("Service created");

		binder = new PushServiceBinder(this);

		// This single instance backs every delegating method and the connectivity receiver, so all
		// of them act on the same MQTT session.
		connection = new EMQConnection(this);

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		EMQLog.d("Service bind");
		
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		EMQLog.d("Service started");
		
		// Registration happens on start, not on create, so a service that is only bound and never
		// started gets no connectivity callbacks.
		if (!receiverRegistered) {
			registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			receiverRegistered = true;
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy()
	{
		EMQLog.d("Service destroyed");
		
		connection.disconnect();
		if (receiverRegistered) {
			unregisterReceiver(connectivityReceiver);
			receiverRegistered = false;
		}

		super.onDestroy();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		EMQLog.d("Task removed");

		/**
		 * 闹钟 服务：3秒后重新启动本服务
		 * ELAPSED_REALTIME 不会唤醒cpu，所以在屏幕熄灭的情况下，就不会执行。
		 */
		Intent intent = new Intent(getApplicationContext(), this.getClass());
		// With request code 1 and FLAG_CANCEL_CURRENT, a second task removal cancels the pending
		// intent left by the first, so at most one restart stays pending.
		PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(),1,intent,PendingIntent.FLAG_CANCEL_CURRENT);
		// Example: if elapsedRealtime is 100000 ms, the service is started again at 103000 ms.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+3*1000, pendingIntent);
	}

    @Override
    public void sendBroadcast(Intent broadcast)
    {
        // Delivery stays within this process, so receivers registered through
        // Context.registerReceiver instead of LocalBroadcastManager never see these intents.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.sendBroadcast(broadcast);
    }

    
    /*********************   实现广播  网络状态变化   *****************************/
    /**
     * 广播
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
    {
    	
    	// Runs on the main thread for each CONNECTIVITY_ACTION broadcast after onStartCommand has
    	// registered it.
    	@Override
    	public void onReceive(Context context, Intent intent)
    	{
    		Log.e("PushService", "PushService接收到的广播："+intent.getAction());

    		// 命令客户端重连
    		if (NetworkUtil.isNetworkAvailable(context))
    		{
    			Log.e("PushService", "PushService接收到广播之后网络判断可用");

    			// Broadcasts that arrive while the client is already connected do nothing, so a
    			// network change alone does not drop a live session.
    			if (!connection.isConnected()) {
    				Log.e("PushService", "PushService Mqtt连接断开 准备重连");
    				reconnect();
    			}
    		}
    		else
    		{
    			Log.e("PushService", "PushService当前网络连接不可用，准备强制关闭连接");
    			// 在没有网络的情况下，主动关闭连接
    			new Thread(new Runnable() {
					@Override
					public void run()
					{
						// Runs on a new thread so that onReceive returns without waiting for the
						// forced disconnect.
						connection.disconnectForcibly();
					}
				}).start();
    		}
    	}
    };
    
    public void connect(String serverUri, String clientId, MqttConnectOptions mqttConnectOptions, Object userContext, IMqttActionListener listener)
    {
        connection.connect(serverUri, clientId, mqttConnectOptions, userContext, listener);
    }
    
    /**
     * Called both by the receiver and by bound clients, and reuses whatever settings the
     * connection kept from its last connect.
     */
    public void reconnect()
    {
    	connection.reconnect();
    }
    
    public void subscribe(String[] topics, int[] qos, Object userContext, IMqttActionListener listener)
    {
        connection.subscribe(topics, qos, userContext, listener);
    }

    public void unsubscribe(String[] topics, Object userContext, IMqttActionListener listener)
    {
        connection.unsubscribe(topics, userContext, listener);
    }

    public void publish(String topic, MqttMessage mqttMessage, Object userContext, IMqttActionListener listener)
    {
        connection.publish(topic, mqttMessage, userContext, listener);
    }

    public boolean isConnected()
    {
        return connection.isConnected();
    }

    public void disconnect(Object userContext, IMqttActionListener listener)
    {
        connection.disconnect(userContext, listener);
    }

    public void close()
    {
        connection.close();
    }
}
