/*
 * Writes a Throwable's stack trace into an in-memory StringWriter; any other object is ignored.
 */
package com.syvovio.ipp.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class WzTool {
    public static void log(Object msg) {
        if (msg instanceof Throwable) {
            Throwable tr = (Throwable)msg;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
        }

    }
}
