package com.syvovio.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The certificate store and the activation flag that SQLiteUtil reads and writes. */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE certificate (id INTEGER PRIMARY KEY AUTOINCREMENT, businessPubKey TEXT,"
				+ " publicKey TEXT, associateBusiness TEXT, certificate TEXT, serialNumber TEXT)");
		db.execSQL("CREATE TABLE activate (id INTEGER PRIMARY KEY AUTOINCREMENT, is_activate INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
