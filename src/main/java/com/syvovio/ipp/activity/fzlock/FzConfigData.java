/*
 * Fixed login parameters that FzLockHttpDataProvider.getAccessToken sends as client_id,
 * client_secret, grant_type and scope.
 */
package com.syvovio.ipp.activity.fzlock;

public interface FzConfigData {

    public final static String GRANT_TYPE = "password";
    public final static String CLIENT_ID = "YOUR_CLIENT_ID";
    public final static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public final static String SCOPE = "read";
}
