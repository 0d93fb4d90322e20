/*
 * Keeps the signed-in user in the userInfo table, every access holding MyOpenHelper.databaseLock
 * so threads do not interleave. saveUserInfo clears the table and inserts one row; findUserInfo
 * reads the newest row back into a UserInfo. Database errors are printed and swallowed, so a
 * failed read looks like no user.
 */
package com.zenravik.android.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenravik.android.model.UserInfo;

/**
 * 登录用户表：只保存一条用户记录
 */
public class UserTable {
	public static final String tableName = "userInfo";
	/**
	 * Column list without parentheses; MyOpenHelper wraps it in its CREATE TABLE statement.
	 */
	public static final String tableColumn = "_id INTEGER PRIMARY KEY AUTOINCREMENT, userName TEXT, phoneNum TEXT, loginOut INTEGER";

	/**
	 * Order matters: findUserInfo reads these by index 0, 1, 2.
	 */
	private static final String[] queryColumns = { "userName", "phoneNum", "loginOut" };

	public UserTable() {
	}

	/**
	 * 查询保存的用户，没有时返回null
	 */
	public UserInfo findUserInfo() {
		UserInfo userInfo = null;
		synchronized (MyOpenHelper.databaseLock) {
			Cursor cursor = null;
			try {
				SQLiteDatabase db = MyOpenHelper.getInstance().getReadableDatabase();
				// Newest _id first with limit 1, so if several rows exist the last saved wins.
				cursor = db.query(tableName, queryColumns, null, null, null, null, "_id DESC", "1");
				if (cursor.moveToFirst()) {
					userInfo = new UserInfo();
					userInfo.setUserName(cursor.getString(0));
					userInfo.setPhoneNum(cursor.getString(1));
					// Stored as 1 or 0; any other value reads as false.
					userInfo.setLoginOut(cursor.getInt(2) == 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return userInfo;
	}

	/**
	 * 保存用户，替换原有的记录；传null时什么都不做
	 */
	public void saveUserInfo(UserInfo userInfo) {
		if (userInfo == null) {
			return;
		}
		synchronized (MyOpenHelper.databaseLock) {
			SQLiteDatabase db = null;
			try {
				db = MyOpenHelper.getInstance().getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("userName", userInfo.getUserName());
				values.put("phoneNum", userInfo.getPhoneNum());
				values.put("loginOut", userInfo.isLoginOut() ? 1 : 0);
				// Delete and insert in one transaction, so the table never holds zero or two rows.
				db.beginTransaction();
				db.delete(tableName, null, null);
				db.insert(tableName, null, values);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// endTransaction commits only after setTransactionSuccessful, otherwise it rolls
				// back and the old row stays; inTransaction covers a failure before
				// beginTransaction ran.
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			}
		}
	}
}
