/*
 * Groups a gw_reboot int with two lists, one of NifsInfo and one of ChannelsInfo, as plain mutable
 * state with no toString of its own.
 */
package com.syvovio.ipp.activity.fzlock.bean;

import java.io.Serializable;
import java.util.List;

public class FzMqttRequestResultInfo implements Serializable {

    private int gw_reboot;
    private List<NifsInfo> nifs;
    private List<ChannelsInfo> channels;

    public int getGw_reboot() {
        return gw_reboot;
    }

    public void setGw_reboot(int gw_reboot) {
        this.gw_reboot = gw_reboot;
    }

    public List<NifsInfo> getNifs() {
        return nifs;
    }

    public void setNifs(List<NifsInfo> nifs) {
        this.nifs = nifs;
    }

    public List<ChannelsInfo> getChannels() {
        return channels;
    }

    /**
     * The setters keep the caller's list reference rather than a copy, so later changes to that
     * list show through the getters.
     */
    public void setChannels(List<ChannelsInfo> channels) {
        this.channels = channels;
    }
}
