package com.syvovio.ipp.activity.camera.widget.wheelwidget.views;

/**
 * Wheel adapter interface.
 *
 * This interface provides any string contents for any wheel view items.
 * Also it has a method to provide maximum length of the longest item (useful for views layout).
 */
public interface WheelAdapter {
    /**
     * Gets string for the current wheel item.
     * @param index the item index
     * @return the string data for the current item
     */
    String getItem(int index);

    /**
     * Gets total count of the wheel items.
     * @return the count of the adapter items
     */
    int getItemsCount();

    /**
     * Gets maximum item length of the adapter
     * @return the count of characters for.
     */
    int getMaximumLength();
}
