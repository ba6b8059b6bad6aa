/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.syvovio.ipp.activity.login;

public class RegisterSetHouseNameActivity {
}
