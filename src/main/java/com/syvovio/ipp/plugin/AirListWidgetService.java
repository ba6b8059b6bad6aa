/*
 * Supplies the message rows of the widget's list through Android's RemoteViewsService. Each time
 * the framework signals a data change, the factory takes the message list from the shared
 * IPPAirDataPool singleton. It then builds one row per message, holding its content, a shortened
 * time and a fill-in intent. The widget's pending intent template merges that fill-in into the
 * click broadcast that IPPAirWidget handles.
 */
package com.syvovio.ipp.plugin;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.mail.bean.MessageInfo;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AirListWidgetService extends RemoteViewsService {
    private String TAG = "IPPAirWidget";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Log.i(TAG, "AirListWidgetService onGetViewFactory");
        return new AirListRemoteFactory();
    }

    public class AirListRemoteFactory implements RemoteViewsFactory {
        /**
         * Holds the pool's own list reference, not a copy, and is refreshed only in
         * onDataSetChanged. Until that first runs it is null and the list shows zero rows.
         */
        private List<MessageInfo> mAlarmList;
        private IPPAirDataPool mDataPool;

        public AirListRemoteFactory()
        {
            mDataPool = IPPAirDataPool.getInstant();
        }

        @Override
        public void onCreate() {
            Log.i(TAG, "AirListWidgetService onCreate");
        }

        @Override
        public void onDataSetChanged() {
            // Runs on first bind and whenever IPPAirWidget calls notifyAppWidgetViewDataChanged. A
            // null list from the pool stays null and counts as empty.
            mAlarmList = mDataPool.getWarnMessages();  //这里有存放界面需要获取的数据
            Log.i(TAG, "AirListWidgetService onDataSetChanged");
        }

        @Override
        public void onDestroy() {
            Log.i(TAG, "AirListWidgetService onDestroy");
        }

        @Override
        public int getCount() {
            int count = (mAlarmList == null) ? 0 : mAlarmList.size();
            Log.i(TAG, "AirListWidgetService getCount:" + count);
            return count;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // Guards against the list having shrunk or been cleared since getCount. Returning null
            // lets the framework fall back to its default view for that row.
            boolean isNullOrEmpty = mAlarmList == null
                    || (position >= mAlarmList.size());
            Log.i(TAG, "AirListWidgetService getViewAt pos:" + position + " | isNullOrEmpty:" + isNullOrEmpty);

            if (isNullOrEmpty)
                return null;

            final MessageInfo warn = mAlarmList.get(position);

            //格式 yyyy-MM-dd HH:mm:ss 时只显示 HH:mm
            String time = warn.getCrtime();
            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.layout_widget_air_item);
            views.setTextViewText(R.id.body, warn.getContent());
            // Only a 19-character value is trimmed. substring(11, 16) skips the 10-character date
            // and the space and keeps the five hour-and-minute characters. Any other length is
            // shown as it is.
            if(time.length() == 19){
                time = time.substring(11, 16);
            }
            views.setTextViewText(R.id.time, time);

            Bundle extras = new Bundle();
            //set needed Value to bundle
            extras.putInt(IPPAirWidget.BUNDLE_KEY_WARN_ITEM, position);
            extras.putSerializable(IPPAirWidget.BUNDLE_KEY_WARN_BEAN, warn);

            // On a tap, these extras are merged into the list's pending intent template, so the
            // RCV_KEY_CLICK_ITEM broadcast carries the row position and the message.
            Intent clickIntent = new Intent();
            clickIntent.putExtras(extras);
            views.setOnClickFillInIntent(android.R.id.content, clickIntent);

            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            Log.i(TAG, "AirListWidgetService getLoadingView");
            return null;
        }

        @Override
        public int getViewTypeCount() {
            Log.i(TAG, "AirListWidgetService getViewTypeCount");
            return 1;
        }

        @Override
        public long getItemId(int position) {
            Log.i(TAG, "AirListWidgetService getItemId");
            // Ids are plain positions and hasStableIds is false, so no id is kept across data
            // changes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            Log.i(TAG, "AirListWidgetService hasStableIds");
            return false;
        }
    }
}
