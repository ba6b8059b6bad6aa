/*
 * A response wrapper holding a code string and one DialogueRecordResultInfo, both read-only here.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

public class DialogueRecordResult {
    private String code;
    private DialogueRecordResultInfo result;

    public String getCode() {
        return code;
    }

    public DialogueRecordResultInfo getResult() {
        return result;
    }
}
