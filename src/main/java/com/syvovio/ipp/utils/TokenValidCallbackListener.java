package com.syvovio.ipp.utils;

import com.syvovio.clound.account.model.BridgeTaskEvent;

public interface TokenValidCallbackListener {
    /** token valid */
    public void onTokenValid(BridgeTaskEvent pEvent);
    /** token invalid, need to start login activity  */
    public void onTokenInvalid(BridgeTaskEvent pEvent);
}
