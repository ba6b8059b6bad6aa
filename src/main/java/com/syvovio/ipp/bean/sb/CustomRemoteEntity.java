package com.syvovio.ipp.bean.sb;

/** A custom remote of the infrared hub: its learnt codes by key name. */
public class CustomRemoteEntity {
    public Object codes;
}
