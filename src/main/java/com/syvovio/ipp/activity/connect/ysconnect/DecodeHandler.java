/*
 * Scans camera preview frames for barcodes on the thread that owns this handler's looper. A decode
 * message carries the frame bytes in obj and the width and height in arg1 and arg2. The luminance
 * plane is turned a quarter turn, wrapped in a source by the activity's camera manager, and
 * scanned with one reused MultiFormatReader. The outcome goes back to the activity's handler as
 * decode_succeeded or decode_failed, and a quit message stops this handler and its looper.
 */
package com.syvovio.ipp.activity.connect.ysconnect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syvovio.ipp.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.videogo.util.LogUtil;

import java.util.Map;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final YsCaptureActivity activity;
    private final MultiFormatReader multiFormatReader;
    /**
     * Set to false by quit; any message that is still queued afterwards is dropped.
     */
    private boolean running = true;

    DecodeHandler(YsCaptureActivity ysActivity, Map<DecodeHintType,Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        activity = ysActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                running = false;
                // handleMessage runs on this handler's own thread, so myLooper is that thread's
                // loop and quitting it ends the thread's message processing.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Decode the data, and time how long it took. For efficiency,
     * reuse the same reader objects from one decode to the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Result rawResult = null;

        // 处理图片旋转90度
        byte[] rawImage = new byte[data.length];

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                // Source pixel (column i, row j) goes to row i, column height-1-j. For example,
                // with width 4 and height 2, index 0 moves to 1 and index 4 moves to 0. Only the
                // first width*height bytes are moved, and the rest of rawImage stays zero.
                int index1 = i * height + height - j - 1;
                // These checks skip writes or reads past the buffer when the frame holds fewer
                // than width*height bytes.
                if (index1 >= rawImage.length) {
                    continue;
                }
                int index2 = j * width + i;
                if (index2 >= rawImage.length) {
                    continue;
                }

                rawImage[index1] = data[index2];

            }
        }


        // the rotated frame has width and height swapped
        PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rawImage, height, width);
        // A null source counts as a failed decode.
        if (source != null) {
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (OutOfMemoryError | Exception e) {
                // no barcode found, rawResult stays null
            } finally {
                // Clears the reader's per-frame state whether decoding succeeded or threw.
                multiFormatReader.reset();
            }
        }

        // The activity's handler may be null, and then no result is posted.
        Handler handler = activity.getHandler();
        if (rawResult != null) {
            long end = System.currentTimeMillis();
            LogUtil.debugLog(TAG, "Found barcode in " + (end - start) + " ms");
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                // A greyscale crop of the scanned area is attached under the key barcode_bitmap.
                bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }

}
