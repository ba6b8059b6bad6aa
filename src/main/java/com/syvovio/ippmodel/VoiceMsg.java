package com.syvovio.ippmodel;

/** A voice message from an appliance. */
public class VoiceMsg {
}
