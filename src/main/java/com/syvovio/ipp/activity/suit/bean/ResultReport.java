package com.syvovio.ipp.activity.suit.bean;

/** How an alarm was dealt with, reported to the server with the alarm's message id. */
public class ResultReport {
}
