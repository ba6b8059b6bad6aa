package com.syvovio.ipp.activity.fzlock.bean;

/** A door-lock gateway's answer over MQTT: the method it answers and its result. */
public class FzMqttRequestResult {
    private Data data;

    public Data getData() {
        return data;
    }

    /** Code (0 = success), message, the method answered and what it returned. */
    public static class Data {
        private int code;
        private String message;
        private String method;
        private FzMqttRequestResultInfo result;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getMethod() {
            return method;
        }

        public FzMqttRequestResultInfo getResult() {
            return result;
        }
    }
}
