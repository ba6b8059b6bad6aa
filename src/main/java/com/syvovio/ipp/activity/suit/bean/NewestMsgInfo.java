package com.syvovio.ipp.activity.suit.bean;

/** One of the newest alarm messages of a linkage device. */
public class NewestMsgInfo {
}
