package com.ixnezo.wukit.utils;

/**
 * A mutable int that a lookup fills in for its caller, e.g. an error code.
 */
public class IntParam {
	private int value;

	public IntParam(int value) {
		this.value = value;
	}

	public static IntParam valueOf(int value) {
		return new IntParam(value);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
