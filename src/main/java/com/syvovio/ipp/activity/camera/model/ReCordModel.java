/*
 * Display item for one recording in a list: date and time strings, a description and a preview,
 * plus links to the FileData and MyFileData it was built from. Two items are equal when their
 * linked FileData have the same file name.
 */
package com.syvovio.ipp.activity.camera.model;

public class ReCordModel extends BaseItemModel {
	public String dateTime;

	public String date;

	public String time;
	 
	public String description;

	public String preview;

	private FileData fileData;
	
	private MyFileData myFileData;

	public ReCordModel() {

	}

	public ReCordModel(String dateTime, String description, String preview) {
		super();
		this.dateTime = dateTime;
		this.description = description;
		this.preview = preview;
		this.splitDateTime();
	}

	/**
	 * Splits at spaces; for example "2-3 12:30:45" gives date "2-3" and time "12:30". With no
	 * space, date takes the whole string and time is left unchanged. A time part shorter than five
	 * characters makes substring throw.
	 */
	public void splitDateTime() {
		if (this.dateTime != null) {
			String s[] = this.dateTime.split(" ");
			this.date = s[0];
			if(s.length > 1 && s[1] != null)
			{
				this.time = s[1].substring(0, 5);
			}
		}
	}

	public FileData getFileData() {
		return fileData;
	}

	public void setFileData(FileData fileData) {
		this.fileData = fileData;
	}

	public MyFileData getMyFileData() {
		return myFileData;
	}

	public void setMyFileData(MyFileData myFileData) {
		this.myFileData = myFileData;
	}

	@Override
	public String toString() {
		
		return this.fileData.sFileName;
	}

	/**
	 * When both items have a FileData, equality depends only on sFileName; otherwise it falls back
	 * to the inherited equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this.fileData != null & o != null & o instanceof ReCordModel
				&& ((ReCordModel) o).fileData != null) {
			return this.fileData.sFileName
					.equals(((ReCordModel) o).fileData.sFileName);
		}

		return super.equals(o);
	}

	
}
