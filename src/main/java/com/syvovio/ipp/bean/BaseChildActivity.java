package com.syvovio.ipp.bean;

/** Base of the screens opened from another screen's list (scene conditions and actions). */
public abstract class BaseChildActivity extends BaseAppCompatActivity {
}
