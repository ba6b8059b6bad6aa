package com.syvovio.ipp.bean.tybean;

/**
 * Reply of the owner information query (ownerinfo/find): code "1000" and the owner's state.
 */
public class OwnerinfBean {
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
