/*
 * Opens the app's SQLite database and creates its three tables the first time the file is created.
 * Each CREATE runs in its own try block, so a failure in one is only logged and the remaining
 * tables are still attempted. When the version number changes, all three tables are dropped and
 * rebuilt empty, so stored rows do not survive an upgrade.
 */
package com.fenriro.databaseHelper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper{

	public DataBaseHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
		Log.v("DataBaseHelper",("name:"+name));
	}

	/**
	 * The table and column names here must match the string constants Cardnote uses for its
	 * inserts, queries and deletes.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v("DataBaseHelper---",("onCreate"));
		try{
			db.execSQL("CREATE TABLE SHOPPINGTABLE ("
					+ "_id INTEGER PRIMARY KEY,"
					+ "CARD_ID INTEGER,"
					+ "CARD_SHOPING REAL,"
					+ "SHOPPING_DESC TEXT,"
					+ "EDIT_TIME TEXT" + ");");
			Log.v("DataBaseHelper---",("onCreateSHOPPINGTABLE"));
		}catch(SQLException e){
			Log.w("cardnote","create table error");
		}
		try{
			db.execSQL("CREATE TABLE REPAYMENTTABLE ("
					+ "_id INTEGER PRIMARY KEY,"
					+ "CARD_ID INTEGER,"
					+ "CARD_REPAYMENT REAL,"
					+ "EDIT_TIME TEXT" + ");");
		}catch(SQLException e){
			Log.w("cardnote","create table error");
		}
		try{
			db.execSQL("CREATE TABLE CREDITCARDMGRTABLE ("
					+ "_id INTEGER PRIMARY KEY,"
					+ "CARD_NUM INTEGER,"
					+ "CARD_NAME TEXT" + ");");
		}catch(SQLException e){
			Log.w("cardnote","create table error");
		}
	}

	/**
	 * IF EXISTS lets the drops succeed even when a table was never created, and onCreate then
	 * rebuilds all three tables empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("cardnote", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS SHOPPINGTABLE");
		db.execSQL("DROP TABLE IF EXISTS REPAYMENTTABLE");
		db.execSQL("DROP TABLE IF EXISTS CREDITCARDMGRTABLE");
		onCreate(db);
		
	}
}
