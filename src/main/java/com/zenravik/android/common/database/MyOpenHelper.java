/*
 * Lazily creates one shared SQLiteOpenHelper for the norvoRia database at version 1, using
 * ApplicationData.globalContext, which must already be set. onCreate runs each table statement
 * under databaseLock, and onUpgrade just reruns them.
 */
package com.zenravik.android.common.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenravik.android.common.application.ApplicationData;

/**
 * Single shared helper for the "norvoRia" database, built on the application context.
 */
public class MyOpenHelper extends SQLiteOpenHelper {
		private static MyOpenHelper instance;
		private static String name = "norvoRia";
		private static int version = 1;

		private MyOpenHelper() {
			super(ApplicationData.globalContext, name, null, version);
		}

		/**
		 * Synchronized, so two threads calling this at first use share one helper.
		 */
		public static synchronized MyOpenHelper getInstance() {
			if (instance == null) {
				instance = new MyOpenHelper();
			}
			return instance;
		}
		
	
		public static byte[] databaseLock = new byte[0]; // 数据库锁
		
		/**
		 * Each statement uses IF NOT EXISTS, so rerunning them on upgrade adds missing tables and
		 * leaves existing ones untouched.
		 */
		private String[] tableInfo = { 
				"CREATE TABLE IF NOT EXISTS " + UserTable.tableName + "(" + UserTable.tableColumn + ")",
		};

		@Override
		public void onCreate(SQLiteDatabase database) {
			synchronized (databaseLock) {
				for (int i = 0, size = tableInfo.length; i < size; i++) {
					try {
						database.execSQL(tableInfo[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			this.onCreate(db);
		}

	}
