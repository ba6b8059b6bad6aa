package com.syvovio.common;

/** The kind of terminal that reports itself (TerminalInfoUtil). */
public enum DeviceType2 {
	Phone
}
