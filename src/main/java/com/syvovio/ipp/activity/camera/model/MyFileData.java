/*
 * Holds one recording-file entry, mapped by xUtils annotations to the device_file_data table, and
 * converts between FileData, EZAlarmInfo and ReCordModel. The FileData constructors copy the
 * fields, then print the begin and end MySystime values as "yyyy-MM-dd HH:mm:ss" text and parse it
 * with the shared formatter to fill the stBTime and stNTime millisecond columns. The EZAlarmInfo
 * constructor goes the other way, parsing the alarm start text into stBeginTime. toFileData and
 * toReCordModel read those millisecond columns back when they are positive and otherwise use the
 * MySystime copies.
 */
package com.syvovio.ipp.activity.camera.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.videogo.openapi.bean.EZAlarmInfo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Table(name = "device_file_data")
public class MyFileData extends BaseItemModel implements Serializable {
	private static final long serialVersionUID = 1280067916998769769L;
	/**
	 * Primary key column named _id.
	 */
	@Id(column = "_id")
	private int _id;
	@Column(column = "imagesName")
	private String imagesName;
	/**文件类型*/
	@Column(column = "filetype")
	public  int filetype;    
	/**通道*/
	@Column(column = "ch")
	public  int ch;            
	/**文件大小*/
	@Column(column = "size")
	public  int size;       
	/**文件名称*/
	@Column(column = "sFileName")
	public  String sFileName = "ddd";   
	/**文件开始时间*/
	@Column(column = "stBTime")
	private long stBTime;
	@Column(column = "stBisdst")
	private int stBisdst;
	/**文件结束时间*/
	
	@Column(column = "stNTime")
	private long stNTime;
	@Column(column = "stNisdst")
	private int stNisdst;
	
	@Column(column = "alarmPicUrl")
	
	private String alarmPicUrl;
	
	@Column(column = "alarmId")
	
	private String alarmId;
	
	@Column(column = "alarmStartTime")
	
	private String alarmStartTime;
	
	/**
	 * Per-instance parser shared by the constructors; SimpleDateFormat is not thread-safe, so
	 * every parse here runs inside synchronized (formatter). Parsing accepts unpadded numbers, so
	 * hour 9, minute 7, second 2 printed as "9:7:2" still matches HH:mm:ss, and the default
	 * lenient mode rolls out-of-range values over instead of failing.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**文件开始时间*/
	public MySystime stBeginTime;
	
	/**文件结束时间*/

	public MySystime stEndTime;

	public EZAlarmInfo mEZAlarmInfo;
	
	
	/**是否已读*/
	
	@Column(column = "isRead")
	private boolean isRead;
	
	@Column(column = "deviceID")
	private String deviceID;
	
	/**
	 * Creates empty MySystime holders so toFileData and toReCordModel can read stBeginTime and
	 * stEndTime without a null check; the EZAlarmInfo constructor relies on this through this().
	 */
	public MyFileData() {
		super();
		stBeginTime = new MySystime();
		stEndTime = new MySystime();
		mEZAlarmInfo = new EZAlarmInfo();
	}

