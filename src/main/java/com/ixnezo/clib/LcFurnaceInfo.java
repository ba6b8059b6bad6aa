/*
 * Status fields of one appliance, plus two helpers that format remain_minute and epower as display
 * strings.
 */
package com.ixnezo.clib;

public class LcFurnaceInfo {
	public int timer_type;
	public int heat_mode;
	public int remain_minute;
	public int set_hour;
	
	public int thermode_1_temp;
	public int thermode_2_temp;
	public int set_temp;
	public int room_temp;
	public int epower;

	public boolean is_shake;
	public boolean is_eco;
	public boolean is_on;
	public boolean is_heating;
	public boolean is_temp_high_protect;
	public boolean is_furnace_high_protect;
	public boolean is_furnace_error;
	public boolean is_topple_protect;
	
	public int handle;

	//HEAT_MODE
	//高温档 3
	//低温档 2
	public static final short AH_HEAT_MODE_HIGH = 3;
	public static final short AH_HEAT_MODE_LOW = 2;
	
	//AH:air heater  msg type
	public static final short AHE_BEGIN = 1400;
	public static final short AHE_CTRL_OK = 1401;
	public static final short AHE_CTRL_FAIL = 1402;
	public static final short AHE_CTRL_TEMP_OK = 1403;
	public static final short AHE_CTRL_TEMP_FAIL = 1404;
	public static final short AHE_CTRL_TIMER_OK = 1405;
	public static final short AHE_CTRL_TIMER_FAIL = 1406;
	public static final short AHE_END = 1499;
	
	
	/**
	 * Under 60 minutes the value shows as minutes, above 720 it caps at "12H", and negatives show
	 * 0. Values from 60 to 720 show as hours truncated to one decimal: 95 gives 950/60 = 15, then
	 * 1.5H.
	 */
	public String getRemainTime()
	{
		if(remain_minute>=0 && remain_minute<60)
		{
			return remain_minute+"\n MIN";	
		}else if(remain_minute>60*12)
		{
			return 12+"H";
		}else if(remain_minute<0)
		{
			return 0+"\n MIN ";
		}else
		{
			return (float)((remain_minute*10/60))/10+"H";
		}
		
	}
	/**
	 * epower is divided by 1000; below 10 the float keeps its decimals (9500 gives "9.5\nkwh"),
	 * otherwise it is truncated (12345 gives "12\nkwh").
	 */
	public String getPowerStr()
	{
		float power = (float)(epower/1000.0);
		if(power<10)
		{
			return power+"\nkwh";
		}else
		{
			return ((int)power)+"\nkwh";
		}
		
	}
}
