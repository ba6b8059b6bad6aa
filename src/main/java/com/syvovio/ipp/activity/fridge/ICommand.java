/*
 * Single-method contract for an action whose execute reports success as a boolean.
 */
package com.syvovio.ipp.activity.fridge;

public interface ICommand {
	boolean execute();
}
