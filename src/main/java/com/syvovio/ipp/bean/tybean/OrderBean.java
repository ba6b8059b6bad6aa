package com.syvovio.ipp.bean.tybean;

/** A property-service order whose state the server pushed: sent on as JSON {"id","orderstatus"}. */
public class OrderBean {
    private int id;
    private int orderstatus;

    public OrderBean(int id, int orderstatus) {
        this.id = id;
        this.orderstatus = orderstatus;
    }

    public int getId() {
        return id;
    }

    public int getOrderstatus() {
        return orderstatus;
    }
}
