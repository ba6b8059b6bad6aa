/*
 * Keeps SQLite databases opened by path in a static map and reports each operation's outcome as
 * JSON with an isSuccess flag and, on failure, a msg. createDataBase opens or reuses a database
 * and makes it the current one in mDatabase. execSql runs a statement against the database named
 * by a path, or against the current one when the path is empty, and writes the outcome into the
 * caller's JSONObject. closeDataBase closes a mapped database and clears the current reference if
 * it was that one. All state is static, so every caller shares the same open databases and the
 * same current one.
 */
package com.syvovio.chmobile.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.syvovio.chmobile.CHWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLiteUtils {
	
	/**
	 * The most recently opened or reused database; execSql falls back to it when given no path,
	 * and closeDataBase resets it to null when that database is closed.
	 */
	private static SQLiteDatabase mDatabase;  
	/**
	 * Open databases keyed by the exact path string passed to createDataBase; a later open with
	 * the same string reuses the open handle instead of opening a second one.
	 */
	private static HashMap<String, SQLiteDatabase>  sqlHashMap = new HashMap<String, SQLiteDatabase>();
	/**
	 * Directory prefix used by initPath, filled on first use; checkDataBase overwrites it.
	 */
	private static String	sQLite_DB_Path = "";
	
	public static String createDataBase(Context context, String dbPaths){
		
		JSONObject object = new JSONObject();
		try{
			// Only a non-empty path containing ".db" anywhere is accepted, so "notes.db" and
			// "x.dbf" pass, while "notes" is rejected with a msg.
			if(!TextUtils.isEmpty(dbPaths) && dbPaths.contains(".db")){
				SQLiteDatabase existing = sqlHashMap.get(dbPaths);
				// A closed handle left in the map is replaced by a fresh open;
				// openOrCreateDatabase creates the file in the app's private database directory
				// when it does not exist.
				mDatabase = (existing != null && existing.isOpen()) ? existing : context.openOrCreateDatabase(dbPaths, Context.MODE_PRIVATE,null);
				if(sqlHashMap != null){
					
					sqlHashMap.put(dbPaths, mDatabase);
				}
				object.put("isSuccess", true);
			}else{
				object.put("isSuccess", false);
				object.put("msg", "path is not meet the specifications");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			try {
				object.put("isSuccess", false);
				object.put("msg", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return object.toString();
	}
	
	/**
	 * Returns the current database whatever argument is passed; it is null before any successful
	 * createDataBase and after that database is closed.
	 */
	public static SQLiteDatabase getDataBase(CHWebView chWebView){
		
		return mDatabase; 
	}
	
	/**
	 * Writes its outcome into the given object instead of returning it, so the caller must pass a
	 * non-null JSONObject and read the result from it.
	 */
	public static void execSql(Context context, String dbPaths, String sql, JSONObject object){

		JSONArray db_select = new JSONArray();
		SQLiteDatabase database = TextUtils.isEmpty(dbPaths) ? mDatabase : sqlHashMap.get(dbPaths);
		if(database != null && !TextUtils.isEmpty(sql)){
			
			try{
				String[] sqlList = sql.split(" ");
				// A statement counts as a query only when its first space-separated token is
				// "select" in any letter case; e.g. "SELECT * FROM t" returns rows, while " select
				// ..." with a leading space or "WITH ..." goes through execSQL and yields no
				// result array.
				if(!TextUtils.isEmpty(sql) && sqlList.length > 0 && sqlList[0].equalsIgnoreCase("select")){   //标识查询语句
					
					Cursor cursor = database.rawQuery(sql, null);
					ArrayList<HashMap<String,String>> newDatas = new ArrayList<HashMap<String,String>>();
					
					HashMap<String, String> newData = null;
					JSONObject sqlObj = null;
					try{
					while(cursor.moveToNext()){
						
						newData = new HashMap<String, String>();
						sqlObj = new JSONObject();
						for(int i=0; i< cursor.getColumnCount(); i++){
							
							// Each row becomes a JSON object mapping column name to string value;
							// getString turns numbers into text, and a NULL column gives null,
							// which JSONObject.put drops from the object.
							newData.put(cursor.getColumnNames()[i], cursor.getString(i));
							sqlObj.put(cursor.getColumnNames()[i], cursor.getString(i));
						} 
						db_select.put(sqlObj);
						newDatas.add(newData); 
					}
					}finally{
						// The cursor is closed even if building the JSON throws, before the catch
						// below reports the error.
						cursor.close();
					}
					
					object.put("result", db_select);
				}else{
					// execSQL runs a single non-query statement and throws on errors such as bad
					// syntax; the catch turns that into isSuccess false with the message.
					database.execSQL(sql);
				}
				object.put("isSuccess", true);
			}catch(Exception e){
				
				try {
					object.put("msg", e.getMessage());
					object.put("isSuccess", false);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}else{
			
			try {
				if(database == null){
					object.put("msg", "DataBase not open.");
				}else{
					object.put("msg", "SQL is empty.");
				}
				object.put("isSuccess", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	} 
	
	/**
	 * Only databases registered through createDataBase can be closed; a path never opened, or
	 * already closed, yields isSuccess false.
	 */
	public static String closeDataBase(String dbPaths){
		
		SQLiteDatabase database = null;
		JSONObject object = new JSONObject();
		database = sqlHashMap.get(dbPaths);
		if(database != null && database.isOpen()){
			
			try {
				database.close();
				sqlHashMap.remove(dbPaths);
				// Clears the current database when it is the one closed, so a later execSql with
				// an empty path reports "DataBase not open." instead of using a closed handle.
				if(mDatabase == database){
					mDatabase = null;
				}
				
				object.put("isSuccess", true);
			} catch (Exception e) {
				
				try {
					object.put("isSuccess", false);
					object.put("msg", e.getMessage());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} 
		}else{
			
			try {
				object.put("isSuccess", false);
				object.put("msg", "DB is not open or exist!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return object.toString();
		
	}
	
	/**
	 * Resolves the files directory once, then creates a directory named by dbPaths under it if
	 * nothing exists there.
	 */
	private static void initPath(Context context, String dbPaths) {
		
		if(TextUtils.isEmpty(sQLite_DB_Path)){
			sQLite_DB_Path = context.getFilesDir().getAbsolutePath()+ "/";
		}
		File dbfile = new File(sQLite_DB_Path+dbPaths);
		if(!dbfile.exists()){
			dbfile.mkdirs();
		}
	}
	
	private static void checkDataBase(Context context,String databaseFilename)  {

		try {
			// Replaces every "files" substring in the files directory path with "databases" to
			// reach the databases directory.
			String myPath = context.getFilesDir().getAbsolutePath().replace("files", "databases") + File.separator
					+ databaseFilename;
			File dbfile = new File(myPath);
			if (!dbfile.exists()) {
				dbfile.mkdirs();
			}

			sQLite_DB_Path = context.getFilesDir().getAbsolutePath().replace("files", "databases")
					+ File.separator;
		} catch (SQLiteException e) {
			System.out.println("Database doesn't exist");
		}
	}
}
