/* Stand-in for the DeLan smart-socket SDK (a device cloud; not served): an appliance behind a socket. */
package com.idelan.bean;

public class SmartAppliance {
}
