package com.syvovio.ipp.activity.chvoicebox.adapter;

import android.content.Context;

/**
 * The single-choice list of the voice (tts) and wake-word dialogs: the same rows as Adapter.
 */
public class ttsAdapter extends Adapter {
    public ttsAdapter(Context context) {
        super(context);
    }
}
