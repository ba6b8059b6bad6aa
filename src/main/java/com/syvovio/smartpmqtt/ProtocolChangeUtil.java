/*
 * Converts between device-specific payloads and a generic list of streams, each holding a
 * stream_id and a current_value. parseCommand reads a device report and returns
 * {"code":0,"streams":[...]}: a JSON report for AIRCLEANER, AIRCONDITION and FRIDGE, or a hex
 * string for SMARTCOOKER and HEATER. buildCommand goes the other way, turning stream entries into
 * device orders, each wrapped as {"value": order}. getDeviceStatus gives the status request for a
 * device type. Several value mappings in the two directions undo each other, so a parsed value
 * sent back through buildCommand lands on the same device value.
 */
package com.syvovio.smartpmqtt;

import android.util.Log;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolChangeUtil {
	/**
	 * Created on the first getInstance call and reused afterwards; the only other field is the log
	 * tag, so calls share no data.
	 */
	private static ProtocolChangeUtil commUtil;
	private String tag = "yt---";
	public static ProtocolChangeUtil getInstance() {
		if (commUtil == null) {
			commUtil = new ProtocolChangeUtil();
		}

		return commUtil;

	}

	/**
	 * Returns null when either argument is null or empty. An unknown device type still returns
	 * code 0 with an empty streams array. A missing key throws JSONException, and a non-numeric
	 * value throws NumberFormatException from getJSONObject.
	 */
	public JSONObject parseCommand(String command, String devTypeString) throws JSONException {
		if(command==null ||command.length() == 0){
			return null;
		}
		
		if(devTypeString==null || devTypeString.length() == 0){
			return null;
		}
		
		JSONObject pCommand = new JSONObject();
		
		pCommand.put("code", 0);
       JSONArray array = new JSONArray();
       
		switch (devTypeString) {
			case "AIRCLEANER":
				JSONObject airCleanerObj = new JSONObject(command);
				Log.i(tag, "AIRCLEANER "+airCleanerObj.toString());
				array.put(getJSONObject("auto_mode",airCleanerObj.getString("ac0x0504")));
				array.put(getJSONObject("sleep_mode",airCleanerObj.getString("ac0x0505")));
				array.put(getJSONObject("anion",airCleanerObj.getString("ac0x0501")));
				array.put(getJSONObject("countdown", airCleanerObj.getString("ac0x0507")));
				// Shifts the device level down by one, so "3" becomes "2"; buildCommand adds the
				// one back.
				array.put(getJSONObject("mark", Integer.valueOf(airCleanerObj.getString("ac0x0508"))-1 +""));
				array.put(getJSONObject("cancelcountdown", airCleanerObj.getString("ac0x0506")));
				array.put(getJSONObject("power", airCleanerObj.getString("ac0x0001")));
				array.put(getJSONObject("airquality", airCleanerObj.getString("ac0x050c")));
				break;
			case "AIRCONDITION":
	            JSONObject airConditionObj = new JSONObject(command);
	            Log.i(tag, "AIRCONDITION " + airConditionObj.toString());
	            
				array.put(getJSONObject("ptcheat", airConditionObj.getString("ac0x0509")));
				array.put(getJSONObject("sleepmode", airConditionObj.getString("ac0x0508")));
				array.put(getJSONObject("verdir", airConditionObj.getString("ac0x0506")));
				array.put(getJSONObject("hordir", airConditionObj.getString("ac0x0505")));
				// Device speeds 1..5 collapse to 0..2 here; buildCommand adds 2 on the way back.
				array.put(getJSONObject("mark",airConditionWindSpeed(airConditionObj.getString("ac0x0504"))));
				array.put(getJSONObject("settemp", airConditionTemp(airConditionObj.getString("ac0x0502"))));
				// Both fields are needed, because ac0x0501 equal to "1" overrides ac0x0503 and
				// yields mode "4".
				array.put(getJSONObject("mode", airConditionMode(airConditionObj.getString("ac0x0501"),airConditionObj.getString("ac0x0503"))));
				array.put(getJSONObject("power", airConditionObj.getString("ac0x0001")));
				array.put(getJSONObject("airclean", airConditionObj.getString("ac0x0507")));
				break;
			case "FRIDGE":
                 JSONObject fridgeobj = new JSONObject(command);
                 Log.i(tag, "FRIDGE " + fridgeobj.toString());

                 JSONObject fridgeobject = fridgeobj.getJSONObject("fridge");
                 
                 // Entries are read by position (0, 1, 6, 2), so the model array needs at least
                 // seven entries or getJSONObject throws. These positions match the modeltype
                 // numbers that buildCommand sends.
                 JSONArray jsonArray = fridgeobject.getJSONArray("model");
                 array.put(getJSONObject("smart", jsonArray.getJSONObject(0).getString("value")));
                 array.put(getJSONObject("holiday", jsonArray.getJSONObject(1).getString("value")));
                 array.put(getJSONObject("quickfreeze", jsonArray.getJSONObject(6).getString("value")));
                 array.put(getJSONObject("leco", jsonArray.getJSONObject(2).getString("value")));
                 
                 
                 String soctype;
                 
                 // The test searches the serialized text. When soctype is absent, the empty string
                 // makes fridgeTempture return the temperature unchanged.
                 if(fridgeobject.toString().contains("soctype")){
                	 soctype=fridgeobject.getString("soctype");
                 }else{
                	 soctype="";
                 }
                 array.put(getJSONObject("setrefrigeratortemp",
                		                    fridgeTempture(soctype,
                                   fridgeobject.getJSONObject("tempture").getString("value1"))));
				break;
			case "SMARTCOOKER":
                 Log.i(tag, "SMARTCOOKER " + command);
                 // 电源
                 String powerState = command.substring(18, 20);
                 String cookState = command.substring(18, 20);
                 String menuState = command.substring(20, 22);
                 
                 array.put(getJSONObject("power", format(powerState, 8).substring(7, 8)));
                 array.put(getJSONObject("light", format(cookState, 8).substring(6, 7)));
                 array.put(
                		   getJSONObject("mark", Integer.valueOf(format(menuState, 8).substring(6, 8), 2) + ""));
				break;
			case "HEATER":
				
                 Log.i(tag, "HEATER " + command);
                 // Needs at least 32 characters. Power is bit 0 of the byte at characters 18–19,
                 // and settemp is the byte at 30–31 read as hex, so "1C" gives 28.
                 String powerString = command.substring(18, 20);
                 String tempString = command.substring(30, 32);
                 array.put(getJSONObject("power", format(powerString, 8).substring(7, 8)));
                 array.put(getJSONObject("settemp", Integer.valueOf(tempString, 16) + ""));
				break;
		}
		
		pCommand.put("streams", array);
		return pCommand;
		
	}

	/**
	 * The type of current_value depends on the text: "26.5" becomes the Double 26.5, while "26"
	 * becomes the Integer 26.
	 */
	private JSONObject getJSONObject(String streamId, String value) throws JSONException{
        JSONObject json = new JSONObject();
        json.put("stream_id", streamId);
        
        if(value.contains(".")){
        	json.put("current_value", Double.valueOf(value));
        }else{
        	json.put("current_value", Integer.valueOf(value));
        }
        
        return json;
	}
	
	/**
	 * Maps "1" and "2" to 0, "3" to 1, and "4" and "5" to 2; any other input keeps the default
	 * "0".
	 */
	private String airConditionWindSpeed(String ac0x0504) {
	    String wind = "0";
        switch (ac0x0504) {
            case "1":
                wind ="0";
                break;
            case "2":
                wind = "0";
                break;
            case "3":
                wind = "1";
                break;
            case "4":
                wind = "2";
                break;
            case "5":
                wind = "2";
                break;
        }
	    return wind;
    }
	
	/**
	 * Readings above 100 are treated as tenths, so "265" becomes "26.5", which getJSONObject then
	 * stores as a Double. Smaller readings pass through unchanged.
	 */
	private String airConditionTemp(String ac0x0502) {
       
        if( Double.valueOf(ac0x0502) > 100) {
            return  Double.valueOf(ac0x0502)/10+"";
        }
        return ac0x0502;
    }

    /**
     * Any unrecognized modestr falls back to "0". buildCommand reverses this table and sends value
     * 1 on ordercode 0x0501 for mode 4.
     */
    private String airConditionMode(String manneger,String modestr) {
        String mode = "0";
        if("1".equals(manneger)){
            mode =  "4";
        }else{
            switch (modestr){
                case "1":
                    mode = "1"; // println'制热'
                    break ;
                case "2":
                    mode = "0"; // println'制冷'
                    break;
                case "3":
                    mode = "2";// println'除湿'
                    break ;
                case "4":
                    mode = "3";//println'送风'
                    break;
            }
        }
        
        return mode;
    }

    /**
     * Wraps the minutes within one day and splits them into hours and minutes without zero
     * padding. For example, 1505 gives 1505 % 1440 = 65, which becomes "1:5".
     */
    private String airCleanerMinutes(String minustr){
        int value = 0;
        int hour= ((value+Integer.valueOf(minustr))%1440)/60;
        int minutes = ((value+Integer.valueOf(minustr))%1440)%60;
        String time =  hour+":"+minutes;
        return  time;
    }
 
    /**
     * soctype "2" or "3" means the value is in tenths: "45" becomes "4.5". Any other soctype,
     * including "", returns the value as given.
     */
    private String fridgeTempture(String soctype,String socvalue){
        String temp = socvalue;
        if("2".equals(soctype) ||"3".equals(soctype)){
            temp = Double.valueOf(socvalue)/10+"";
        }
        
        return  temp;
    }
	
    /**
     * Parses the hex text, writes it in binary and left-pads it with zeros to fomartLen, so "05"
     * gives "101" and then "00000101". Longer results are not cut, so the fixed substring offsets
     * used by callers assume one byte.
     */
    private String format(String hex, int fomartLen) {
        String binaryString = Integer.toBinaryString(Integer.valueOf(hex, 16));
        int offset = binaryString.length();
        if (offset < fomartLen) {
            int fill = fomartLen - offset;
            for (int i = 0; i < fill; i++) {
                binaryString = "0" + binaryString;
            }

            return binaryString;
        }
        
        return binaryString;
    }


	/**
	 * Expects a "streams" array in the input. Null entries are skipped, and an unknown devtType
	 * yields an empty streams array. JSON devices get order objects, while SMARTCOOKER and HEATER
	 * get hex strings.
	 */
	public JSONObject buildCommand(JSONObject streams, String devtType, String fromString, String targetString) throws JSONException {
		JSONObject pCommand = new JSONObject();
		JSONArray array = new JSONArray();
		JSONArray sarray = streams.getJSONArray("streams");
		
		Log.i(tag, "----"+sarray.toString());
		
		switch (devtType) {
			case "AIRCLEANER":
				for (int i = 0; i < sarray.length(); i++) {
					if (sarray.isNull(i)) {
						continue;
					}
					String streamId = sarray.getJSONObject(i).getString("stream_id");
					// getInt accepts numeric values and truncates decimals, so 2.7 is sent as 2.
					int value = sarray.getJSONObject(i).getInt("current_value");
					int code;
					switch (streamId) {
					case "airquality":
						code = 0x050C;
						break;
					case "power":
						code = 0x0001;
						break;
					case "countdown":
						// A countdown emits two orders: first 0x0506 with value 1, then 0x0507
						// with the value multiplied by 60, so 30 becomes 1800.
						array.put(getJSONObject(buildAirCleanerOrder(0x0506, 0x01, fromString, targetString)));
						value = value * 60;
						code = 0x0507;  //倒计时
						break;
					case "mark":
						code=0x0508;
						value++;
						break;
					case "cancelcountdown":
						code = 0x0506;
						value = 0;
						break;
					case "anion":
						code=0x0501;
						break;
					case "sleep_mode":
						code=0x0505;
						break;
					case "auto_mode":
						code = 0x0504;
						break;
					default:
						code = 1284;
						break;
					}

					array.put(getJSONObject(buildAirCleanerOrder(code, value, fromString, targetString)));
					Log.i(tag, "array " + array.toString());
				}
				break;
			case "AIRCONDITION":
				for (int i = 0; i < sarray.length(); i++) {
					if (sarray.isNull(i)) {
						continue;
					}

					String streamId = sarray.getJSONObject(i).getString("stream_id");
					// Kept as text so that a decimal settemp such as 26.5 stays a Double in
					// buildAirConditionOrder.
					String value = sarray.getJSONObject(i).get("current_value").toString();
					int code;
					switch (streamId) {
					case "power":
						code = 1;
						break;
					case "settemp":
						code=0x0502;
						break;
					case "mode":
						code = 0x0503;
						// Inverts airConditionMode: 0 becomes 2, 1 stays 1, 2 becomes 3 and 3
						// becomes 4. Mode 4 switches to ordercode 0x0501 with value 1. Other
						// values are sent unchanged on 0x0503.
						switch(value){
							case "0":
								value = "2";  //制冷
								break;
							case "1":
								value = "1";  //制热
								break;
							case "2":
								value = "3";  //除湿
								break;
							case "3":
								value = "4";  //送风
								break;
							case "4":
								value = "1";  //自动
								code = 0x0501;
								break;
						}
						break;
					case "mark":
						code=0x0504;
						// Undoes the parse mapping, so stream value 1 is sent as device speed 3.
						value=(Integer.valueOf(value) + 2)+"";
						break;
					case "hordir":
						code=0x0505;
						break;
					case "verdir":
						code=0x0506;
						break;
					case "sleepmode":
						code=0x0508;
						break;
					case "airclean":
						code=0x0507;
						break;
					case "ptcheat":
						code=0x0509;
						break;
					default:
						code=0x0509;
					}

					array.put(getJSONObject(buildAirConditionOrder(code, value, fromString, targetString)));
					Log.i(tag, "array " + array.toString());
				}
				break;
			case "FRIDGE":
				for (int i = 0; i < sarray.length(); i++) {
					if (sarray.isNull(i)) {
						continue;
					}

					String streamId = sarray.getJSONObject(i).getString("stream_id");
					String value = sarray.getJSONObject(i).get("current_value").toString();
					// These defaults are sent as they are for any unrecognized stream_id. The type
					// numbers match the positions in the model array that parseCommand reads.
					int code = 0;
					double settemp = 0;
					int type = 0;
					int ordercode = 0x0405;
					switch (streamId) {
					case "smart":
						ordercode = 0x0405;
						type = 00;
						// Integer.valueOf throws NumberFormatException if the value text contains
						// a decimal point.
						code = Integer.valueOf(value);
						break;
					case "holiday":
						ordercode = 0x0405;
						type = 01;
						code = Integer.valueOf(value);
						break;
					case "leco":
						ordercode = 0x0405;
						type = 02;
						code = Integer.valueOf(value);
						break;
					case "setrefrigeratortemp":
						ordercode = 0x0401;
						settemp = Double.valueOf(value);
						break;
					case "quickfreeze":
						ordercode = 0x0405;
						type = 06;
						code = Integer.valueOf(value);
						break;
					}

					array.put(getJSONObject(buildFridgeOrder(type, code, settemp, ordercode, fromString, targetString)));
					Log.i(tag, "array " + array.toString());
				}
				break;
			case "SMARTCOOKER":
				for (int i = 0; i < sarray.length(); i++) {
					if (sarray.isNull(i)) {
						continue;
					}

					String streamId = sarray.getJSONObject(i).getString("stream_id");
					int value = sarray.getJSONObject(i).getInt("current_value");
					String typestr = "0001";
					// The stream value becomes eight hex digits, so 1 becomes "00000001". An
					// unrecognized stream_id keeps type "0001".
					String valuestr = format(value, 8);

					switch (streamId) {
						case "power":
							typestr = "0001";
							break;
						case "light":
							typestr = "0005";
							break;
						case "mark":
							typestr = "0002";
							break;
					}

					array.put(getJSONObject(buildHouseholdElectricalOrder(typestr, valuestr)));
				}
				break;

			case "HEATER":
				for (int i = 0; i < sarray.length(); i++) {
					if (sarray.isNull(i)) {
						continue;
					}

					String streamId = sarray.getJSONObject(i).getString("stream_id");
					int value = sarray.getJSONObject(i).getInt("current_value");
					String typestr = "0001";
					String valuestr = format(value, 8);

					switch (streamId) {
						case "power":
							typestr = "0001";
							break;
						case "settemp":
							typestr = "0004";
							break;

					}

					array.put(getJSONObject(buildHouseholdElectricalOrder(typestr, valuestr)));

					Log.i(tag, "array " + array.toString());
				}
				break;
		}

		pCommand.put("streams", array);
		return pCommand;

	}

	/**
	 * Tries to parse the order as a JSON object first. Hex strings fail that parse and are stored
	 * as a plain string instead. The outer catch only covers that fallback put.
	 */
	private JSONObject getJSONObject(String order) {
		JSONObject json = new JSONObject();
		try {
			
			try {
				json.put("value",new JSONObject(order));
			} catch (JSONException e) {
				json.put("value", order);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * A value with a decimal point is sent as a Double; any other value must parse as an Integer.
	 */
	private String buildAirConditionOrder(int ordercode, String Value,String fromString, String targetString) throws JSONException {
		JSONObject pobj = new JSONObject();
		pobj.put("msgtype", "order");
		pobj.put("type", "1281");
		if(Value.contains(".")){
			pobj.put("ordervalue", Double.valueOf(Value));
		}else{
			pobj.put("ordervalue", Integer.valueOf(Value));
		}
		
		pobj.put("ordercode", ordercode);
		pobj.put("ordertype", "0");
		pobj.put("from", fromString);
		pobj.put("target", targetString);
		return pobj.toString();
	}

	/**
	 * Unlike the other builders, this one sends ordervalue as a string and stamps activatetime
	 * with the current epoch milliseconds.
	 */
	private String buildAirCleanerOrder(int ordercode, int value, String fromString, String targetString) throws JSONException {
		JSONObject pobj = new JSONObject();
		pobj.put("msgtype", "order");
		pobj.put("type", "1281");
		pobj.put("ordervalue",value+"" );
		pobj.put("ordercode", ordercode);
		pobj.put("ordertype",0);
		pobj.put("from", fromString);
		pobj.put("target", targetString);
		pobj.put("activatetime", new Date().getTime());
		return pobj.toString();
	}

	/**
	 * The model array holds just one {modeltype, value} entry. The temperature goes in
	 * tempture.value1, and the other slots are filled with empty or zero values.
	 */
	private String buildFridgeOrder(int type, int ordervalue, double settemp, int ordercode,
	String fromString, String targetString) throws JSONException {
		JSONObject modelchild = new JSONObject();
		modelchild.put("door", "");

		modelchild.put("fridgetype", "");

		JSONArray arraychild = new JSONArray();
		JSONObject modularchild = new JSONObject();
		modularchild.put("modeltype", type);
		modularchild.put("value", ordervalue);
		arraychild.put(modularchild);
		modelchild.put("model", arraychild);

		JSONObject tempturechild = new JSONObject();
		tempturechild.put("value1", settemp);
		tempturechild.put("value2", 0.0);
		tempturechild.put("value3", 0.0);
		modelchild.put("tempture", tempturechild);

		JSONObject timechild = new JSONObject();
		timechild.put("end", 0);
		timechild.put("start", 0);
		modelchild.put("time", timechild);

		JSONObject pobj = new JSONObject();
		pobj.put("from", fromString);
		pobj.put("msgtype", "order");
		pobj.put("ordercode", ordercode);
		pobj.put("ordertype", 0);
		pobj.put("ordervalue", modelchild);
		pobj.put("target", targetString);
		pobj.put("type", "769");
		return pobj.toString();
	}

	/**
	 * Joins fixed hex fields with the current local time, writing hour, minute and second as two
	 * hex digits each. For example, at 14:05:09 with power value 1 the order is
	 * "0801"+"0002"+"0001"+"03"+"0e0509"+"0004"+"00000001", which is 32 characters.
	 */
	private String buildHouseholdElectricalOrder(String typehex, String valuestr) throws JSONException {
		String order;
		Date data = new Date();
		String head = "0801";
		String length = "0002";
		String type = typehex;
		String extendlength = "03";
		String hours = format(data.getHours(), 2);
		String minutes = format(data.getMinutes(), 2);
		String second = format(data.getSeconds(), 2);
		String extendvaluelen = "0004";
		String extendvalue = valuestr;
		order = head + length + type + extendlength + hours + minutes + second + extendvaluelen + extendvalue;
		return order;
	}

	/**
	 * Writes the value in lowercase hex and left-pads it with zeros to fomartLen. Longer results
	 * are returned uncut, and a negative value gives eight digits of two's complement.
	 */
	private String format(int value, int fomartLen) {
		String hexString = Integer.toHexString(value);
		int offset = hexString.length();
		if (offset < fomartLen) {
			int fill = fomartLen - offset;
			for (int i = 0; i < fill; i++) {
				hexString = "0" + hexString;
			}
			return hexString;
		} else {
			return hexString;
		}
	}

	/**
	 * FRIDGE, AIRCLEANER and AIRCONDITION get a JSON instantstatus request; SMARTCOOKER and HEATER
	 * get fixed hex strings. Any other type returns null.
	 */
	public String getDeviceStatus(String devType, String fromString, String targetString) throws JSONException {
		String string = null;
		
		switch (devType) {
			case "FRIDGE":
				JSONObject fridgeobject = new JSONObject();
				fridgeobject.put("devtype", "769");
				fridgeobject.put("from", fromString);
				fridgeobject.put("msgtype", "instantstatus");
				fridgeobject.put("target", targetString);
				string = fridgeobject.toString();
				break;
			case "AIRCLEANER":
			case "AIRCONDITION":
				JSONObject binobject = new JSONObject();
				binobject.put("devtype", "1281");
				binobject.put("from", fromString);
				binobject.put("msgtype", "instantstatus");
				binobject.put("target",targetString);
				string = binobject.toString();
				break;
			case "SMARTCOOKER":
				string = "0801000400FF03111111000400000000";
				break;
			case "HEATER":
				string = "0801000400000310280F000400000000";
				break;

		}

		return string;
	}

}
