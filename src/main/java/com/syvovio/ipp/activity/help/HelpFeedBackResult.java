/*
 * Reply of a feedback submission; HelpControl checks its code.
 */
package com.syvovio.ipp.activity.help;

import java.io.Serializable;

/**提交用户反馈意见返回类
 * @ClassName:HelpFeedBackResult
 */
public class HelpFeedBackResult implements Serializable{
	public String code;
	public static String msg;
}
