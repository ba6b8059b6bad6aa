package com.syvovio.ipp.activity.chvoicebox.voiceset;

import java.util.List;

/** The wake words of a voice box: code ("1000" = success) and the list of words. */
public class HuanXingCiResult {
    private String code;
    private Result result;

    public String getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    /** The wake words, each "中文，pinyin". */
    public static class Result {
        private List<HuanXingCiResults> results;

        public List<HuanXingCiResults> getResults() {
            return results;
        }
    }
}
