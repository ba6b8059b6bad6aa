package com.syvovio.ipp.bean.tybean;

import java.util.List;

/**
 * Reply of the community camera list (monitorcamera/find): code "1000", then one page of cameras.
 */
public class MonitorListBean {
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int totalSize;
        private List<DataListBean> dataList;

        public int getTotalSize() {
            return totalSize;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * One camera: status 0 offline; code, cameraNo and devId open it in the player.
         */
        public static class DataListBean {
            private String name;
            private int status;
            private String code;
            private String cameraNo;
            private String devId;

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public String getCode() {
                return code;
            }

            public String getCameraNo() {
                return cameraNo;
            }

            public String getDevId() {
                return devId;
            }
        }
    }
}
