/*
 * Holds the authority, content URIs and MIME type strings that callers share with
 * CreditCardNoteProvider, so its URI patterns and getType results line up with these constants.
 */
package com.syneren.provider;

import android.net.Uri;

public final class CardNoteInfo
{
	public static final String AUTHORITY = "com.syneren.provider.CardNoteInfo";
	/**
	 * content://com.syneren.provider.CardNoteInfo/cardMgr
	 */
	public static final Uri CONTENT_URI_CARDMGR = Uri.parse("content://"
			+ AUTHORITY + "/cardMgr");
	/**
	 * content://com.syneren.provider.CardNoteInfo/cardMgr/shopping
	 */
	public static final Uri CONTENT_URI_VIEWSHOPPING = Uri.parse("content://"
			+ AUTHORITY + "/cardMgr/shopping");

	/**
	 * content://com.syneren.provider.CardNoteInfo/cardMgr/repayment
	 */
	public static final Uri CONTENT_URI_VIEWPAYMENT = Uri.parse("content://"
			+ AUTHORITY + "/cardMgr/repayment");

	/**
	 * getType returns this for the bare cardMgr URI. The shopping and repayment URIs above carry
	 * no id, and the provider matches them only once a numeric segment is appended.
	 */
	public static final String CONTENT_CARD_MGR = "vnd.android.cursor.dir/vnd.lephone.creditcardmgr";

	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.lephone.creditcardnote";
}
