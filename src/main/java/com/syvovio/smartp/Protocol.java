package com.syvovio.smartp;

/**
 * The protocol an appliance speaks, as SmartPJni registers it.
 */
public class Protocol {
    public String name;
}
