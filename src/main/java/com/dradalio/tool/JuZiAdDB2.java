/*
 * Stores ad records (id, length, picture bytes, finish flag) in a detailAD SQLite table, either in
 * the app-private JuZiAD.db or in a database file given by the caller. The constructor opens the
 * database and creates the table, each method runs one statement keyed by adID, and closeDB should
 * be called when the caller is done.
 */
package com.dradalio.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class JuZiAdDB2 {
	private Context context;
	private SQLiteDatabase database;

	public JuZiAdDB2(Context context) {
		this.context = context;
		database = this.context.openOrCreateDatabase("JuZiAD.db",
				Context.MODE_PRIVATE, null);
		// CREATE TABLE IF NOT EXISTS keeps existing rows, so repeated construction reuses the
		// table.
		CreateTable2();
	}

	public JuZiAdDB2(Context context, File f1) {
		this.context = context;
		database = SQLiteDatabase.openOrCreateDatabase(f1, null);
		CreateTable2();
	}
	//创建表
	public void CreateTable2() {
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS detailAD (adID VARCHAR" +
							",adLength INTEGER" +
							",adPicture BLOB" +
							",isfinish int" +
							");");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//关闭数据库
	public boolean closeDB() {
		if (database == null)
			return false;
		database.close();
		return true;
	}
	//删除
	public boolean delete2(String where) {
		try {
			String sql = "delete from detailAD where adID=?";
			// Removes every row with this adID, including duplicates left by repeated save2 calls.
			database.execSQL(sql, new Object[] { String.valueOf(where) });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	//保存
	public boolean save2(String adID, Integer adLength, byte[] adPicture,int isfinish) {
		try {
			ContentValues values = new ContentValues();
			values.put("adID", adID);
			values.put("adLength", adLength);
			values.put("adPicture", adPicture);
			values.put("isfinish", isfinish);
			// insert adds a row even when the adID already exists; the returned boolean only tells
			// whether an exception was thrown, since insert's row id is not checked.
			database.insert("detailAD", null, values);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	//查询大图数据
	public byte[] select2(String params) {
		Cursor cursor = null;
		byte[] data = null;
		try {
			String sql = "select adPicture from detailAD where adID=?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(params) });
			// Only the first matching row is read; no match gives null.
			if (cursor != null && cursor.moveToFirst()) {
				data = cursor.getBlob(cursor.getColumnIndex("adPicture"));
			}
			cursor.close();
			if (data != null)
				return data;
		} catch (Exception e) {
			if (cursor != null)
				cursor.close();
			e.printStackTrace();
		}
		return null;
	}
	//查询文件大小
	public Integer selectLength(String params) {
		Cursor cursor = null;
		int data = 0;
		try {
			String sql = "select adLength from detailAD where adID=?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(params) });
			if (cursor != null && cursor.moveToFirst()) {
				data = cursor.getInt(cursor.getColumnIndex("adLength"));
			}
			cursor.close();
			// No matching row returns 0; an exception returns null.
			return data;
		} catch (Exception e) {
			if (cursor != null)
				cursor.close();
			e.printStackTrace();
		}
		return null;
	}
	//查询完成状态
		public Integer selectfinde(String params) {
			Cursor cursor = null;
			int data = 0;
			try {
				String sql = "select isfinish from detailAD where adID=?";
				cursor = database.rawQuery(sql, new String[] { String.valueOf(params) });
				if (cursor != null && cursor.moveToFirst()) {
					// As in selectLength, 0 means no row or a stored 0, and null means the query
					// failed.
					data = cursor.getInt(cursor.getColumnIndex("isfinish"));
				}
				cursor.close();
				return data;
			} catch (Exception e) {
				if (cursor != null)
					cursor.close();
				e.printStackTrace();
			}
			return null;
	}
         
	}
