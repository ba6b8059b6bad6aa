/*
 * Two-level holder matching the pushed JSON shape: status wraps a StatusBean whose gas and state
 * are both kept as strings, so numeric readings need parsing.
 */
package com.syvovio.ipp.activity.cmm.bean;

/** State of a gas sensor as pushed by the cloud: {"status":{"gas":...,"state":...}}. */
public class GasSensorStatus {
    private StatusBean status;

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    /**
     * Holds the two values inside "status"; it is static, so it can be created without an outer
     * instance.
     */
    public static class StatusBean {
        private String gas;
        private String state;

        public String getGas() {
            return gas;
        }

        public void setGas(String gas) {
            this.gas = gas;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
