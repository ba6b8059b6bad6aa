/*
 * Single-method callback that delivers a LinkerUpdateResult to its implementer.
 */
package com.syvovio.ipp.activity.suit;

import com.syvovio.ipp.activity.suit.bean.LinkerUpdateResult;

public interface GetUpdateCallBack {
	public void getUpdateData( LinkerUpdateResult updateResult);
	
}
