/*
 * Reply holder pairing a code string with a list of VoiceResult entries, read through getters
 * only.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceset;

import java.util.List;

public class VoiceMuResult {
    private List<VoiceResult> result;
    private String code;

    public List<VoiceResult> getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }
}
