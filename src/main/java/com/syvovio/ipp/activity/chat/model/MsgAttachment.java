/*
 * Attachments are Serializable and render themselves as JSON through toJson, which takes a send
 * flag.
 */
package com.syvovio.ipp.activity.chat.model;

import java.io.Serializable;

public interface MsgAttachment  extends Serializable {

    public String toJson(boolean send);

}
