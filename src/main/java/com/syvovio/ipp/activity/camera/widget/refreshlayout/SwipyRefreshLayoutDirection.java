package com.syvovio.ipp.activity.camera.widget.refreshlayout;

public enum SwipyRefreshLayoutDirection {
	 /**
     * Indicate that reached the Top and trying to swipe down
     */
    TOP(0),

    /**
     * Indicate that reached the Bottom and trying to swipe up
     */
    BOTTOM(1),

    /**
     * Default value
     */
    BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    /**
     * Maps a stored int back to a direction. Any unmatched value, for example 5, falls back to
     * BOTH.
     */
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