	/**
	 * The MySystime values are new copies of the FileData times, while mEZAlarmInfo is the same
	 * object as in fileData.
	 */
	public MyFileData(FileData fileData) {
		super();
		this.filetype = fileData.filetype;
		this.ch = fileData.ch;
		this.size = fileData.size;
		this.sFileName = fileData.sFileName;
		this.stBeginTime = new MySystime(fileData.stBeginTime);
		this.stEndTime = new MySystime(fileData.stEndTime);
		this.mEZAlarmInfo = fileData.mEZAlarmInfo;
		Date date;
		try {
			// Both parses share one lock so the formatter is not used by another thread between
			// them.
			synchronized (formatter) {
				date = formatter
						.parse(stBeginTime.year + "-" + stBeginTime.month + "-" + stBeginTime.day + " " + stBeginTime.hour + ":" + 
								stBeginTime.minute + ":" + stBeginTime.second);
				stBTime = date.getTime();
				stBisdst = stBeginTime.isdst;
				date = formatter
						.parse(stEndTime.year + "-" + stEndTime.month + "-" + stEndTime.day + " " + stEndTime.hour + ":" + 
								stEndTime.minute + ":" + stEndTime.second);
				stNTime = date.getTime();
				stNisdst = stEndTime.isdst;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same conversion as the one-argument constructor, but it also marks the entry unread and
	 * records which device it belongs to.
	 */
	public MyFileData(FileData fileData, String deviceID) {
		super();
		this.filetype = fileData.filetype;
		this.ch = fileData.ch;
		this.size = fileData.size;
		this.sFileName = fileData.sFileName;
		this.stBeginTime = new MySystime(fileData.stBeginTime);
		this.stEndTime = new MySystime(fileData.stEndTime);
		this.mEZAlarmInfo = fileData.mEZAlarmInfo;
		this.isRead = false;
		this.deviceID = deviceID;
		Date date;
		try {
			synchronized (formatter) {
				date = formatter
						.parse(stBeginTime.year + "-" + stBeginTime.month + "-" + stBeginTime.day + " " + stBeginTime.hour + ":" + 
								stBeginTime.minute + ":" + stBeginTime.second);
				stBTime = date.getTime();
				stBisdst = stBeginTime.isdst;
				date = formatter
						.parse(stEndTime.year + "-" + stEndTime.month + "-" + stEndTime.day + " " + stEndTime.hour + ":" + 
								stEndTime.minute + ":" + stEndTime.second);
				stNTime = date.getTime();
				stNisdst = stEndTime.isdst;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Fills only the begin time and alarm fields; stEndTime stays zeroed and stBTime stays 0, so
	 * toFileData takes the begin time from stBeginTime.
	 */
	public MyFileData(EZAlarmInfo alarmInfo) {
		this();
		String time = alarmInfo.getAlarmStartTime();
		Date date = null;

		try {
			synchronized (formatter) {
				date = formatter.parse(time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If the start text did not parse, the entry keeps the empty times from this() and no
		// alarm fields are set.
		if(date == null)
			return;
		// Date's deprecated getters count years from 1900 and months from 0, hence the +1900 and
		// +1.
		this.stBeginTime.year = date.getYear() + 1900;
		this.stBeginTime.month = date.getMonth() + 1;
		this.stBeginTime.day = date.getDate();
		this.stBeginTime.hour = date.getHours();
		this.stBeginTime.minute = date.getMinutes();
		this.stBeginTime.second = date.getSeconds();
		setAlarmStartTime(time);
		setAlarmPicUrl(alarmInfo.getAlarmPicUrl());
		setAlarmId(alarmInfo.getAlarmId());
		setEZAlarmInfo(alarmInfo);
		// Any nonzero read flag from the alarm counts as read.
		setRead(alarmInfo.getIsRead() != 0 ? true:false);
	}

	/**
	 * Starts from the MySystime copies, then replaces each time with one rebuilt from its stored
	 * milliseconds when that value is positive. The rebuild uses the default time zone, and isdst
	 * comes from the stored column.
	 */
	public FileData toFileData() {
		FileData fileData = new FileData();
		fileData.filetype = this.filetype;
		fileData.ch = this.ch;
		fileData.size = this.size;
		fileData.sFileName = this.sFileName;
		fileData.stBeginTime = stBeginTime.toSystime();
		fileData.stEndTime = stEndTime.toSystime();
		fileData.mEZAlarmInfo = this.mEZAlarmInfo;
		if (this.stBTime > 0) {
			Date date = new Date(this.stBTime);
			Systime systime = new Systime();
			systime.day = date.getDate();
			systime.hour = date.getHours();
			systime.isdst = this.getStBisdst();
			systime.minute = date.getMinutes();
			systime.month = date.getMonth() + 1;
			systime.second = date.getSeconds();
			systime.year = date.getYear() + 1900;
			fileData.stBeginTime = systime;
		}
		if (this.stNTime > 0) {
			Date date = new Date(this.stNTime);
			Systime systime = new Systime();
			systime.day = date.getDate();
			systime.hour = date.getHours();
			systime.isdst = this.getStNisdst();
			systime.minute = date.getMinutes();
			systime.month = date.getMonth() + 1;
			systime.second = date.getSeconds();
			systime.year = date.getYear() + 1900;
			fileData.stEndTime = systime;
		}

		return fileData;
	}

	@Override
	public String toString() {
		
		return sFileName;
	}

	/**
	 * Same as toFileData() except the result carries sName instead of sFileName; the two bodies
	 * are separate, so a change to one must be made in both.
	 */
	public FileData toFileData(String sName) {
		FileData fileData = new FileData();
		fileData.filetype = this.filetype;
		fileData.ch = this.ch;
		fileData.size = this.size;
		fileData.sFileName = sName;
		fileData.stBeginTime = stBeginTime.toSystime();
		fileData.stEndTime = stEndTime.toSystime();
		fileData.mEZAlarmInfo = this.mEZAlarmInfo;
		if (this.stBTime > 0) {
			Date date = new Date(this.stBTime);
			Systime systime = new Systime();
			systime.day = date.getDate();
			systime.hour = date.getHours();
			systime.isdst = this.getStBisdst();
			systime.minute = date.getMinutes();
			systime.month = date.getMonth() + 1;
			systime.second = date.getSeconds();
			systime.year = date.getYear() + 1900;
			fileData.stBeginTime = systime;
		}
		if (this.stNTime > 0) {
			Date date = new Date(this.stNTime);
			Systime systime = new Systime();
			systime.day = date.getDate();
			systime.hour = date.getHours();
			systime.isdst = this.getStNisdst();
			systime.minute = date.getMinutes();
			systime.month = date.getMonth() + 1;
			systime.second = date.getSeconds();
			systime.year = date.getYear() + 1900;
			fileData.stEndTime = systime;
		}

		return fileData;
	}

	public ReCordModel toReCordModel() {
		ReCordModel reCordModel = new ReCordModel();
		FileData fileData = this.toFileData();
		// Times come from toFileData, so the stored milliseconds win when set. Numbers are not
		// zero-padded: hour 9, minute 7, second 2 give "9:7:2". The description keeps the last 17
		// characters, so a 20-character name starts at index 3 and a shorter one is kept whole.
		reCordModel.dateTime = fileData.stBeginTime.year + "-"
				+ fileData.stBeginTime.month + "-" + fileData.stBeginTime.day + " "
				+ fileData.stBeginTime.hour + ":" + fileData.stBeginTime.minute + ":"
				+ fileData.stBeginTime.second;
		// The cut below needs a non-null name, or substring throws.
		reCordModel.description = fileData.sFileName;
		
		// keep only the last 17 characters of the file name
		reCordModel.description = reCordModel.description.substring(
				Math.max(0, reCordModel.description.length() - 17), reCordModel.description.length());
		// Also unpadded, for example "9:7"; date is never filled here because splitDateTime is not
		// called.
		reCordModel.time = fileData.stBeginTime.hour + ":" + fileData.stBeginTime.minute;
		
		// Links the item to both the converted FileData and this source entry.
		reCordModel.setFileData(fileData);
		reCordModel.setMyFileData(this);

		return reCordModel;
	}

	public SimpleDateFormat getFormatter() {
		return formatter;
	}

	/**
	 * Replaces the object the constructors parse with and lock on.
	 */
	public void setFormatter(SimpleDateFormat formatter) {
		this.formatter = formatter;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getFiletype() {
		return filetype;
	}

	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}

	public int getCh() {
		return ch;
	}

	public void setCh(int ch) {
		this.ch = ch;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getsFileName() {
		return sFileName;
	}

	public void setsFileName(String sFileName) {
		this.sFileName = sFileName;
	}

	/**
	 * Begin time in epoch milliseconds; 0 means unset, and toFileData then uses stBeginTime.
	 */
	public long getStBTime() {
		return stBTime;
	}

	public void setStBTime(long stBTime) {
		this.stBTime = stBTime;
	}

	/**
	 * Daylight-saving flag copied from the begin time; toFileData writes it back into the rebuilt
	 * Systime.
	 */
	public int getStBisdst() {
		return stBisdst;
	}

	public void setStBisdst(int stBisdst) {
		this.stBisdst = stBisdst;
	}

	public long getStNTime() {
		return stNTime;
	}

	public void setStNTime(long stNTime) {
		this.stNTime = stNTime;
	}

	public int getStNisdst() {
		return stNisdst;
	}

	public void setStNisdst(int stNisdst) {
		this.stNisdst = stNisdst;
	}

	public MySystime getStBeginTime() {
		return stBeginTime;
	}

	public void setStBeginTime(MySystime stBeginTime) {
		this.stBeginTime = stBeginTime;
	}

	public MySystime getStEndTime() {
		return stEndTime;
	}

	public void setStEndTime(MySystime stEndTime) {
		this.stEndTime = stEndTime;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getImagesName() {
		return imagesName;
	}

	public void setImagesName(String imagesName) {
		this.imagesName = imagesName;
	}

	

	public String getAlarmPicUrl() {
		return alarmPicUrl;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public void setAlarmPicUrl(String alarmPicUrl) {
		this.alarmPicUrl = alarmPicUrl;
	}
	
	public String getAlarmStartTime() {
		return alarmStartTime;
	}

	public void setAlarmStartTime(String alarmStartTime) {
		this.alarmStartTime = alarmStartTime;
	}

	public EZAlarmInfo getEZAlarmInfo() {
		return mEZAlarmInfo;
	}

	public void setEZAlarmInfo(EZAlarmInfo mEZAlarmInfo) {
		this.mEZAlarmInfo = mEZAlarmInfo;
	}

	/**
	 * Serializable copy of Systime; as a non-static inner class it keeps a reference to its
	 * MyFileData, so serializing it also serializes that outer object.
	 */
	public class MySystime implements Serializable {

		public int year;
		public int month;
		public int day;
		public int wday;
		public int hour;
		public int minute;
		public int second;
		public int isdst;

		public MySystime() {

		}

		public MySystime(Systime systime) {
			this.year = systime.year;
			this.month = systime.month;
			this.day = systime.day;
			this.wday = systime.wday;
			this.hour = systime.hour;
			this.minute = systime.minute;
			this.second = systime.second;
			this.isdst = systime.isdst;
		}

		/**
		 * Private, but MyFileData can still call it because the class is nested.
		 */
		private Systime toSystime() {
			Systime systime = new Systime();
			systime.year = this.year;
			systime.month = this.month;
			systime.day = this.day;
			systime.wday = this.wday;
			systime.hour = this.hour;
			systime.minute = this.minute;
			systime.second = this.second;
			systime.isdst = this.isdst;
			return systime;
		}
	}
}
