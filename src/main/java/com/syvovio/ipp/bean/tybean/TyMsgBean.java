package com.syvovio.ipp.bean.tybean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the community notice list (mess/find): code "1000" on success, then one page of notices.
 */
public class TyMsgBean {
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
        private int currentPage;
        private int pageSize;
        private List<DataListBean> dataList;

        public int getTotalSize() {
            return totalSize;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * One notice. status is 0 until the notice is reported read (mess/update sends 1), so
         * getStatus() is true for a notice not yet read; ischoose is the edit-mode tick, kept only on
         * the phone.
         */
        public static class DataListBean implements Serializable {
            private String id;
            private String userid;
            private String type;
            private String title;
            private String content;
            private String from;
            private String createTime;
            private int status;
            private boolean ischoose;

            public String getId() {
                return id;
            }

            public String getUserid() {
                return userid;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getFrom() {
                return from;
            }

            public String getCreateTime() {
                return createTime;
            }

            public boolean getStatus() {
                return status == 0;
            }

            public boolean isIschoose() {
                return ischoose;
            }

            public void setIschoose(boolean ischoose) {
                this.ischoose = ischoose;
            }
        }
    }
}
