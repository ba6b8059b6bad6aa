package com.syvovio.ipp.bean.tybean;

import java.util.List;

/**
 * Reply of the property telephone query (telephonepage/find): code "1000" and the numbers.
 */
public class TelephoneBean {
    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
