package com.syvovio.clound.account.intf;

/** Marks the account service classes that talk to the account server. */
public interface HttpConfig {
}
