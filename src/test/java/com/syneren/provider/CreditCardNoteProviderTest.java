/*
 * Exercises the card-list and note URIs of the provider behind CardNoteInfo through the
 * application's ContentResolver, as the app's screens use them. The helpers insert cards and
 * shopping notes and flatten query results into one string each. That way a single assertion
 * checks ids, names, amounts, dates and row order together. Cards come back newest id first, and
 * notes are scoped to the card id appended to their URI for query, insert and delete alike. The
 * expected ids assume each test starts with an empty store.
 */
package com.syneren.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreditCardNoteProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Inserts a card with a fixed number and returns the row URI the provider gives back, which is
	 * the list URI with the new id appended.
	 */
	private Uri addCard(String name) {
		ContentValues values = new ContentValues();
		values.put("CARD_NAME", name);
		values.put("CARD_NUM", 4111);
		return resolver.insert(CardNoteInfo.CONTENT_URI_CARDMGR, values);
	}

	/**
	 * Writes id and name with no gap for each row, so cards 1 Visa and 2 Master read "2Master
	 * 1Visa" in the provider's order.
	 */
	private String cardNames() {
		StringBuilder names = new StringBuilder();
		Cursor cursor = resolver.query(CardNoteInfo.CONTENT_URI_CARDMGR, null, null, null, null);
		while (cursor.moveToNext()) {
			names.append(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))
				.append(cursor.getString(cursor.getColumnIndexOrThrow("CARD_NAME"))).append(' ');
		}
		cursor.close();
		return names.toString().trim();
	}

	/**
	 * Returns the new note's id, parsed from the last segment of the URI that the insert returns.
	 */
	private long addShopping(long cardId, double amount) {
		ContentValues values = new ContentValues();
		values.put("CARD_SHOPING", amount);
		return ContentUris.parseId(resolver.insert(
				ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWSHOPPING, cardId), values));
	}

	/**
	 * Renders each note as amount@EDIT_TIME; a card with no notes yields "".
	 */
	private String notes(Uri uri, String column) {
		StringBuilder notes = new StringBuilder();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		while (cursor.moveToNext()) {
			notes.append(cursor.getDouble(cursor.getColumnIndexOrThrow(column))).append('@')
				.append(cursor.getString(cursor.getColumnIndexOrThrow("EDIT_TIME"))).append(' ');
		}
		cursor.close();
		return notes.toString().trim();
	}

	@Test
	public void cardCallsInsertListUpdateAndDelete() {
		Uri visa = addCard("Visa");
		Uri master = addCard("Master");
		assertEquals(CardNoteInfo.CONTENT_URI_CARDMGR + "/1", visa.toString());
		assertEquals(CardNoteInfo.CONTENT_URI_CARDMGR + "/2", master.toString());
		assertEquals("2Master 1Visa", cardNames());

		ContentValues values = new ContentValues();
		values.put("CARD_NAME", "Amex");
		assertEquals(1, resolver.update(CardNoteInfo.CONTENT_URI_CARDMGR, values,
				"_id=" + ContentUris.parseId(visa), null));
		assertEquals("2Master 1Amex", cardNames());

		assertEquals(1, resolver.delete(CardNoteInfo.CONTENT_URI_CARDMGR,
				"_id=" + ContentUris.parseId(master), null));
		assertEquals("1Amex", cardNames());
	}

	@Test
	public void noteCallsStayWithTheirCard() {
		// The inserts never put EDIT_TIME, so the expected date is today in the provider's
		// yyyy-MM-dd form.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		long first = addShopping(1, 100);
		addShopping(2, 7.5);
		addShopping(1, 20);
		ContentValues values = new ContentValues();
		values.put("CARD_REPAYMENT", 50.0);
		resolver.insert(ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWPAYMENT, 2), values);

		Uri card1 = ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWSHOPPING, 1);
		// Card 1 holds 100 then 20, listed newest first, and card 2's 7.5 stays out of it.
		assertEquals("20.0@" + today + " 100.0@" + today, notes(card1, "CARD_SHOPING"));
		assertEquals("7.5@" + today, notes(ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWSHOPPING, 2), "CARD_SHOPING"));
		assertEquals("", notes(ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWPAYMENT, 1), "CARD_REPAYMENT"));
		Uri repayment2 = ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWPAYMENT, 2);
		assertEquals("50.0@" + today, notes(repayment2, "CARD_REPAYMENT"));

		assertEquals(1, resolver.delete(card1, "_id=" + first, null));
		assertEquals("20.0@" + today, notes(card1, "CARD_SHOPING"));
		// The repayment is the first row of its kind, so its id is 1 even though three shopping
		// notes were added before it.
		assertEquals(1, resolver.delete(repayment2, "_id=1", null));
		assertEquals("", notes(repayment2, "CARD_REPAYMENT"));
		// With no selection, the delete still covers only card 1's one remaining note; card 2's
		// note survives.
		assertEquals(1, resolver.delete(card1, null, null));
		assertEquals("7.5@" + today, notes(ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWSHOPPING, 2), "CARD_SHOPING"));
	}

	@Test
	public void unknownUriThrows() {
		// The path "cards" matches no provider URI, so each of the four calls must throw
		// IllegalArgumentException, and fail is reached only if a call returns.
		Uri unknown = Uri.parse("content://" + CardNoteInfo.AUTHORITY + "/cards");
		try {
			resolver.query(unknown, null, null, null, null);
			fail("query");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.insert(unknown, new ContentValues());
			fail("insert");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.update(unknown, new ContentValues(), null, null);
			fail("update");
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.delete(unknown, null, null);
			fail("delete");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void getTypeNamesTheListAndNoteTypes() {
		assertEquals(CardNoteInfo.CONTENT_CARD_MGR, resolver.getType(CardNoteInfo.CONTENT_URI_CARDMGR));
		assertEquals(CardNoteInfo.CONTENT_ITEM_TYPE,
				resolver.getType(ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWSHOPPING, 1)));
		assertEquals(CardNoteInfo.CONTENT_ITEM_TYPE,
				resolver.getType(ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWPAYMENT, 1)));
		// A note URI without a card id has no type.
		assertNull(resolver.getType(CardNoteInfo.CONTENT_URI_VIEWSHOPPING));
	}
}
