/*
 * Handles package added, removed and replaced broadcasts by emptying the "feedback_sharepre"
 * preferences. FeedbackSuggestionActivity keeps its unsent feedback draft (user id, phone, advice)
 * in those preferences. Restarted, changed and install actions are matched but do nothing.
 */
package com.syvovio.ipp.activity.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AppInstallReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Without an action there is nothing to match, so the broadcast is ignored.
		if (intent == null || intent.getAction() == null)
			return;
		
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
		{
			// This file name must match PREFERENCE_NAME in FeedbackSuggestionActivity, or the
			// draft there is not the one being cleared.
			SharedPreferences sharedPreferences = context.getSharedPreferences("feedback_sharepre",Context.MODE_APPEND);
			if (sharedPreferences != null)
			{
				// clear().commit() removes every key synchronously before the reads below. The
				// getString calls that follow therefore return their "" default.
				sharedPreferences.edit().clear().commit();
				String phone = sharedPreferences.getString("phone", "");
				// getString with a non-null default returns "" for a missing key, so this branch
				// runs and removes a key that is already gone.
				if (phone != null)
				{
					sharedPreferences.edit().remove("phone").commit();
				}

				String advice = sharedPreferences.getString("advice", "");
				if (advice != null)
				{
					sharedPreferences.edit().remove("phone").commit();
				}
			}
		}
		
		// The removed action repeats the same clearing steps as the added action.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
		{
			SharedPreferences sharedPreferences = context.getSharedPreferences("feedback_sharepre",Context.MODE_APPEND);
			if (sharedPreferences != null)
			{
				sharedPreferences.edit().clear().commit();
				String phone = sharedPreferences.getString("phone", "");
				if (phone != null)
				{
					sharedPreferences.edit().remove("phone").commit();
				}

				String advice = sharedPreferences.getString("advice", "");
				if (advice != null)
				{
					sharedPreferences.edit().remove("phone").commit();
				}
			}
		}
		// The replaced action repeats the same clearing steps.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED))
		{
			SharedPreferences sharedPreferences = context.getSharedPreferences("feedback_sharepre",Context.MODE_APPEND);
			if (sharedPreferences != null)
			{
				sharedPreferences.edit().clear().commit();
				String phone = sharedPreferences.getString("phone", "");
				if (phone != null)
				{
					sharedPreferences.edit().remove("phone").commit();
				}

				String advice = sharedPreferences.getString("advice", "");
				if (advice != null)
				{
					sharedPreferences.edit().remove("phone").commit();
				}
			}
		}
		// Restarted, changed and install actions are recognised but have empty bodies.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)){
			
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)){
			
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)){
			
		}
	}

}
