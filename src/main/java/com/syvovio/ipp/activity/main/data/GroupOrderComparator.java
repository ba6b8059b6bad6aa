package com.syvovio.ipp.activity.main.data;

import com.syvovio.ipp.activity.device.ComDevice;

import java.util.Comparator;

public class GroupOrderComparator implements Comparator<ComDevice> {
    /**
     * Ascending by order. Devices with an order below 1 are placed after the others, and equal
     * orders return 0.
     */
    @Override
    public int compare(ComDevice comDevice, ComDevice t1) {
        if(t1.getOrder()<1 && comDevice.getOrder()<1){
            return 0;
        }else if(t1.getOrder()<1){
            return -1;
        }else if(comDevice.getOrder()<1) {
            return 1;
        }else if(comDevice.getOrder() < t1.getOrder()){
            return -1;
        }else if(comDevice.getOrder() > t1.getOrder()){
            return 1;
        }else {
            return 0;
        }

    }
}
