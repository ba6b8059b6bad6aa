/*
 * Wraps an integer command and its ChXddMsg payload; the example in the class comment shows
 * command 102 carrying on/off, colour and an alarm list.
 */
package com.syvovio.ipp.activity.cmm.bean;

import java.io.Serializable;

public class ChXdd implements Serializable {

    /**
     * cmd : 102
     * msg : {"onoff":0,"color":{"light":1,"status":0,"colour":16777215},"alarm":[]}
     */

    private int cmd;
    /**
     * Stays null until setMsg is called.
     */
    private ChXddMsg msg;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public ChXddMsg getMsg() {
        return msg;
    }

    public void setMsg(ChXddMsg msg) {
        this.msg = msg;
    }
}
