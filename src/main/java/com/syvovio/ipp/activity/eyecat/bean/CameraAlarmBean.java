package com.syvovio.ipp.activity.eyecat.bean;

import java.util.List;

/** A page of a camera's alarm pictures: code ("1000" = success), the alarms and the paging. */
public class CameraAlarmBean {
    private String code;
    private List<DataBean> data;
    private PageBean page;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public PageBean getPage() {
        return page;
    }

    /** One alarm: when it happened and its picture. */
    public static class DataBean {
        private long alarmTime;
        private String alarmPicUrl;
        private int isEncrypt;

        public long getAlarmTime() {
            return alarmTime;
        }

        public String getAlarmPicUrl() {
            return alarmPicUrl;
        }

        public int getIsEncrypt() {
            return isEncrypt;
        }
    }

    /** Paging: total alarms, page size and page number. */
    public static class PageBean {
        private int total;
        private int size;
        private int page;

        public int getTotal() {
            return total;
        }

        public int getSize() {
            return size;
        }

        public int getPage() {
            return page;
        }
    }
}
