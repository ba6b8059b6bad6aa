package com.syvovio.ippmodel;

/** One changed value in an appliance's value list. */
public class IppEventMsg {
}
