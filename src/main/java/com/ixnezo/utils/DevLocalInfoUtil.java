/*
 * Keeps a persistent map from device serial number to sub_type and ext_type, held as three
 * parallel lists where index i of each belongs to one device. The singleton loads the lists from a
 * JSON file in the app's files directory when it is first built. setDevType then fills a DevInfo
 * from the cache or, for an unknown device with valid types, adds it and rewrites the whole file,
 * while getDevType answers lookups by serial. The file holds one object whose dev_local_type_info
 * array has sn, ext_type and sub_type in each entry.
 */
package com.ixnezo.utils;

import android.content.Context;

import com.ixnezo.clib.DevInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevLocalInfoUtil {
	private static final String DEVLOCAL_SN = "sn";
	private static final String DEVLOCAL_EXT_TYPE = "ext_type";
	private static final String DEVLOCAL_SUB_TYPE = "sub_type";
	private static final String DEVLOCAL_TYPE_JSON = "dev_local_type_info";
	
	private final static String DEVLOCAL_JSON_DATA_FILE_NAME = "local_json";

	private File jsonFile;
	private static DevLocalInfoUtil instance_;
	
	/**
	 * The three lists must stay the same length and order; every add and clear below touches all
	 * three together.
	 */
	private ArrayList<Long> devSn = new ArrayList<Long>(10);
	private ArrayList<Integer> devExtType = new ArrayList<Integer>(10);
	private ArrayList<Integer> devSubType = new ArrayList<Integer>(10);
	
	
	
	public static DevLocalInfoUtil getInstance(Context context) {
		if(instance_ == null){
			instance_ = new DevLocalInfoUtil(context);
		}
		return instance_;
	}

	private DevLocalInfoUtil(Context context){
		// Only the path is built here; the load below returns early when the file does not exist
		// yet.
		jsonFile = new File(context.getFilesDir() + "/" + DEVLOCAL_JSON_DATA_FILE_NAME);		
		getLocalDevJsonData();
	}
	
	public void getLocalDevJsonData() {
		if (jsonFile == null || !jsonFile.exists())
			return;
		StringBuffer jsonSB = new StringBuffer();
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(jsonFile);
			byte[] buffer = new byte[1024];
			int len;
			// Reads 1024-byte chunks, decoding each as UTF-8 and appending it; an IOException
			// stops the reading, and parsing then runs on whatever was gathered.
			while ((len = inputStream.read(buffer)) > 0) {
				jsonSB.append(new String(buffer, 0, len, "UTF-8"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}		
		
		try {
			JSONObject root = new JSONObject(jsonSB.toString());
			JSONArray jsonArray = root.getJSONArray(DEVLOCAL_TYPE_JSON);
			int length = jsonArray.length();
			// The lists are cleared only after the root object and its array parse, so a file
			// lacking that array leaves the current lists intact; a bad entry inside the loop
			// keeps the entries read before it.
			devSn.clear();
			devExtType.clear();
			devSubType.clear();
			for(int i=0; i<length; i++){
				JSONObject jsonObj = (JSONObject)jsonArray.get(i);
				devSn.add(jsonObj.getLong(DEVLOCAL_SN));
				devExtType.add(jsonObj.getInt(DEVLOCAL_EXT_TYPE));
				devSubType.add(jsonObj.getInt(DEVLOCAL_SUB_TYPE));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void setDevType(DevInfo dev){
		if(dev == null){
			return;
		}
		int i=0, devLocalInfoSize;
		devLocalInfoSize = devSn.size();
		if(devLocalInfoSize > 0){
			for(i=0; i<devLocalInfoSize; i++){
				// On a match the cached types overwrite the device's fields and the loop breaks
				// with i below the size, which skips the insert below.
				if(devSn.get(i).longValue() == dev.sn){
					dev.sub_type = devSubType.get(i);
					dev.ext_type = devExtType.get(i);
					break;
				}
			}
			
		}
		// i equals the size only when no serial matched, including the empty case where the loop
		// never runs and i stays 0.
		if(i==devLocalInfoSize){
			// Only types from 1 to 254 are stored; for example sub_type 0 or ext_type 255 leaves
			// both the cache and the file unchanged.
			if(dev.sub_type > 0 && dev.sub_type < 255 && dev.ext_type > 0 && dev.ext_type < 255){
				devSn.add(dev.sn);
				devExtType.add(dev.ext_type);
				devSubType.add(dev.sub_type);
				saveDevTypeToJSON();
			}
		}
	}
	
	public DevType getDevType(long sn){
		int i, devLocalInfoSize;
		devLocalInfoSize = devSn.size();
		if(devLocalInfoSize > 0){
			for(i=0; i<devLocalInfoSize; i++){
				// devSn.get(i) is unboxed to long for this comparison, so serials match by value.
				if(devSn.get(i) == sn ){
					// A fresh DevType is returned on each hit; null means the serial is not
					// cached.
					DevType devType = new DevType();
					devType.sub_type = devSubType.get(i);
					devType.ext_type = devExtType.get(i);
					return devType;
				}
			}			
		}
		return null;
	}
	
	private boolean saveDevTypeToJSON() {
		
		JSONObject mJSONObj = new JSONObject();
		JSONArray mJSONArray = new JSONArray();
		int devLocalInfoSize = devSn.size();
		int i;
		for(i=0; i<devLocalInfoSize; i++){
			JSONObject devLocalTypeJsonObj = new JSONObject();
			try {
				devLocalTypeJsonObj.put(DEVLOCAL_SN, devSn.get(i));
				devLocalTypeJsonObj.put(DEVLOCAL_EXT_TYPE, devExtType.get(i));
				devLocalTypeJsonObj.put(DEVLOCAL_SUB_TYPE, devSubType.get(i));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// An entry is still added when one of its puts fails, holding only the keys put before
			// the failure.
			mJSONArray.put(devLocalTypeJsonObj);
		}
		try {
			mJSONObj.put(DEVLOCAL_TYPE_JSON, mJSONArray);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		PrintStream sp = null;
		try {
			// FileOutputStream opened without append truncates the file, so the full list is
			// written each time. PrintStream does not throw on write errors, so true here means
			// the file opened and print was called.
			sp = new PrintStream(new FileOutputStream(jsonFile));
			sp.print(mJSONObj.toString());
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (sp != null) {
				sp.close();
			}
		}
		return false;
	}
	
	
    public static final class DevType {
        public int sub_type;
        public int ext_type;
    }
	
}
