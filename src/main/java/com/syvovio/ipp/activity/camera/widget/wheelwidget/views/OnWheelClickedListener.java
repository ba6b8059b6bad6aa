package com.syvovio.ipp.activity.camera.widget.wheelwidget.views;

/**
 * Wheel item click listener interface.
 * <p>
 * The onItemClicked() method  is called when a mouse click happened on the wheel item.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to invoked when wheel item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
