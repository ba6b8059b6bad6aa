package com.syvovio.ipp.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * The input method manager keeps a reference to the last focused view; this clears those that
 * belong to the closing screen so it can be collected.
 */
public class CleanLeakUtils {
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) return;
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field f = imm.getClass().getDeclaredField(name);
                f.setAccessible(true);
                Object v = f.get(imm);
                if (v instanceof View && ((View) v).getContext() == destContext) {
                    f.set(imm, null);
                }
            } catch (Throwable ignored) {
                // the field is not in this platform version
            }
        }
    }
}
