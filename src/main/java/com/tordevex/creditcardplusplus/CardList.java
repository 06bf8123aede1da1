package com.tordevex.creditcardplusplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.fenriro.cardmgr.Creditcardmgr;
import com.fenriro.cardnote.Cardnote;
import com.fenriro.creditcardmgrappview.Creditcardmgrappview;
import com.syneren.provider.CardNoteInfo;

/**
 * The launcher screen: lists the cards, adds one through a dialog and opens the report of the card
 * that is tapped. Above the list, a Creditcardmgrappview shows what is still to repay on all cards.
 */
public class CardList extends Activity implements View.OnClickListener,
		Creditcardmgrappview.Transformation {

	private Cursor cardCursor;
	private Button mButtonAddCard;
	private Creditcardmgrappview statusView;
	private double totalMoney = 0;
	private final String TAG = "CardList";

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardlist);

		statusView = new Creditcardmgrappview(this, this);
		((LinearLayout) findViewById(R.id.cardlist)).addView(statusView, 0);
		mButtonAddCard = (Button) findViewById(R.id.addcard);
		mButtonAddCard.setOnClickListener(this);

		cardCursor = managedQuery(CardNoteInfo.CONTENT_URI_CARDMGR, null, null, null, null);
		ListView cardView = (ListView) findViewById(R.id.cardlist_listView);
		cardView.setAdapter(new SimpleCursorAdapter(this, R.layout.card_list_item, cardCursor,
				new String[] {Creditcardmgr.CARD_NAME, Creditcardmgr.CARD_NUM},
				new int[] { android.R.id.text1, android.R.id.text2}));
		cardView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {
				Intent intent = new Intent(CardList.this, CardReport.class);
				intent.putExtra("KEY_CARD_ID", (int) id);
				startActivity(intent);
			}
		});
	}

	public void onResume() {
		super.onResume();
		updateStatus();
	}

	/** Sums, over every card, its shopping total minus its repayment total, and redraws the strip. */
	private void updateStatus() {
		totalMoney = 0;
		int index = cardCursor.getColumnIndexOrThrow(Creditcardmgr.ID);
		for (cardCursor.moveToFirst(); !cardCursor.isAfterLast(); cardCursor.moveToNext()) {
			long card_id = cardCursor.getLong(index);
			totalMoney += getTotalMoney(ContentUris.withAppendedId(
					CardNoteInfo.CONTENT_URI_VIEWSHOPPING, card_id), Cardnote.CARD_SHOPING)
				- getTotalMoney(ContentUris.withAppendedId(
					CardNoteInfo.CONTENT_URI_VIEWPAYMENT, card_id), Cardnote.CARD_REPAYMENT);
		}
		statusView.invalidate();
	}

	/** Sums one column of a card's notes, read with getDouble as CardReport reads them. */
	private double getTotalMoney(Uri uri, String column) {
		double ret = 0;
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		int index = cursor.getColumnIndexOrThrow(column);
		while (cursor.moveToNext()) {
			ret += cursor.getDouble(index);
		}
		cursor.close();
		return ret;
	}

	/** The add button: asks for the card's name and number. A number that does not parse stores nothing. */
	public void onClick(View v) {
		LayoutInflater factory = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View addCardDialogView = factory.inflate(R.layout.dialogaddcard, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(addCardDialogView);
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				EditText card_name = (EditText) addCardDialogView.findViewById(R.id.card_name);
				EditText card_num = (EditText) addCardDialogView.findViewById(R.id.card_num);
				try {
					ContentValues values = new ContentValues();
					values.put(Creditcardmgr.CARD_NUM, Long.parseLong(card_num.getText().toString()));
					values.put(Creditcardmgr.CARD_NAME, card_name.getText().toString());
					getContentResolver().insert(CardNoteInfo.CONTENT_URI_CARDMGR, values);
				} catch (NumberFormatException e) {
					Log.v(TAG, "card number does not parse");
					return;
				}
				cardCursor.requery();
				updateStatus();
			}
		});
		builder.create().show();
	}

	/** Not called: Creditcardmgrappview draws the strip itself. */
	public void transform(Canvas canvas) {
	}

	public String describe_paymoney() {
		return getString(R.string.all_cards) + getString(R.string.notice_need_repayment_head)
				+ Double.toString(totalMoney) + getString(R.string.notice_money_unit);
	}

	public String describe_creditcardstatus() {
		return getString(R.string.card_count, cardCursor.getCount());
	}

	/** 0 (red) while something is still to repay, 2 (blue) when nothing is. */
	public int describe_colorstate() {
		return totalMoney > 0 ? 0 : 2;
	}
}
