package com.syvovio.ipp.activity.camera;

import com.syvovio.ipp.activity.device.MyBaseActivity;

/**
 *
 * 开机启动预览
 */
public class IPCSettingAutoRunPreviewActivity extends MyBaseActivity {
}
