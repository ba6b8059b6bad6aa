/*
 * Plain data holder for a voice box's reported details: a code, product id, device id and message,
 * plus a nested StatusVocie with its state values. These cover slave count, sound field, device
 * state, light level, colour and on value, play mode, tts text, bluetooth value and wake word.
 * Every field is reached only through a getter and setter that store or return it unchanged, with
 * no checks.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceset;

/**
 * 声融盒子数据信息
 */
public class DevMuVoice {

	private String code;
	private String productid;
	private String devid;
	private String msg;
	/**
	 * Null until setStatus is called; getStatus does not create one.
	 */
	private StatusVocie status;

	public StatusVocie getStatus() {
		return status;
	}

	public void setStatus(StatusVocie status) {
		this.status = status;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductid() {
		return this.productid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public String getDevid() {
		return this.devid;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return this.msg;
	}

	/**
	 * Nested status block; int fields read as 0 until set, and String fields read as null.
	 */
	public static class StatusVocie {
		private int slavenum;
		private String soundfield;
		private int devstate;
		private int lightlevel;
		private String aweak;
		private int lightcolor;
		private int playmode;
		private String tts;
		private int bluetooth;
		/**
		 * Explicit 0, the same value the int default would give.
		 */
		private int lighton=0;

		public int getSlavenum() {
			return slavenum;
		}

		public void setSlavenum(int slavenum) {
			this.slavenum = slavenum;
		}

		public void setDevstate(int devstate) {
			this.devstate = devstate;
		}

		public int getDevstate() {
			return devstate;
		}

		public void setLightlevel(int lightlevel) {
			this.lightlevel = lightlevel;
		}

		public int getLightlevel() {
			return lightlevel;
		}

		public void setBluetooth(int bluetooth) {
			this.bluetooth = bluetooth;
		}

		public int getBluetooth() {
			return bluetooth;
		}

		public void setTts(String tts) {
			this.tts = tts;
		}

		public String getTts() {
			return tts;
		}

		public void setPlaymode(int playmode) {
			this.playmode = playmode;
		}

		public int getPlaymode() {
			return playmode;
		}

		public void setLightcolor(int lightcolor) {
			this.lightcolor = lightcolor;
		}

		public int getLightcolor() {
			return lightcolor;
		}

		public void setAweak(String aweak) {
			this.aweak = aweak;
		}

		public String getAweak() {
			return aweak;
		}

		public void setLighton(int lighton) {
			this.lighton = lighton;
		}

		public int getLighton() {
			return lighton;
		}

		public void setSoundfield(String soundfield) {
			this.soundfield = soundfield;
		}

		public String getSoundfield() {
			return soundfield;
		}

	}

}
