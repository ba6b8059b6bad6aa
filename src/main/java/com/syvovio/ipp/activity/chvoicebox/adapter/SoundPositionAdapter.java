package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;

/** The speaker-position choice list: the single-choice list of Adapter. */
public class SoundPositionAdapter extends Adapter {
    public SoundPositionAdapter(Context context) {
        super(context);
    }
}
