/*
 * Holds the shared key "launchBundle", named as the key for an extra bundle.
 */
package com.syvovio.ipp.activity.mail;

public class Constants {
	   public final static String EXTRA_BUNDLE = "launchBundle";  
}
