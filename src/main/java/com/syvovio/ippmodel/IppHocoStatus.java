package com.syvovio.ippmodel;

/** The running state of a cooking appliance. */
public class IppHocoStatus {
}
