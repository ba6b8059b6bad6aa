/*
 * A Serializable response holding a code string and a list of SoundCollectResult entries, which
 * are Serializable as well.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

import java.io.Serializable;
import java.util.List;

public class SoundCollectInfo implements Serializable {
    private List<SoundCollectResult> result;
    private String code;

    public List<SoundCollectResult> getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }
}
