/*
 * Activity that declares nothing, so all its behavior comes from MyBaseActivity.
 */
package com.syvovio.ipp.activity.camera;

import com.syvovio.ipp.activity.device.MyBaseActivity;

public class IPCSettingActivity extends MyBaseActivity {

}
