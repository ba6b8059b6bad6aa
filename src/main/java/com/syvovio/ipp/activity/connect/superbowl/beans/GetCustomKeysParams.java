/*
 * Holds the two string fields agt and ai; neither has a default, so an unset field stays null.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

/**
 * 实例化意义或使用图： 根据键值导出码的参数实体
 */
public class GetCustomKeysParams implements Serializable {

    private String agt;
    private String ai;

    public String getAgt() {
        return agt;
    }

    public void setAgt(String agt) {
        this.agt = agt;
    }

    public String getAi() {
        return ai;
    }

    public void setAi(String ai) {
        this.ai = ai;
    }
}
