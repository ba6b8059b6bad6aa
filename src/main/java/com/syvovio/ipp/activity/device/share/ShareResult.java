package com.syvovio.ipp.activity.device.share;

import com.syvovio.ipp.bean.BaseResult;

import java.util.List;

/**
 * Reply of the share calls: the code, and the people the user shares to (sharetolist).
 */
public class ShareResult extends BaseResult {
	public List<SharePersonInfo> sharetolist;
}
