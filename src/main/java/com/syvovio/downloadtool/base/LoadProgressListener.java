package com.syvovio.downloadtool.base;

/**
 * Sizes are ints, so values above Integer.MAX_VALUE cannot be reported.
 */
public interface LoadProgressListener {

    /**
     * Event listener for receiving loading progress
     *
     * @return <b>true</b> if loading should continue.Otherwise,stop.
     */
    public boolean onProgressUpdate(int current, int total);
}
