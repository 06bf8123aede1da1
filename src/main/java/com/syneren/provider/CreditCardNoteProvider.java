/*
 * Exposes the card database through a content provider. onCreate builds the single DataBaseHelper
 * that every operation uses. For the cardMgr path, query, insert, update and delete forward to a
 * Creditcardmgr that is created lazily and then kept. For the shopping and repayment paths they
 * build a fresh Cardnote, bound to the card id taken from the third path segment. Unknown URIs
 * make all four operations throw IllegalArgumentException, while getType returns null for them.
 */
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
	/**
	 * Created by the first cardMgr request of any kind and reused by later ones; it wraps the same
	 * helper as mOpenHelper.
	 */
	private Creditcardmgr mCreditCardMgr;
	
	/**
	 * Codes returned by sUriMatcher. The # in the shopping and repayment patterns means only an
	 * all-digit last segment matches, e.g. cardMgr/shopping/7.
	 */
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
	
	
	/**
	 * Returns the number of rows deleted, or 0 when a step fails. args is never used: the where
	 * clause alone reaches DelCreditCard, DelShoppingItem or DelRepaymentItem.
	 */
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
				// getPathSegments for cardMgr/shopping/7 gives cardMgr, shopping, 7, so index 2 is
				// the card id. A digit string too big for int, such as 99999999999, still matches
				// # but makes parseInt throw; the catch leaves ret at 0.
				String id = nodePath.get(2);
				try
				{
					int cardId = Integer.parseInt(id);
					Log.v(TAG, "delete shopping id is"+cardId);
					Cardnote cardNote= new Cardnote ( cardId,mOpenHelper );
					// The note delete runs only if this query returns a cursor. That cursor is
					// closed at once, since only its non-null result is needed.
					Cursor shoppingCursor = cardNote.queryShoppingTable();
					if(shoppingCursor!= null)
					{
						shoppingCursor.close();
						ret = cardNote.DelShoppingItem(where);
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
				String id = nodePath.get(2);
				try
				{
					int cardId = Integer.parseInt(id);
					Log.v(TAG, "delete repay ment id is"+cardId);
					Cardnote cardNote= new Cardnote ( cardId,mOpenHelper );
					Cursor repaymentCursor = cardNote.queryRepaymentTable();
					if(repaymentCursor!= null)
					{
						repaymentCursor.close();
						ret = cardNote.DelRepaymentItem(where);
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

	/**
	 * cardMgr maps to the directory type, and both note paths share the single item type.
	 * Unmatched URIs give null here instead of the exception the other operations throw.
	 */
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

	/**
	 * On success, each case notifies observers of the new row's URI and returns it. That URI is
	 * the base URI plus the new row id, e.g. .../cardMgr/shopping/12 for row 12, not the card id
	 * from the request. Null values, or a NullPointerException on the insert path, end in a null
	 * return.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		boolean isOk = false;
		List<String> nodePath = null;
		long rowId =  0;
		Uri noteUri = null;
		Cardnote cardNote = null;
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
				// Here parseInt is not guarded, so an id too large for int throws
				// NumberFormatException out of insert.
				int cardId = Integer.parseInt(id);
				Log.v(TAG, "insert shopping ,id is"+cardId);
				cardNote= new Cardnote ( cardId,mOpenHelper );
			}
			if(values != null)
			{
				try
				{
					// The table name is passed as a string, so the shopping and repayment cases
					// differ only in this argument and the base URI used for the result.
					rowId = cardNote.insertToTable(values,"SHOPPINGTABLE");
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
				int cardId = Integer.parseInt(id);
				Log.v(TAG, "insert repayment ,id is"+cardId);
				cardNote= new Cardnote ( cardId,mOpenHelper );
			}
			if(values != null)
			{
				try
				{
					rowId = cardNote.insertToTable(values,"REPAYMENTTABLE");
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

	/**
	 * Creates the shared helper with the database name and version defined in Creditcardmgr.
	 * Returning true reports the provider as loaded.
	 */
	@Override
	public boolean onCreate()
	{
		Log.v("CreditCardNoteProvider", "onCreate....");
		mOpenHelper = new DataBaseHelper(getContext(),Creditcardmgr.DATABASE_NAME , null,Creditcardmgr.DATABASE_VERSION);
		return true;
	}

	/**
	 * projection, selection, selectionArgs and sortOrder are not passed on. cardMgr returns
	 * queryCardInfo's fixed columns, newest id first, and the note paths return the card's
	 * shopping or repayment query. A bad id leaves cardNote null; the resulting
	 * NullPointerException is caught, and the method returns null.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		boolean isOk = false;
		Cursor retCursor = null;
		List<String> nodePath = null;
		Cardnote cardNote = null;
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
					cardNote= new Cardnote ( Integer.parseInt(id),mOpenHelper );
				}
				catch(NumberFormatException e)
				{
					Log.v(TAG, "err");
				}
			}
			try
			{
				// Returned directly, so the caller owns this cursor and must close it.
				return cardNote.queryShoppingTable();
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
					cardNote= new Cardnote ( Integer.parseInt(id),mOpenHelper );
				}
				catch(NumberFormatException e)
				{
					Log.v(TAG, "err");
				}
			}
			try
			{
				return cardNote.queryRepaymentTable();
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

	/**
	 * For cardMgr, values, where and args go to UpdateCreditCard, and its count is returned. For
	 * the shopping and repayment paths, the id is parsed and a Cardnote is built, but ret stays 0.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] args)
	{
		int ret = 0;
		boolean isOk = false;
		Cardnote cardNote=null;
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
					int cardId = Integer.parseInt(id);
					Log.v(TAG, "query shopping id is"+cardId);
					cardNote= new Cardnote ( cardId,mOpenHelper );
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
					int cardId = Integer.parseInt(id);
					Log.v(TAG, "query repay ment id is"+cardId);
					cardNote= new Cardnote ( cardId,mOpenHelper );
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
