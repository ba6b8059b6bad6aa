/* Stand-in for the camera cloud SDK (a device service; not served): the account's access token. */
package com.videogo.openapi;

public class EZAccessToken {

    private final String accessToken;

    public EZAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
