/*
 * Opens or creates "login.db" at schema version 1, and creates the login_date table with an
 * autoincrement _id the first time the file is made.
 */
package com.norbelia.zixun.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号库：表 login_date(name, password)
 */
public class MySqlOpenHelper extends SQLiteOpenHelper {

	public MySqlOpenHelper(Context context) {
		super(context, "login.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE login_date (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, password TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
