/*
 * Builds a JSON description of a device control page, with page-level fields in uiJson and a list
 * of item objects in itemJson. Each addItem overload makes a fresh itemTempJson, fills it through
 * addJsonStr, and appends it to itemJson, so items come out in call order. getUiJson attaches the
 * item array under "items" and returns the page object. clear() drops all three objects, and
 * initJson() must then run before addBox, addItem or getUiJson, because those use the fields
 * directly. getDeviceRuleJson stands apart and turns a device list into a JSON array string.
 */
package com.syvovio.ipp.activity.device.control;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFactory {
	private JSONObject uiJson = new JSONObject();
	private JSONArray itemJson = new JSONArray();
	/**
	 * The item under construction. addJsonStr always writes into this field, so every addItem
	 * overload must assign a new object here before it calls addJsonStr.
	 */
	private JSONObject itemTempJson;
	
	/**
	 * Recreates only the objects that clear() set to null, so calling it on a builder in use keeps
	 * the box fields and items already added.
	 */
	public void initJson() {
		if(uiJson == null) {
			uiJson = new JSONObject();
		}

		if(itemJson == null) {
			itemJson = new JSONArray();
		}
	}
	
	public void addBox(String box, String deviceId, String pageName) {
		try {
			uiJson.put("box",  box);
			uiJson.put("deviceId", deviceId);
			uiJson.put("pageName", pageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null arguments are skipped, so their keys are left out of the item, while "type" is always
	 * written; the finished object is appended after the existing items.
	 */
	public void addItem(String title, String id, String name, String value, String ico, int type) {
		itemTempJson = new JSONObject();
		if(title != null)
			addJsonStr("title", title);
		if(id != null)
			addJsonStr("id", id);
		if(name != null)
			addJsonStr("name", name);
		if(value != null)
			addJsonStr("vaule", value);
		if(ico != null)
			addJsonStr("icon", ico);
		try {
			itemTempJson.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		itemJson.put(itemTempJson);
	}

	
	/**
	 * Writes the boolean with put directly, because addJsonStr only takes strings; any exception
	 * from the puts is ignored and the item is still appended.
	 */
	public void addItem(int type, String id, String title, boolean switchValue) {
		itemTempJson = new JSONObject();
		if(id != null)
			addJsonStr("id", id);
		if(title != null)
			addJsonStr("title", title);
		
        try {
        	itemTempJson.put("switchValue", switchValue);
        	itemTempJson.put("type", type);

        } catch (Exception e) {
        	
        }
        
		itemJson.put(itemTempJson);
	}
	
	public void addItem(int type, String id, String title, boolean checkValue, boolean switchValue) {
		itemTempJson = new JSONObject();
		if(id != null)
			addJsonStr("id", id);
		if(title != null)
			addJsonStr("title", title);
		
        try {
        	itemTempJson.put("switchValue", switchValue);
        	itemTempJson.put("type", type);
        	itemTempJson.put("checkValue", checkValue);

        } catch (Exception e) {
        	
        }
        
		itemJson.put(itemTempJson);
	}
	
	/**
	 * The type picks the key that receives state: 2 gives "ico", 4, 12 and 13 give "state", and 20
	 * gives "comfirmTitle"; for any other type, state is not stored. For example, addItem(4, "d1",
	 * "Lamp", "on") yields {"id":"d1","title":"Lamp","state":"on","type":4}.
	 */
	public void addItem(int type, String id, String title, String state) {
		itemTempJson = new JSONObject();
		 try {
			addJsonStr("id", id);
			addJsonStr("title", title);
	       switch (type) {
            case 2:
            	addJsonStr("ico", state);
                 break;
             case 4:
	        	addJsonStr("state", state);
	             break;
			case 20:
            	addJsonStr("comfirmTitle", state);
				break;
            case 12:
            	addJsonStr("state", state);
                 break;
            case 13:
            	addJsonStr("state", state);
                 break;
	       }
	       itemTempJson.put("type", type);
	    } catch (Exception e) {
	    	
		}
	
		itemJson.put(itemTempJson);
	}
	
	public void addItem(int type, String id, String title, String state1, String state2) {
		
	}

	public void addItem(int type, String id, String title) {
		itemTempJson = new JSONObject();
		if(id != null)
			addJsonStr("id", id);
		if(title != null)
			addJsonStr("title", title);
		try {
			itemTempJson.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		itemJson.put(itemTempJson);
	}

	/**
	 * Unlike most overloads, this one passes every string to addJsonStr without a null check.
	 */
	public void addItem(int type, String id, String state1, String state2, String btnText, String comfirmTitle, String pageFunc, String pageFuncArg) {
		itemTempJson = new JSONObject();
		addJsonStr("id", id);
		addJsonStr("state1", state1);
		addJsonStr("state2", state2);
		addJsonStr("btnText", btnText);
		addJsonStr("comfirmTitle", comfirmTitle);
		addJsonStr("pageFunc", pageFunc);
		addJsonStr("pageFuncArg", pageFuncArg);
		try{
			itemTempJson.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		itemJson.put(itemTempJson);

	}
	
	public void addItem(int type, String id, String title, String comfirmTitle, boolean close) {
		itemTempJson = new JSONObject();
        try {
			addJsonStr("id", id);
			addJsonStr("title", title);
        	addJsonStr("comfirmTitle", comfirmTitle);
			itemTempJson.put("close", close);
        	itemTempJson.put("type", type);
        } catch (Exception e) {
        	
        }
		itemJson.put(itemTempJson);
	}
	
	/**
	 * Gson serializes the map so that the String array becomes a JSON array. The text is then
	 * parsed back into an org.json object so it can sit in itemJson with the other items.
	 */
	public void addItem(int type, String id, String[] icos) {
		Map map=new HashMap();
		map.put("id",id);
		map.put("icos",icos);
		map.put("type",type);
		Gson gson = new GsonBuilder().create();
		String s = gson.toJson(map);
		
		System.out.println(s);
		
		try {
			itemTempJson = new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		itemJson.put(itemTempJson);
	}
	
	/**
	 * Any exception from put is swallowed, so a failed write leaves the key unset without notice.
	 */
	private void addJsonStr(String key, String value) {
		try {
			itemTempJson.put(key, value);
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * A null list gives an empty string, while an empty list gives "[]". Each device becomes one
	 * object holding its id and a fixed "switchOpen" string, in list order.
	 */
	public String getDeviceRuleJson(List<DeviceInfo> devices) {
		JSONArray deviceRuleJsonArray = new JSONArray();
		if(devices == null) {
			return "";
		}

		for(int i=0; i<devices.size();i++) {
			JSONObject deviceRuleJson = new JSONObject();
			try {
				deviceRuleJson.put("deviceId", devices.get(i).getDeviceId());
				deviceRuleJson.put("switchOpen", "ture");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			deviceRuleJsonArray.put(deviceRuleJson);
		}
		return deviceRuleJsonArray.toString();
		
	}
	
	/**
	 * Re-links itemJson under "items" on each call, so the method can be called again after more
	 * items are added.
	 */
	public JSONObject getUiJson() {
		try {
			uiJson.put("items", itemJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uiJson;
		
	}
	
	/**
	 * Leaves the builder unusable until initJson() runs.
	 */
	public void clear() {
		if(uiJson != null) {
			uiJson = null;
			
		}
		
		if(itemJson != null) {
			itemJson = null;
		}
		
		if(itemTempJson != null) {
			itemTempJson = null;
		}
	}
}
