/*
 * Declares an empty public class with no fields or methods.
 */
package com.syvovio.ipp.activity.ygg;

public class YggRoot {
}
