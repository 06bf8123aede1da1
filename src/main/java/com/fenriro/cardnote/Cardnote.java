/*
 * Records shopping and repayment entries for one card in two SQLite tables reached through the
 * DataBaseHelper passed in, and reads or deletes only that card's rows. The add methods build
 * ContentValues and hand them to insertToTable, which fills in a date and the card id before
 * inserting. The query methods return cursors of the card's rows with the highest id first, or
 * null if the query throws. CloseDataBase closes that same helper, so calls made after it reopen
 * the database through the helper.
 */
package com.fenriro.cardnote;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.fenriro.databaseHelper.DataBaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Cardnote {
	public static final String REPAYMENTTABLE = "REPAYMENTTABLE";
	public static final String SHOPPINGTABLE = "SHOPPINGTABLE";
	public static final String ID = "_id";
	public static final String CARD_ID = "CARD_ID";
	public static final String CARD_REPAYMENT = "CARD_REPAYMENT";
	public static final String CARD_SHOPING = "CARD_SHOPING";
	public static final String SHOPPING_DESC = "SHOPPING_DESC";
	public static final String EDIT_TIME = "EDIT_TIME";
	
	public static final String DATABASE_NAME = "creditcard_mgr.db";
	public static final int DATABASE_VERSION = 2;
	
	private DataBaseHelper mOpenHelper;
	/**
	 * Kept as a long from the int constructor argument; it filters every query and delete and is
	 * written into any insert that lacks CARD_ID.
	 */
	private long card_id;
	
	public Cardnote(int id,DataBaseHelper db){
		card_id = id;
		mOpenHelper=db;
		Log.v(CARD_ID,"is :"+card_id);
	}
	
	public void CloseDataBase(){
		mOpenHelper.close();
	}
	/**
	 * The row id from insertToTable is dropped, so a failed insert is only visible in the log.
	 */
	public void AddShoppingNote(Double shoppingmoney,String note){
		
		ContentValues values = new ContentValues();
		values.put(SHOPPING_DESC, note);
		values.put(CARD_SHOPING, shoppingmoney);
		insertToTable(values, SHOPPINGTABLE);
	}
	public void AddRepaymentNote(Double repaymentmoney){
		ContentValues values = new ContentValues();
		values.put(CARD_REPAYMENT, repaymentmoney);
		insertToTable(values, REPAYMENTTABLE);
	}
	
	public int DelShoppingItem(String select){
		SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();

		// select is added to this card's condition with no bound arguments of its own. A null
		// select deletes every row of this card. The return value is the number of rows removed.
		int ret = sqLiteDatabase.delete(SHOPPINGTABLE, CARD_ID+"=?"+(select == null ? "" : " AND ("+select+")"),
				new String[]{Long.toString(card_id)});
		Log.v("DelShoppingItem...", select+"ret:"+ret);
		return ret;
	}
	public int DelRepaymentItem(String select){
		SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();

		// Same condition shape as DelShoppingItem: the card filter is bound as an argument and a
		// null select removes all of this card's repayments.
		int ret = sqLiteDatabase.delete(REPAYMENTTABLE, CARD_ID+"=?"+(select == null ? "" : " AND ("+select+")"),
				new String[]{Long.toString(card_id)});
		Log.v("DelRepaymentItem...", select+"ret:"+ret);
		return ret;
	}
	
	public void ChgShoppingNote(int index,Double money){
		
	}
	
	public void ChgRepaymentNote(int index,Double money){
		
	}
	
	public Cursor  queryRepaymentTable(){
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		Cursor c = null;
		String[] col = new String[3];
		col[0] = ID;
		col[1] = CARD_REPAYMENT;
		col[2] = EDIT_TIME;
		
		try{
			qb.setTables(REPAYMENTTABLE);
			String orderBy = ID+" DESC";
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			// The card id is concatenated into the selection as a number, so no selection
			// arguments are needed; only SQLiteException is caught, and then null is returned.
			c= qb.query(db, col, CARD_ID+"="+card_id, null, null, null, orderBy);
		}catch(SQLiteException e){	
			Log.v("err","...");
		}
		return c;
	}
	
	public Cursor  queryShoppingTable(){
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		Cursor c = null;
		String[] col = new String[4];
		col[0] = ID;
		col[1] = CARD_SHOPING;
		col[2] = SHOPPING_DESC;
		col[3] = EDIT_TIME;
		
		qb.setTables(SHOPPINGTABLE);
		String orderBy = ID+" DESC";
		try{
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			c = qb.query(db, col, CARD_ID+"="+card_id, null, null, null, orderBy);
		}catch(SQLException e){
			Log.w("queryShoppingTable", "error");
		}
		return c;
	}
	public long insertToTable(ContentValues initialValues,String table) {
		ContentValues values;

		if (initialValues != null) {
			// Working on a copy leaves the caller's ContentValues unchanged when the date and card
			// id are added.
			values = new ContentValues(initialValues);

		} else {
			values = new ContentValues();
		}

		// A caller-supplied EDIT_TIME is kept; otherwise today's date in the device's default time
		// zone is stored as a yyyy-MM-dd text.
		if (values.containsKey(EDIT_TIME) == false) {
			Date date = new Date(System.currentTimeMillis()); 
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			values.put(EDIT_TIME, formatter.format(date));
		}
		
		// A caller can store a row under another card by putting CARD_ID in the values; otherwise
		// this object's card is used.
		if (values.containsKey(CARD_ID) == false) {
			values.put(CARD_ID, card_id);
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = 0;
		try{
			rowId = db.insert(table, null, values);
		}catch( SQLException e){
			Log.w("db.insert", "insert error");
			return 0;
		}
		
		// db.insert returns -1 on failure without throwing, so both that case and a caught
		// exception come back to the caller as 0.
		if(rowId > 0)
		{
			Log.w("insertToTable","rowId is "+rowId);
			return rowId;
		}
		return 0;
	}
}
