/*
 * Holds a constant debug flag and a helper that prints tag-prefixed messages to standard output.
 */
package com.syvovio.chmobile;

public class Config {

	public static final boolean debugMode = true;
	
	public static void debugPrint(String tag, String msg){
		System.out.println(tag + " : " + msg);
	}
	
	
}
