/*
 * Forwards each possible result point that the ZXing decoder reports to a YsViewfinderView, which
 * draws it as scanning feedback.
 */
package com.syvovio.ipp.activity.connect.ysconnect;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

final class ViewfinderResultPointCallback
        implements ResultPointCallback {

    private final YsViewfinderView viewfinderView;

    ViewfinderResultPointCallback(YsViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }

}
