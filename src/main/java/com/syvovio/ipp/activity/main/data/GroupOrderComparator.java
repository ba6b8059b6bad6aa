package com.syvovio.ipp.activity.main.data;

import com.syvovio.ipp.activity.device.ComDevice;

import java.util.Comparator;

public class GroupOrderComparator implements Comparator<ComDevice> {
    /**
     * Ascending by order. Devices with an order below 1 are placed after the others, and equal
     * orders return 1.
     */
    @Override
    public int compare(ComDevice comDevice, ComDevice t1) {
        if(t1.getOrder()<1){
            return -1;
        }else if(comDevice.getOrder()<1) {
            return 1;
        }else if(comDevice.getOrder() < t1.getOrder()){
            return -1;
        }else {
            return 1;
        }

    }
}
