/*
 * Keeps response ad images with their length and finish flag in the responseAD table. Opened
 * through the Context constructor, the table shares JuZiAD.db with detailAD; otherwise it lives in
 * a caller-supplied database file. Opening creates the table if needed, the delete, save and
 * select methods each run one statement matched on adID, and closeDB releases the connection.
 */
package com.dradalio.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class JuZiAdDB3 {
	private Context context;
	private SQLiteDatabase database;

	public JuZiAdDB3(Context context) {
		this.context = context;
		database = this.context.openOrCreateDatabase("JuZiAD.db",
				Context.MODE_PRIVATE, null);
		// IF NOT EXISTS leaves stored rows untouched when the table already exists.
		CreateTable3();
	}

	public JuZiAdDB3(Context context, File f1) {
		this.context = context;
		database = SQLiteDatabase.openOrCreateDatabase(f1, null);
		CreateTable3();
	}

	public void CreateTable3() {
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS responseAD "
							+ "(adID VARCHAR"
							+ ",adLength INTEGER"
							+ ",responsePic BLOB" 
							+ ",isfinish int"
							+ ");");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean closeDB() {
		if (database == null)
			return false;
		database.close();
		return true;
	}
	// 删除数据
	public boolean delete3(String where) {
		try {
			String sql = "delete from responseAD where adID=?";
			// Deleting first and then calling save3 keeps a single row per adID, because save3
			// only inserts.
			database.execSQL(sql, new Object[] { String.valueOf(where) });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	// 保存数据
	public boolean save3(String adID, Integer adLength, byte[] adPicture,int isfinish) {
		try {
			ContentValues values = new ContentValues();
			values.put("adID", adID);
			// The adPicture argument lands in the responsePic column, which select3 reads back.
			values.put("adLength", adLength);
			values.put("responsePic", adPicture);
			values.put("isfinish", isfinish);
			database.insert("responseAD", null, values);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	// 查询数据_图片
	public byte[] select3(String data) {
		Cursor cursor = null;
		byte[] g = null;
		try {
			String sql = "select responsePic from responseAD where adID=?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(data) });
			// Only the first row for the id is used; with no row the method returns null.
			if (cursor != null && cursor.moveToFirst()) {
				g = cursor.getBlob(cursor.getColumnIndex("responsePic"));
			}
			cursor.close();
			if (g != null)
				return g;
		} catch (Exception e) {
			if (cursor != null)
				cursor.close();
			e.printStackTrace();
		}
		return null;
	}
	//查询文件大小
	public Integer selectLength3(String params) {
		Cursor cursor = null;
		int data = 0;
		try {
			String sql = "select adLength from responseAD where adID=?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(params) });
			if (cursor != null && cursor.moveToFirst()) {
				data = cursor.getInt(cursor.getColumnIndex("adLength"));
			}
			cursor.close();
			// 0 for a missing row, null when the query throws.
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
			String sql = "select isfinish from responseAD where adID=?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(params) });
			if (cursor != null && cursor.moveToFirst()) {
				// Returns the first row's isfinish, 0 when there is none, or null on an exception.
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
