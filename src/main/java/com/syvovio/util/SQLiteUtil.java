/*
 * Stores certificate records and a device activation flag in the SQLite database "certificate_db"
 * through DatabaseHelper. Every method opens its own helper and database and closes them before
 * returning, so no connection is held between calls. Certificates are matched by
 * associateBusiness: insertOrUpdate looks for an existing row through queryDB, then either updates
 * the matching rows or inserts a new one. Activation reads and writes only the activate row with
 * id 1.
 */
package com.syvovio.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvovio.entity.CertificateEntity;
import com.syvovio.util.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SQLiteUtil {
	private static final String LOG_TAG = "SQLiteUtil";

	// 创建数据库
	public static void createDB(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context, "certificate_db");
		// Only opens and then closes the database; any creation work happens inside DatabaseHelper
		// when the database is opened.
		SQLiteDatabase db = helper.getReadableDatabase();
		db.close();
	}

	// 插入数据
	public static void insertDB(CertificateEntity certificateEntity,
			Context context) {
		ContentValues values = new ContentValues();
		// businessPubKey is written only here; updateDB leaves it unchanged.
		values.put("businessPubKey", certificateEntity.getBusinessPubKey());
		values.put("publicKey", certificateEntity.getPublicKey());
		values.put("associateBusiness",
				certificateEntity.getAssociateBusiness());
		values.put("certificate", certificateEntity.getCertificate());
		values.put("serialNumber", certificateEntity.getSerialNumber());
		DatabaseHelper helper = new DatabaseHelper(context, "certificate_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert("certificate", null, values);
		db.close();
	}

	// 升级数据
	public static void updateDB(CertificateEntity certificateEntity,
			Context context) {
		DatabaseHelper helper = new DatabaseHelper(context, "certificate_db");
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("publicKey", certificateEntity.getPublicKey());
		values.put("certificate", certificateEntity.getCertificate());
		values.put("serialNumber", certificateEntity.getSerialNumber());

		// Updates every row whose associateBusiness equals the entity's value, replacing
		// publicKey, certificate and serialNumber while keeping id and businessPubKey.
		db.update("certificate", values, "associateBusiness=?",
				new String[] { certificateEntity.getAssociateBusiness() });
		db.close();
	}

	// 查询当前公钥数据库信息
	public static List<CertificateEntity> queryDB(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context, "certificate_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		// Reads the whole table on every call, so each lookup below scans all rows.
		Cursor cursor = db.rawQuery("SELECT * FROM " + "certificate" + "", null);
		List<CertificateEntity> certificateList = new ArrayList<CertificateEntity>();
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String businessPubKey = cursor.getString(cursor
					.getColumnIndex("businessPubKey"));
			String serialNumber = cursor.getString(cursor
					.getColumnIndex("serialNumber"));
			String associateBusiness = cursor.getString(cursor
					.getColumnIndex("associateBusiness"));
			String publicKey = cursor.getString(cursor
					.getColumnIndex("publicKey"));
			String certificate = cursor.getString(cursor
					.getColumnIndex("certificate"));
			CertificateEntity s = new CertificateEntity();
			// Cursor.getInt returns 0 for a NULL column, so a 0 id and any null text column leave
			// the entity's defaults in place.
			if (id != 0) {
				s.setId(id);
			}
			if (businessPubKey != null) {
				s.setBusinessPubKey(businessPubKey);
			}
			if (serialNumber != null) {
				s.setSerialNumber(serialNumber);
			}
			if (associateBusiness != null) {
				s.setAssociateBusiness(associateBusiness);
			}
			if (publicKey != null) {
				s.setPublicKey(publicKey);
			}
			if (certificate != null) {
				s.setCertificate(certificate);
			}
			certificateList.add(s);
		}
		cursor.close();
		db.close();
		return certificateList;
	}

	// 判断是否是注册过的域名
	public static boolean isAssociateBusiness(String associateBusiness,
			Context context) {
		List<CertificateEntity> certificateList = queryDB(context);
		if (certificateList.size() == 0)
			return false;
		else {
			for (CertificateEntity s : certificateList) {
				// Returns on the first matching row; an empty table returns false.
				if (s.getAssociateBusiness().equals(associateBusiness))
					return true;
			}
			return false;
		}
	}

	// 查找某个被关联的域名的公钥数据库信息
	public static CertificateEntity findPubKeyByDomain(String associateBusiness,Context context) {
		List<CertificateEntity> certificateList = queryDB(context);
		if (certificateList.size() == 0)
			return null;
		else {
			for (CertificateEntity s : certificateList) {
				// Returns the first matching row, or null when no row matches.
				if (s.getAssociateBusiness().equals(associateBusiness))
					return s;
			}
			return null;
		}
	}

	// 判断是升级还是插入数据
	public static void insertOrUpdate(CertificateEntity certificateEntity,
			Context context) {
		// E.g. an entity for "a.com" that is already stored goes to updateDB; any other entity
		// goes to insertDB.
		if (isAssociateBusiness(certificateEntity.getAssociateBusiness(),
				context))
			updateDB(certificateEntity, context);
		else
			insertDB(certificateEntity, context);
		// The returned list is discarded.
		queryDB(context);
	}

	// 查询当前设备是否激活，1为已激活
	public static Integer queryActivate(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context, "certificate_db");
		SQLiteDatabase db = helper.getReadableDatabase();
		// With no row, the loop never runs and null is returned; otherwise the last value read
		// wins.
		Cursor cursor = db.rawQuery("SELECT id, is_activate FROM activate where id=1", null);
		Integer is_activate = null;
		while (cursor.moveToNext()) {
			Integer id = cursor.getInt(cursor.getColumnIndex("id"));
			is_activate = cursor.getInt(cursor.getColumnIndex("is_activate"));
		}
		cursor.close();
		db.close();
		return is_activate;
	}

	// 插入或更新激活状态
	public static void insertActivate(Context context) {
		DatabaseHelper helper = new DatabaseHelper(context, "certificate_db");
		SQLiteDatabase db = helper.getWritableDatabase();
	    // queryActivate opens and closes its own connection while db here is still open.
	    Integer is_activate_value = queryActivate(context);
	    // Null means there is no row with id 1, so a row with is_activate 1 is inserted and its id
	    // is left to the schema. Otherwise row 1 is set to 1.
	    if (is_activate_value == null) {
	    	ContentValues values = new ContentValues();
			values.put("is_activate", 1);
			db.insert("activate", null, values);
	    }else {
	    	ContentValues values = new ContentValues();
			values.put("is_activate", 1);
			db.execSQL("update activate set is_activate=1 where id=1");
	    }
		db.close();
	}
}
