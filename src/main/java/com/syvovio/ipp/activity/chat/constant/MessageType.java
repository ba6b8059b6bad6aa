/*
 * Integer view-type codes that MessageAdapter maps to row layouts.
 */
package com.syvovio.ipp.activity.chat.constant;

public interface MessageType {

    int TEXT = 1;

    int IMAGE = 2;

    int AUDIO = 3;

}
