/*
 * Holds one process-wide SpeakerStatusResult, so any screen can read the last status another
 * stored. getInstance creates the single instance on first call, and the value stays null until
 * setSpeakerStatus runs.
 */
package com.syvovio.ipp.activity.chvoicebox;

import com.syvovio.ipp.activity.chvoicebox.data.SpeakerStatusResult;

public class SpeakerStatusResultCache {
	
	private SpeakerStatusResult speakerStatus;

	private static SpeakerStatusResultCache instance;
	
	private SpeakerStatusResultCache() {
		
	}
	
	public static SpeakerStatusResultCache getInstance() {
		if(instance == null) {
			instance = new SpeakerStatusResultCache();
		}
		return instance;
	}
	
	public SpeakerStatusResult getSpeakerStatus() {
		return speakerStatus;
	}

	public void setSpeakerStatus(SpeakerStatusResult speakerStatus) {
		this.speakerStatus = speakerStatus;
	}
	
	

}
