/*
 * Holds one custom remote key as a public, directly assignable pair of name and value strings.
 */
package com.syvovio.ipp.activity.connect.superbowl.beans;

import java.io.Serializable;

public class CustomRemoteKeyMode implements Serializable {
    public String keyName;
    public String keyValue;
}
