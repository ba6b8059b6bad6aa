package com.syvovio.clound.account.model;

/** One delivery address of the list the server returns: the address and its id there. */
public class DeliveryAddrResponse extends DeliveryAddr {
    private String id;

    public String getId() {
        return id;
    }
}
