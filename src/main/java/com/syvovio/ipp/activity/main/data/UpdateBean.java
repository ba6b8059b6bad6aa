package com.syvovio.ipp.activity.main.data;

/**
 * Reply of the app update query read by the "mine" page: code "1000", then the newest version
 * ("<name>_<code>"), its package address and isCompelUpdate ("1" for a forced update).
 */
public class UpdateBean {
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String appVersion;
        private String appUrl;
        private String isCompelUpdate;

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getIsCompelUpdate() {
            return isCompelUpdate;
        }
    }
}
