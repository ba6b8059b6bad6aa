/*
 * One stored wake word with its user id; the list screen expects the word as a display name and a
 * key joined by a full-width comma.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceset;

public class HuanXingCiResults {

	private String userid;
	private String word;
	
	public void setUserid(String userid){
		this.userid = userid;
	}
	public String getUserid(){
		return this.userid;
	}
	public void setWord(String word){
		this.word = word;
	}
	public String getWord(){
		return this.word;
	}
}
