/*
 * Handles library events for user sessions. isCareEvent checks the event against the registered
 * ranges. procEvent refreshes user data through KitUserManager or maps return codes, then pumps
 * the event on to ClibEventPump. Events outside its switch are dropped without pumping. A user
 * whose type is not supported is logged out, deleted and reported as event 11 with RS_NOT_SUPPORT.
 */
package com.ixnezo.wukit.kits.clibevent;

import com.ixnezo.clib.CLib;
import com.ixnezo.utils.LogHelp.LogHelp;
import com.ixnezo.wukit.kits.KitRs;
import com.ixnezo.wukit.user.KitUserManager;

import java.util.ArrayList;

public class UserClibEventProc implements ClibEventApi {

	private String myName;
	private ArrayList<ClibEventRange> clibEventRanges = new ArrayList<ClibEventRange>();

	public UserClibEventProc(String name) {
		myName = name;
	}

	@Override
	public void addEventRange(int start, int end) {
		clibEventRanges.add(new ClibEventRange(start, end));
	}

	@Override
	public boolean isIndpThread() {
		return false;
	}

	@Override
	public String getProcName() {
		return myName;
	}

	@Override
	public boolean isSame(ClibEventApi cur) {
		// Two processors are the same when their names match, whatever ranges they hold.
		if (myName.equals(cur.getProcName()))
			return true;
		else
			return false;
	}

	@Override
	public boolean isCareEvent(int type) {
		// True if any registered range contains the type; with no ranges it is always false.
		for (ClibEventRange cer:clibEventRanges)
		{
			if (cer.isInRange(type)) return true;
		}
		return false;
	}

	@Override
	public void procEvent(int event, int dest_userhandle, int ret_val, long notify_id){
		LogHelp.logDebug("xxxddd UserCLibEvent receiv " + event);
		boolean needReturn = true;
		switch (event) {
		case 1:
		case 3:
		case 4:
		case 11:
		case 1240:
		case 1285:
		case 1286:
			LogHelp.logDebug("xxxdddddd UserCLibEvent receiv " + event);
			// falls through to the user update
		case 1284:
			try {
				int rs = KitUserManager.getInstance().updateUser(dest_userhandle);
				// The event is rewritten so the pump reports removal of the unsupported user
				// instead of the original event.
				if (rs == KitRs.RS_NOT_SUPPORT) {
					LogHelp.logError("not suppor");
					CLib.ClUserLogout(dest_userhandle);
					KitUserManager.getInstance().delUser(dest_userhandle);
					event = 11;
					ret_val = KitRs.RS_NOT_SUPPORT;
				} else {
					ret_val = KitRs.clibErrMap(ret_val);
				}

			} catch (Exception e) {
				// On an exception ret_val keeps its unmapped value, and the event is still pumped.
				e.printStackTrace();
				LogHelp.logError(e.getMessage());
				StackTraceElement[] sd = e.getStackTrace();
				if (sd != null) {
					for (int i = 0; i < sd.length; ++i) {
						LogHelp.logError(sd[i].getClassName() + "."
								+ sd[i].getMethodName());
					}
				}
			}
			break;
		case 13:
		case 17:
		case 24:
			ret_val = KitRs.clibErrMap(ret_val);
			break;
		case 901:
			KitUserManager.getInstance().updateProbeDevs();
			break;
		default:
			needReturn = false;
			break;
		};
		if (!needReturn)
			return;
		
		ClibEventPump.getInstance().pumpMsg(event, dest_userhandle, ret_val, notify_id);

	}

	@Override
	public void quitEventProc() {

	}

}
