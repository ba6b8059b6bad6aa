/*
 * Declares an empty class with no fields or methods.
 */
package com.syvovio.ipp.activity.main.tianyue;

public class TyEmptyPlaceholder {
}
