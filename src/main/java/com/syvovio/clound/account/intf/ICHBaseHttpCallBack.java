package com.syvovio.clound.account.intf;

import com.syvovio.clound.account.model.BridgeTaskEvent;

/** The three outcomes of an account server call: success, refused by the server, no answer. */
public interface ICHBaseHttpCallBack {
    void getHttpSuccessCallBack(BridgeTaskEvent event);

    void getHttpFailCallBack(BridgeTaskEvent event);

    void getHttpErrorCallBack(BridgeTaskEvent event);
}
