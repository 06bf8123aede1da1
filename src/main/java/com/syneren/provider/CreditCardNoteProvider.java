package com.syneren.provider;

import java.util.List;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.fenriro.cardmgr.Creditcardmgr;
import com.fenriro.cardnote.Cardnote;
import com.fenriro.databaseHelper.DataBaseHelper;

public class CreditCardNoteProvider extends ContentProvider
{
	
	private final String TAG = "CreditCardNoteProvider";
	private DataBaseHelper mOpenHelper;
	private Creditcardmgr mCreditCardMgr;
	
	private static final int CARD_MGR = 1;
	private static final int CARD_SHOPPING_NOTE = 2;
	private static final int CARD_REPAYMENT_NOTE = 3;
	
	private static final UriMatcher sUriMatcher;
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(CardNoteInfo.AUTHORITY, "cardMgr", CARD_MGR);
		sUriMatcher.addURI(CardNoteInfo.AUTHORITY, "cardMgr/shopping/#", CARD_SHOPPING_NOTE); //vnd.android.cursor.item/vnd.lephone.creditcardnote
		sUriMatcher.addURI(CardNoteInfo.AUTHORITY, "cardMgr/repayment/#", CARD_REPAYMENT_NOTE);
	}
	
	
	@Override
	public int delete(Uri uri, String where, String[] args)
	{
		int ret = 0;
		boolean isOk = false;
		List<String> nodePath = null;
		switch (sUriMatcher.match(uri)) 
		{
		case CARD_MGR:
			Log.v(TAG, "delete CARD_MGR");
			if(mCreditCardMgr == null){
				mCreditCardMgr = new Creditcardmgr(mOpenHelper);
			}	
			try
			{
				ret = mCreditCardMgr.DelCreditCard(where);
				Log.v("mCreditCardMgr", "ret:"+ret );
			}
			catch(NullPointerException e)
			{
				Log.v("mCreditCardMgr", "is null");
			}
			isOk = true;
			break;
		case CARD_SHOPPING_NOTE:
			Log.v(TAG, "delete CARD_SHOPPING_NOTE");
			if(false == isOk){
				nodePath = uri.getPathSegments();
				String shoppingId = nodePath.get(2);
				try
				{
					int id = Integer.parseInt(shoppingId);
					Log.v(TAG, "delete shopping id is"+id);
					Cardnote mCardNote= new Cardnote ( id,mOpenHelper );
					Cursor shoppingCursor = mCardNote.queryShoppingTable();
					if(shoppingCursor!= null)
					{
						shoppingCursor.close();
						ret = mCardNote.DelShoppingItem(where);
					}
				}
				catch(NumberFormatException e)
				{
					Log.v(TAG, "err");
				}
			}
			isOk = true;
			break;
		case CARD_REPAYMENT_NOTE:
			Log.v(TAG, "delete CARD_REPAYMENT_NOTE");
			if(false == isOk){
				nodePath = uri.getPathSegments();
				String shoppingId = nodePath.get(2);
				try
				{
					int id = Integer.parseInt(shoppingId);
					Log.v(TAG, "delete repay ment id is"+id);
					Cardnote mCardNote= new Cardnote ( id,mOpenHelper );
					Cursor repaymentCursor = mCardNote.queryRepaymentTable();
					if(repaymentCursor!= null)
					{
						repaymentCursor.close();
						ret = mCardNote.DelRepaymentItem(where);
					}
				}
				catch(NumberFormatException e)
				{
					Log.v(TAG, "err");
				}
			}
			isOk = true;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return ret;
	}

	@Override
	public String getType(Uri uri)
	{
		switch (sUriMatcher.match(uri))
		{
		case CARD_MGR:
			return CardNoteInfo.CONTENT_CARD_MGR;
		case CARD_SHOPPING_NOTE:
		case CARD_REPAYMENT_NOTE:
			return CardNoteInfo.CONTENT_ITEM_TYPE;
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		boolean isOk = false;
		List<String> nodePath = null;
		long rowId =  0;
		Uri noteUri = null;
		Cardnote mCardNote = null;
		switch (sUriMatcher.match(uri)) 
		{
		case CARD_MGR:
			if(mCreditCardMgr == null){
				mCreditCardMgr = new Creditcardmgr(mOpenHelper);
			}
			if(values != null)
			{
				try
				{
					rowId = mCreditCardMgr.insertToTable(values);
					noteUri = ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_CARDMGR,
							rowId);					
					// 通知监听器，数据已经改变
					getContext().getContentResolver().notifyChange(noteUri, null);
					return noteUri;
				}
				catch(NullPointerException e)
				{
					Log.v("mCreditCardMgr", "is null");
				}
			}
			isOk = true;
			break;
		case CARD_SHOPPING_NOTE:
			if(false == isOk){
				nodePath = uri.getPathSegments();
				String id = nodePath.get(2);
				int shoppingId = Integer.parseInt(id);
				Log.v(TAG, "insert shopping ,id is"+shoppingId);
				mCardNote= new Cardnote ( shoppingId,mOpenHelper );
			}
			if(values != null)
			{
				try
				{
					rowId = mCardNote.insertToTable(values,"SHOPPINGTABLE");
					noteUri = ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWSHOPPING,
							rowId);					
					// 通知监听器，数据已经改变
					getContext().getContentResolver().notifyChange(noteUri, null);
					return noteUri;
				}
				catch(NullPointerException e)
				{
					Log.v("mCreditCardMgr", "is null");
				}
			}
			isOk = true;
			break;
		case CARD_REPAYMENT_NOTE:
			if(false == isOk){
				nodePath = uri.getPathSegments();
				String id = nodePath.get(2);
				int shoppingId = Integer.parseInt(id);
				Log.v(TAG, "insert repayment ,id is"+shoppingId);
				mCardNote= new Cardnote ( shoppingId,mOpenHelper );
			}
			if(values != null)
			{
				try
				{
					rowId = mCardNote.insertToTable(values,"REPAYMENTTABLE");
					noteUri = ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWPAYMENT,
							rowId);					
					// 通知监听器，数据已经改变
					getContext().getContentResolver().notifyChange(noteUri, null);
					return noteUri;
				}
				catch(NullPointerException e)
				{
					Log.v("mCreditCardMgr", "is null");
				}
			}
			isOk = true;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return null;
	}

	@Override
	public boolean onCreate()
	{
		Log.v("CreditCardNoteProvider", "onCreate....");
		mOpenHelper = new DataBaseHelper(getContext(),Creditcardmgr.DATABASE_NAME , null,Creditcardmgr.DATABASE_VERSION);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		boolean isOk = false;
		Cursor retCursor = null;
		List<String> nodePath = null;
		Cardnote mCardNote = null;
		switch (sUriMatcher.match(uri)) {
		case CARD_MGR:
			Log.v(TAG, "query CARD_MGR");
			if(mCreditCardMgr == null){
				mCreditCardMgr = new Creditcardmgr(mOpenHelper);
			}	
			try
			{
				return mCreditCardMgr.queryCardInfo();
			}
			catch(NullPointerException e)
			{
				Log.v("mCreditCardMgr", "is null");
			}
			isOk = true;
			break;
		case CARD_SHOPPING_NOTE:
			Log.v(TAG, "query CARD_SHOPPING_NOTE");
			if(false == isOk){
				nodePath = uri.getPathSegments();
				String id = nodePath.get(2);
				try
				{
					mCardNote= new Cardnote ( Integer.parseInt(id),mOpenHelper );
				}
				catch(NumberFormatException e)
				{
					Log.v(TAG, "err");
				}
			}
			try
			{
				return mCardNote.queryShoppingTable();
			}
			catch(NullPointerException e)
			{
				Log.v("mCreditCardMgr", "is null");
			}
			break;
		case CARD_REPAYMENT_NOTE:
			Log.v(TAG, "query CARD_REPAYMENT_NOTE");
			if(false == isOk){
				nodePath = uri.getPathSegments();
				String id = nodePath.get(2);
				try
				{
					mCardNote= new Cardnote ( Integer.parseInt(id),mOpenHelper );
				}
				catch(NumberFormatException e)
				{
					Log.v(TAG, "err");
				}
			}
			try
			{
				return mCardNote.queryRepaymentTable();
			}
			catch(NullPointerException e)
			{
				Log.v("mCreditCardMgr", "is null");
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return retCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] args)
	{
		int ret = 0;
		boolean isOk = false;
		Cardnote mCardNote=null;
		List<String> nodePath = null;
		switch (sUriMatcher.match(uri)) 
		{
		case CARD_MGR:
			Log.v(TAG, "query CARD_MGR");
			if(mCreditCardMgr == null){
				mCreditCardMgr = new Creditcardmgr(mOpenHelper);
			}	
			try
			{
				ret = mCreditCardMgr.UpdateCreditCard(values, where, args);
			}
			catch(NullPointerException e)
			{
				Log.v("mCreditCardMgr", "is null");
			}
			isOk = true;
			break;
		case CARD_SHOPPING_NOTE:
			Log.v(TAG, "query CARD_SHOPPING_NOTE");
			if(false == isOk){
				nodePath = uri.getPathSegments();
				String id = nodePath.get(2);
				try
				{
					int shoppingId = Integer.parseInt(id);
					Log.v(TAG, "query shopping id is"+shoppingId);
					mCardNote= new Cardnote ( shoppingId,mOpenHelper );
				}
				catch(NumberFormatException e)
				{
					Log.v(TAG, "err");
				}
			}
			break;
		case CARD_REPAYMENT_NOTE:
			Log.v(TAG, "query CARD_REPAYMENT_NOTE");
			if(false == isOk){
				nodePath = uri.getPathSegments();
				String id = nodePath.get(2);
				try
				{
					int shoppingId = Integer.parseInt(id);
					Log.v(TAG, "query repay ment id is"+shoppingId);
					mCardNote= new Cardnote ( shoppingId,mOpenHelper );
				}
				catch(NumberFormatException e)
				{
					Log.v(TAG, "err");
				}
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return ret;
	}

}
