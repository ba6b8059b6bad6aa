package com.syvovio.ipp.bean;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.idelan.DeLanSDK.DeLanSDK;
import com.ixnezo.wukit.support_devs.AllKit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syvovio.clound.account.exception.CHCloudSystemInit;
import com.syvovio.ipp.R;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.chuser.init.CHInit;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.test.AppTool;
import com.syvovio.ipp.utils.ContextUtils;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp2.device.manager.IPPControlManager;

/**
 * The app's Application: at start it points the servers at the configured machine, hands its
 * context to the clients that need one, and creates what the screens take from it (the device
 * kit, the DeLan SDK and the IPP control manager).
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    public static IPPControlManager mIPPControlManager;
    private AllKit htSdk;
    private DeLanSDK deLanSDK;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CloudSetting.apply();
        NetConst.pointAtServer();
        ContextUtils.setmContext(this);
        AppTool.init(this);
        // the album, camera and chat screens show pictures through the image loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DeviceUtils.getInstance().init(this);
        CHCloudSystemInit.getInstance().init(this);
        CHInit.getInstance().init(this);
        // the image loader that the screens show their pictures with (voice box, radio, ...)
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        // the trust store serves the MQTT broker's TLS; a plain tcp:// broker (the local cloud
        // setting) has none to check
        if (!isTestVersion() && NetConst.mqttserverUri.startsWith("ssl://")) {
            NetConst.keyStore = getResources().openRawResource(R.raw.truststore);
        }
        mIPPControlManager = IPPControlManager.getInstance();
        mIPPControlManager.setContext(this);
        mIPPControlManager.init();
        htSdk = AllKit.getInstance();
        htSdk.init(this);
        deLanSDK = new DeLanSDK(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public AllKit getHtSdk() {
        return htSdk;
    }

    public DeLanSDK getDeLanSDK() {
        return deLanSDK;
    }

    /** A debuggable build is a test version: it talks to the broker without the trust store. */
    public boolean isTestVersion() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Closes every screen and stops the device cloud connection. */
    public void exitApp() {
        ActivityStack.getInstance().popupAllActivity();
        mIPPControlManager.deinit();
    }
}
