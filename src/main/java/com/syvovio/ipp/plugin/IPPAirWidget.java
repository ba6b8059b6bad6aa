/*
 * Draws the air widget and routes its taps. onReceive turns the three click actions into calls on
 * IPPAirDataPool, and turns RCV_KEY_UPDATE into a redraw of every placed instance of this widget.
 * All other actions go to the base class, which calls the standard three-argument onUpdate. Each
 * redraw fills the air panel from the pool's cached box, binds the message list to
 * AirListWidgetService and installs the click broadcasts. It then tells the list to reload its
 * data.
 */
package com.syvovio.ipp.plugin;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWAirBox;
import com.syvovio.ipp.activity.mail.bean.MessageInfo;

import java.text.DecimalFormat;
import java.util.List;

public class IPPAirWidget extends AppWidgetProvider {
    public static String BUNDLE_KEY_AIR_BEAN = "com.example.widget.air.bundle.air.bean";  //空气数据
    public static String BUNDLE_KEY_WARN_ITEM = "com.example.widget.air.bundle.warn.item"; //历史通告
    public static String BUNDLE_KEY_WARN_BEAN = "com.example.widget.air.bundle.warn.bean";
    /**
     * These actions are set on this receiver's own pending intents and are matched again in
     * onReceive.
     */
    public static String RCV_KEY_CLICK_ITEM = "com.syvovio.ipp.widget.air.click.item";
    public static String RCV_KEY_CLICK_ICON = "com.syvovio.ipp.widget.air.click.icon";
    public static String RCV_KEY_CLICK_PANEL = "com.syvovio.ipp.widget.air.click.panel";
    public static String RCV_KEY_UPDATE = "com.syvovio.ipp.widget.air.update";
    private String TAG = "IPPAirWidget";
    private ComponentName mComponentName;
    /**
     * Formats every panel value with exactly two decimals, so 24.2 becomes "24.20" and 0.1 becomes
     * "0.10".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        IPPAirDataPool.getInstant().onDestroy();   //没有窗口部件的时候调用
        Log.i(TAG, "onDisabled");
    }


    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.i(TAG, "onEnabled");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.i(TAG, "onDeleted");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //流程为 接收广播->onUpdate
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The custom branches run first and super.onReceive runs last, so system widget actions
        // still reach onUpdate. The base class does not dispatch the custom actions, so they are
        // handled only here.
        String receive = intent.getAction();
        Log.i(TAG, "IPPAirWidget onReceive action :" + receive);
        IPPAirDataPool pool = IPPAirDataPool.getInstant();
        if (RCV_KEY_CLICK_ITEM.equals(receive)) {
            //点击项的数据由fill-in intent带入
            MessageInfo warn = (MessageInfo)intent.getSerializableExtra(BUNDLE_KEY_WARN_BEAN);
            pool.onWarnItemClick(context, warn);
        } else if(RCV_KEY_CLICK_PANEL.equals(receive)){
            pool.onPanelClick(context);
        } else if(RCV_KEY_CLICK_ICON.equals(receive)){
            pool.onIconClick(context);
        } else if (RCV_KEY_UPDATE.equals(receive)) {
            // Built on the first update this instance handles and reused after that.
            if (mComponentName == null)
                mComponentName = new ComponentName(context,IPPAirWidget.class);
            // Looks up every placed instance of this widget, because the custom broadcast carries
            // no widget ids.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(mComponentName);
            this.onUpdate(context, appWidgetManager, appWidgetIds, true);
        }

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        onUpdate(context, appWidgetManager, appWidgetIds, false);
    }

    /**
     * useBuffer is true only for the app's own RCV_KEY_UPDATE, and then a null message list means
     * nothing has been fetched, so the redraw is skipped. System-driven updates pass false and
     * redraw even with no messages, which shows the empty view.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean useBuffer){
        List<MessageInfo> list = IPPAirDataPool.getInstant().getWarnMessages();
        Log.i(TAG, "onUpdate:" + (list == null) + " isCus:" + useBuffer);
        if(list == null && useBuffer)
            return;

        // 更新每个widget的UI
        for (int widgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_air);
            //设置空气数据面板
            setAirData(views);

            //设置动态界面的item
            Intent intentRelative = new Intent(context, AirListWidgetService.class);
            intentRelative.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // When the factory reports zero rows, android.R.id.empty is shown in place of the
            // list.
            views.setEmptyView(android.R.id.list, android.R.id.empty);
            views.setRemoteAdapter(android.R.id.list, intentRelative);

            //设置每项item的点击事件
            Intent clickItemIntent = new Intent(context, IPPAirWidget.class);
            clickItemIntent.setAction(RCV_KEY_CLICK_ITEM);
            // The template must be mutable so each row's fill-in extras can be merged into it. The
            // panel and icon intents take no fill-in and are immutable. All three use request code
            // 0, and only their different actions keep them from replacing one another under
            // FLAG_UPDATE_CURRENT.
            PendingIntent clickItemPending = PendingIntent.getBroadcast(context, 0, clickItemIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);//每一项的点击事件是相同的intent
            views.setPendingIntentTemplate(android.R.id.list, clickItemPending);

            //设置界面面板点击事件
            Intent clickPanelIntent = new Intent(context, IPPAirWidget.class);
            clickPanelIntent.setAction(RCV_KEY_CLICK_PANEL);
            PendingIntent clickPanelPending = PendingIntent.getBroadcast(context, 0, clickPanelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.value_content, clickPanelPending);

            //设置logo标题点击事件
            Intent clickIconIntent = new Intent(context, IPPAirWidget.class);
            clickIconIntent.setAction(RCV_KEY_CLICK_ICON);
            PendingIntent clickIconPending = PendingIntent.getBroadcast(context, 0, clickIconIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(android.R.id.title, clickIconPending);

            appWidgetManager.updateAppWidget(widgetId, views);
        }

        //通知数据发生变化  3.0以上版本可用
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, android.R.id.list);
    }

    /**
     *     //设置空气数据面板
     * @param views
     */
    private void setAirData(RemoteViews views){
        // Returns the box last stored by onNewAirReceived, and null until that has been called.
        BWAirBox box = IPPAirDataPool.getInstant().getCachedAirBox();

        float aiq; //甲醛
        float pm25;  //细颗粒物
        float temperature;
        float humidity;

        if(box != null) {
            aiq = box.getMethanal();
            pm25 = box.getPM25();
            temperature = box.getTemperature();
            humidity = box.getHumidity();

            //为每个参数设置正常\异常背景
            if(aiq <= 0.1F){
                //一级
                views.setInt(R.id.aiq, "setBackgroundResource", R.drawable.widget_air_state_ok);
            }
            else if(aiq < 0.35F){
                //二级
                views.setInt(R.id.aiq, "setBackgroundResource", R.drawable.widget_air_state_warn);
            }
            else{
                //三、四级
                views.setInt(R.id.aiq, "setBackgroundResource", R.drawable.widget_air_state_serious);
            }

            // Same three-band rule with inclusive lower ends: 75 is still ok, 120 is warn, and 150
            // or above is serious.
            if(pm25 <= 75F){
                views.setInt(R.id.pm25, "setBackgroundResource", R.drawable.widget_air_state_ok);
            }
            else if(pm25 < 150F){
                views.setInt(R.id.pm25, "setBackgroundResource", R.drawable.widget_air_state_warn);
            }
            else{
                views.setInt(R.id.pm25, "setBackgroundResource", R.drawable.widget_air_state_serious);
            }

            // Ok needs a value strictly between 0 and 27. Warn covers the rest of the range
            // strictly between -10 and 32. So 0, 27 and 30 are warn, while -10 and 32 are serious.
            if(temperature > 0 && temperature < 27){
                views.setInt(R.id.temperature, "setBackgroundResource", R.drawable.widget_air_state_ok);
            }
            else if(temperature < 32 && temperature > -10){
                views.setInt(R.id.temperature, "setBackgroundResource", R.drawable.widget_air_state_warn);
            }
            else{
                views.setInt(R.id.temperature, "setBackgroundResource", R.drawable.widget_air_state_serious);
            }


            // The bands nest and both ends are inclusive: 45 to 65 is ok, the rest of 25 to 85 is
            // warn, and anything outside is serious. So 85 is warn and 86 is serious.
            if(humidity >= 45 && humidity <= 65){
                views.setInt(R.id.humidity, "setBackgroundResource", R.drawable.widget_air_state_ok);
            }
            else if(humidity >= 25 && humidity <= 85){
                views.setInt(R.id.humidity, "setBackgroundResource", R.drawable.widget_air_state_warn);
            }
            else{
                views.setInt(R.id.humidity, "setBackgroundResource", R.drawable.widget_air_state_serious);
            }
        }
        else{
            //初始数据
            aiq = 0.02F;
            pm25 = 235.2F;
            temperature = 24.2F;
            humidity = 53.6F;

            //为每个参数设置正常\异常背景
            views.setInt(R.id.aiq, "setBackgroundResource", R.drawable.widget_air_state_ok);
            views.setInt(R.id.pm25, "setBackgroundResource", R.drawable.widget_air_state_serious);
            views.setInt(R.id.temperature, "setBackgroundResource", R.drawable.widget_air_state_ok);
            views.setInt(R.id.humidity, "setBackgroundResource", R.drawable.widget_air_state_ok);
        }



        // The text is set after both branches, so cached values and fixed values go through the
        // same two-decimal formatting.
        views.setTextViewText(R.id.aiq, df.format(aiq));
        views.setTextViewText(R.id.pm25, df.format(pm25));
        views.setTextViewText(R.id.temperature, df.format(temperature));
        views.setTextViewText(R.id.humidity, df.format(humidity));


    }

    /**
     * Reloads the list data of every instance of this widget without rebuilding their views. This
     * is the same notification that ends onUpdate.
     */
    private void refreshWarnList(AppWidgetManager manager, Context context) {
        ComponentName c = new ComponentName(context, IPPAirWidget.class);
        manager.notifyAppWidgetViewDataChanged(
                manager.getAppWidgetIds(c), android.R.id.list);
    }
}
