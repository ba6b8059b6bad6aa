package com.syvovio.ippmodel;

/** A message an appliance sends to the app. */
public class IPPMsg {
}
