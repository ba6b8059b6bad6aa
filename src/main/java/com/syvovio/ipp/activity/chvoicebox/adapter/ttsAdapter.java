package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;

/** The voice (text-to-speech) choice list: the single-choice list of Adapter. */
public class ttsAdapter extends Adapter {
    public ttsAdapter(Context context) {
        super(context);
    }
}
