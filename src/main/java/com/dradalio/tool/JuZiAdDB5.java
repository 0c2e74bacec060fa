/*
 * Records download entries in a per-application table named "down" plus AdOneOpne.appid, in
 * JuZiDown.db under app-private storage or in a caller-given file. The table holds the download
 * id, file length, name, status, link and app id. Rows are replaced by delete then save, and each
 * select method reads one column of the first row matching adID.
 */
package com.dradalio.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradalio.adappend.AdOneOpne;

import java.io.File;

public class JuZiAdDB5 {
	private Context context;
	private SQLiteDatabase database;
	
	/**
	 * Built once when the class loads, so a later change to AdOneOpne.appid does not change the
	 * table this class uses.
	 */
	static private final String TABLE_NAME = "down"+AdOneOpne.appid;
	
	public JuZiAdDB5(Context context) {
		this.context = context;
		database = this.context.openOrCreateDatabase("JuZiDown.db",
				Context.MODE_PRIVATE, null);
		CreateTable3();
	}

	/**
	 * This constructor leaves context null; only the database file is needed.
	 */
	public JuZiAdDB5(File f1) {
		database = SQLiteDatabase.openOrCreateDatabase(f1, null);
		CreateTable3();
	}

	public void CreateTable3() {
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" "
							+ "(adID VARCHAR"
							+ ",adLength long"
							+ ",responsePic BLOB"
							+ ",fileLength String"
							+ ",appid String" 
							+ ",isfinish String"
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
	public boolean delete(String where) {
		try {
			String sql = "delete from "+TABLE_NAME+" where adID=?";
			database.execSQL(sql, new Object[] { String.valueOf(where) });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	// 保存数据
	public boolean save(String adID, long adLength, String adPicture,String isfinish,String file,String appid) {
		try {
			ContentValues values = new ContentValues();
			values.put("adID", adID);
			values.put("adLength", adLength);
			values.put("responsePic", adPicture);
			values.put("fileLength", file);
			values.put("appid", appid);
			values.put("isfinish", isfinish);
			// No conflict handling: save only inserts, so DownloadTask deletes the adID first to
			// keep one row.
			database.insert(TABLE_NAME, null, values);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	// 查询应用ID
	public String selectAppid(String data) {
		Cursor cursor = null;
		String g = null;
		try {
			String sql = "select appid from "+TABLE_NAME+" where adID=?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(data) });
			if (cursor != null && cursor.moveToFirst()) {
				g = cursor.getString(cursor.getColumnIndex("appid"));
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
	// 查询下载完成标记
	public String selectDone(String data) {
		Cursor cursor = null;
		String g = null;
		try {
			// Reads the fileLength column, which holds the status text written through save's file
			// argument.
			String sql = "select fileLength from "+TABLE_NAME+" where adID=?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(data) });
			if (cursor != null && cursor.moveToFirst()) {
				g = cursor.getString(cursor.getColumnIndex("fileLength"));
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
	// 查询文件大小
	public long selectLength(String data) {
		Cursor cursor = null;
		long g = 0;
		try {
			String sql = "select adLength from "+TABLE_NAME+" where adID=?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(data) });
			if (cursor != null && cursor.moveToFirst()) {
				g = cursor.getLong(cursor.getColumnIndex("adLength"));
			}
			cursor.close();
			// A stored length of 0 cannot be told apart from a missing row or a failed query; all
			// of them return 0.
			if (g != 0)
				return g;
		} catch (Exception e) {
			if (cursor != null)
				cursor.close();
			e.printStackTrace();
		}
		return 0;
	}
	// 查询文件地址
	public String selectName(String data) {
		Cursor cursor = null;
		String g = null;
		try {
			String sql = "select responsePic from "+TABLE_NAME+" where adID=?";
			cursor = database.rawQuery(sql, new String[] { String.valueOf(data) });
			if (cursor != null && cursor.moveToFirst()) {
				g = cursor.getString(cursor.getColumnIndex("responsePic"));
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
	// 查询文件链接
		public String selectUrl(String data) {
			Cursor cursor = null;
			String g = null;
			try {
				// Reads the isfinish column, which holds whatever was passed as save's isfinish
				// argument; in the completion path that is the URL.
				String sql = "select isfinish from "+TABLE_NAME+" where adID=?";
				cursor = database.rawQuery(sql, new String[] { String.valueOf(data) });
				if (cursor != null && cursor.moveToFirst()) {
					g = cursor.getString(cursor.getColumnIndex("isfinish"));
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
}
