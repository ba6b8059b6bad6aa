package com.syvovio.ipp.activity.camera.model;

import com.videogo.openapi.bean.EZAlarmInfo;

/**
 * Each instance builds its own two Systime objects and an EZAlarmInfo. These public fields are
 * never null after construction unless they are reassigned.
 */
public class FileData {
    private static final long serialVersionUID = 1472519169211496519L;

    public FileData() {
    }

    /** File namestring */
    public String sFileName = "ddd";
    /** Start time */
    public Systime stBeginTime = new Systime();
    /** endtime */
    public Systime stEndTime = new Systime();
    /**
     * File size, the unit is byte, meaningful only for downloading
     */
    public int size;
    /**
     * Channel number, meaningful only in playback
     */
    public int ch;
    /**
     * File type, 0: all, 1: command, 2: alarm, 3: manual, 4: motion detection, 5:
     * timing, 6: brightening OFF, 7: code stream
     */
    public int filetype;
    /**
     * object stream type, 0: main encoding, 1: sub
     * encoding, meaningful only in playback, 2: high stream, 3: low stream
     */
    public int StreamType;

    public EZAlarmInfo mEZAlarmInfo = new EZAlarmInfo();
}
