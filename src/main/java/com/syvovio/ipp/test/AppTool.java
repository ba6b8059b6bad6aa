/*
 * Holds the Application and process-wide UI state. init stores the application, then installs a
 * crash handler on the calling thread and a lifecycle listener that tracks the latest activity.
 * init must run before anything else, because getApp throws until it has run. That order also
 * matters inside init, since initLife reads the application through getApp.
 */
package com.syvovio.ipp.test;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.syvovio.ipp.utils.WzTool;

public class AppTool {
    /**
     * Binds to the Looper of the thread that first initializes this class, so runnables posted
     * here run on that thread.
     */
    public static final Handler uiHandler=new Handler();

    private static Application app;
    public static Application getApp(){
        if(app==null){
            throw  new RuntimeException("请在application  oncreate 的时候调用  init 初始化");
        }
            return app;
    }
    public static void init(Application app) {
        AppTool.app = app;
        initCrash();
        initLife();
    }


    /**
     * Set by the lifecycle callbacks below to the activity most recently created or resumed; the
     * destroyed callback leaves it unchanged.
     */
    public static Activity currAct=null;


    public static Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    public static Thread.UncaughtExceptionHandler uncaughtExceptionHandler=new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            WzTool.log("程序崩溃了");
            WzTool.log(e);
            // Passes the crash on to the handler captured before replacement, then ends the
            // process.
            defaultUncaughtExceptionHandler.uncaughtException(t,e);
            System.exit(0);
        }
    };

    public static void initCrash(){
        // Thread.getUncaughtExceptionHandler falls back to the thread's group when no handler was
        // set. The replacement applies only to the thread that calls init.
        defaultUncaughtExceptionHandler=Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    public static void initLife(){
        getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currAct =activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                WzTool.log("onActivityResumed:(" + activity.getClass().getSimpleName() + ".java:1)    " + activity);
                currAct =activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
