/*
 * Shared intent extra keys, the task-id sentinel and the broadcast actions that the manager,
 * service and receiver use to exchange requests, cancels, progress and results.
 */
package com.syvovio.downloadtool.service;

public interface DownloadServiceDefines {

    /**
     * -1 marks a missing task id. getKey never yields it because it masks the sign bit.
     */
    public static final int TASK_DEFAULT_ID = -1;
    public static final String TAG_URL = "url";
    public static final String TAG_SAVE_PATH = "savepath";
    public static final String TAG_NEED_PROGRESS = "needprogress";
    public static final String TAG_TASK_ID = "taskid";
    public static final String TAG_PROGRESS = "progress";
    public static final String TAG_RESULT = "result";
    public static final String TAG_CANCEL = "cancel";

    public static final String BROADCAST_PROGRESS_ACTION = "com.ch.downloadtool.progress";
    public static final String BROADCAST_RESULT_ACTION = "com.ch.downloadtool.result";

}
