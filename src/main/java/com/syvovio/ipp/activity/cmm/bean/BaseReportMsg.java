/*
 * Holds the reply to a report request: a message text, a result code and a nested report with
 * device id, product id and device state. The example in the class comment shows a success message
 * paired with its code. Only plain accessors are provided.
 */
package com.syvovio.ipp.activity.cmm.bean;

public class BaseReportMsg {

    /**
     * msg : 操作成功
     * code : 150000
     */

    private String msg;
    /**
     * Kept as a String, as in the example, so codes are compared as text, not as numbers.
     */
    private String code;
    /**
     * Stays null until setReport is called.
     */
    private BaseData report;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BaseData getReport() {
        return report;
    }

    public void setReport(BaseData report) {
        this.report = report;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing BaseReportMsg (outer.new
     * BaseData()). Its fields are package-private, so code in the same package can read them
     * without the getters.
     */
    public class BaseData {
        /**
         * productid : 999100001
         * devstate : 1
         */

        String devid;
        String productid;
        int devstate;

        public String getDevid() {
            return devid;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public int getDevstate() {
            return devstate;
        }

        public void setDevstate(int devstate) {
            this.devstate = devstate;
        }
    }


}
