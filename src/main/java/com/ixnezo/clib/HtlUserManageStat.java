/*
 * One lock user entry with slot indexes, creator id, picture id and name. It compares by value
 * through equals and hashCode over all six fields.
 */
package com.ixnezo.clib;

/**
 * 用户
 */
public class HtlUserManageStat {
	public boolean is_close_stat_reminder;	//开关状态短信提醒
	public short index;							//0-9
	public short pindex;						//当前lock 绑定的密码为下标0-9 (第一套密码为1)
	public short create_id;					//添加管理员 id 主要表示创建用户的ID
	public byte pic_id;						//表示用户选择的图片id
	public String name;						// lock name //最大支持30个汉子 90字节
	/**
	 * Adds 255 to a negative byte: pic_id -1 gives 254, while 0 to 127 pass unchanged.
	 */
	public int pic_id_byte2Int() {
		return pic_id<0 ? pic_id+255 : pic_id;
	}
	@Override
	public String toString() {
		return "HtlUserManageStat [is_close_stat_reminder="
				+ is_close_stat_reminder + ", index=" + index + ", pindex="
				+ pindex + ", create_id=" + create_id + ", pic_id="
				+ pic_id_byte2Int() + ", name=" + name + "]";
	}
	/**
	 * Hashes the converted pic_id while equals compares the raw byte; the conversion depends only
	 * on the byte, so equal entries still hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + create_id;
		result = prime * result + index;
		result = prime * result + (is_close_stat_reminder ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + pic_id_byte2Int();
		result = prime * result + pindex;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HtlUserManageStat other = (HtlUserManageStat) obj;
		if (create_id != other.create_id)
			return false;
		if (index != other.index)
			return false;
		if (is_close_stat_reminder != other.is_close_stat_reminder)
			return false;
		// Two null names count as equal.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (pic_id != other.pic_id)
			return false;
		if (pindex != other.pindex)
			return false;
		return true;
	}
	
}
