/*
 * Phone features for the pages: calls, SMS with a reported outcome, vibration and notifications.
 */
package com.syvovio.chmobile.intf.system;

/** Phone features the pages use. */
public interface IChNativeSystem {

	void makePhoneCall(String phoneNumber);

	void sendShortMsg(String phoneNumber, String content, String successKey, String failKey);

	void vibrator(int duration);

	void notify(String title, String text, String uri);
}
