/* Stand-in for the camera cloud SDK (a device service; not served): checks a device serial number before it is looked up. */
package com.videogo.util;

import com.videogo.exception.BaseException;

public class LocalValidate {

    public static final int SERIAL_NO_EMPTY = 410001;
    public static final int SERIAL_NO_INVALID = 410002;

    /** A serial is letters and digits only. */
    public void localValidatSerialNo(String serialNo) throws BaseException {
        if (serialNo == null || serialNo.isEmpty()) throw new BaseException("serial number empty", SERIAL_NO_EMPTY);
        if (!serialNo.matches("[A-Za-z0-9]+")) throw new BaseException("serial number invalid", SERIAL_NO_INVALID);
    }
}
