/*
 * Holds the name of the app's custom message-receiving permission as a string constant.
 */
package com.syvovio.ipp;

public final class Manifest {

public static final class permission {
public static final java.lang.String RECEIVE_MSG = "com.syvovio.ipp.permission.RECEIVE_MSG";

} // end of permission 

}
