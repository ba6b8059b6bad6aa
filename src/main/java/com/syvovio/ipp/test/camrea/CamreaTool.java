/*
 * Starts record-file lookups, alarm lookups and file downloads off the calling thread and reports
 * the results through a Handler. Each lookup returns a number that is also put into the reply
 * Message's arg1, so a caller with several requests in flight can tell which reply belongs to
 * which. The list in obj has been reversed and had its image paths filled in before it is sent.
 */
package com.syvovio.ipp.test.camrea;

import android.os.Handler;
import android.os.Message;

import com.syvovio.ipp.activity.camera.adapter.EZRecordListAdapter;
import com.syvovio.ipp.activity.camera.model.FileData;
import com.syvovio.ipp.activity.camera.model.MyFileData;
import com.syvovio.ipp.test.ThreadTool;
import com.syvovio.ipp.test.camrea.getfile.GetFileParams;
import com.syvovio.ipp.test.camrea.getfile.GetFileTool;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CamreaTool {
    protected static long findFileFromSdkInThread(final Date startDate, final Date endDate, final int fileType, final String serialNumber, final Handler handler) {
        // Keeping only the last seven decimal digits lets the value fit into the int arg1; for
        // example 123456789012 becomes 6789012.
        final long time = System.currentTimeMillis() % 10000000;
        ThreadTool.executeFindFile(new Runnable() {
            @Override
            public void run() {
                List<MyFileData> list = FindFileTool.findFileFromSdkUseCache(startDate, endDate, fileType, serialNumber, 0, false);
                // Reverses the order the lookup returned before the image paths are filled in and
                // the list is sent.
                Collections.reverse(list);
                EZRecordListAdapter.initVedioImagePath(list, serialNumber);
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.arg1 = (int) time;
                    message.obj = list;
                    handler.sendMessage(message);
                }
            }
        });
        return time;
    }

    protected static long getRecodFileFromSdkInThread(final String serialNumber, final FileData fileData, final String savePath, final Handler handler) {
        long time = System.nanoTime();

        // The download goes through the GetFileTool singleton with its record-video listener,
        // which gets the handler inside the params.
        GetFileParams getFileParams = new GetFileParams(serialNumber, fileData, savePath, handler, GetFileTool.getIntance().onGetFileListener_RecordVideo);
        GetFileTool.getIntance().getFileFromSdk(getFileParams);

        // Unlike the lookups, this nanoTime value is not put into any message here; it only comes
        // back to the caller.
        return time;
    }

    protected static long findAlarmFromSdkInThread(final String deviceSerial, final int pageStart, final int pageSize, final Calendar startTime, final Calendar endTime, final Handler handler) {
        final long time = System.currentTimeMillis() % 10000000;

        ThreadTool.executeFindFile(new Runnable() {
            @Override
            public void run() {
                List<MyFileData> list = FindFileTool.findAlarmFromSdkUseCache(deviceSerial, pageStart, pageSize, startTime, endTime, false);

                // findAlarmFromSdkImp builds its list by inserting at index 0, so this second
                // reversal restores the order the SDK returned.
                Collections.reverse(list);
                EZRecordListAdapter.initVedioImagePath(list, deviceSerial);
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.arg1 = (int) time;
                    message.obj = list;
                    handler.sendMessage(message);
                }
            }
        });
        return time;
    }

    public static boolean checkLogin(final String serialNumber) {
        return true;
    }


}
