/*
 * Wraps one SQLite table of card rows (id, number, name) around a DataBaseHelper passed in from
 * outside. Each query, insert, update and delete asks that helper for a readable or writable
 * database on every call. GetAllCreditCardInfo runs the same query as queryCardInfo and only adds
 * a log of the row count.
 */
package com.fenriro.cardmgr;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import com.fenriro.databaseHelper.DataBaseHelper;

public final class Creditcardmgr
{
	public static final String CREDITCARDMGRTABLE = "CREDITCARDMGRTABLE"; 

	public static final String ID = BaseColumns._ID;
	public static final String CARD_NAME = "CARD_NAME"; 
	public static final String CARD_NUM = "CARD_NUM"; 
	public static final String DATABASE_NAME = "creditcard_mgr.db";
	public static final int DATABASE_VERSION = 2;	
	private DataBaseHelper mOpenHelper;
	public Creditcardmgr(DataBaseHelper db)
	{
		mOpenHelper = db;
	}
	
	public void CloseDataBase()
	{
		mOpenHelper.close();
	}
	
	/**
	 * Returns every row's id, number and name, newest id first. A SQLiteException is logged and
	 * turned into a null result, so callers must check for null and close any cursor they get.
	 */
	public Cursor queryCardInfo()
	{
		Cursor cursor = null;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] col =
			  { ID,CARD_NUM, CARD_NAME };
		try
		{
			qb.setTables(CREDITCARDMGRTABLE);
			String orderBy = ID+" DESC";
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			cursor = qb.query(db, col, null, null, null, null, orderBy);	
		}
		catch ( SQLiteException e )
		{
			Log.v("err", "...");
		}
        return cursor;
	}
	
	/**
	 * Inserts a copy of the given values. Null input returns 0; otherwise the result is what
	 * insert returns, which is -1 when SQLite rejects the row.
	 */
	public long insertToTable(ContentValues initialValues)
	{
		long rowId = 0;
		if( initialValues != null ){
			ContentValues values = new ContentValues( initialValues );
			rowId = mOpenHelper.getWritableDatabase()
				.insert(CREDITCARDMGRTABLE, null, values);
			Log.v("Creditcardmgr", "rowId:"+rowId);
		}
		return rowId;
	}
	/**
	 * The where clause and its arguments are passed straight to update, so a null where clause
	 * changes every row. Returns the count of changed rows, or 0 for null values.
	 */
	public int UpdateCreditCard(ContentValues initialValues,String arg_where,String[] arg)
	{
		int ret = 0;
		if(initialValues == null)
		{
			return ret;
		}
		ret = mOpenHelper.getWritableDatabase().update(CREDITCARDMGRTABLE, initialValues, arg_where, arg);
		Log.v("Update...", "ret:"+ret);
		return ret;
	}
	
	/**
	 * select is a raw WHERE clause with no bound arguments; a null select deletes every row in the
	 * table.
	 */
	public int DelCreditCard(String select)
	{
		int ret = mOpenHelper.getWritableDatabase().delete(
				CREDITCARDMGRTABLE, select, null);
		Log.v("DelCreditCard...", select+"ret:"+ret );
		return ret;
	}
	

	public Cursor GetAllCreditCardInfo()
	{
		Cursor cardMgrCursor = null;
		int num = 0;
		cardMgrCursor = queryCardInfo();
		if(cardMgrCursor != null)
		{
			num = cardMgrCursor.getCount();
		}
		Log.v("Creditcardmgr", "num:"+num);
		return cardMgrCursor;
	}
}
