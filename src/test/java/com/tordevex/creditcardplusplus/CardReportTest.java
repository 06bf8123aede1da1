/*
 * Drives CardReport for card 3 through its add buttons, its amount dialogs and each row's
 * long-press menu, and reads the title that states what is still to repay. Each helper idles the
 * main looper, so a dialog has appeared before it is read and a click has taken effect before the
 * assertions run.
 */
package com.tordevex.creditcardplusplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CardReportTest {

	private CardReport activity;

	private void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardReport.class);
		intent.putExtra("KEY_CARD_ID", 3);
		activity = Robolectric.buildActivity(CardReport.class, intent).setup().get();
	}

	private AlertDialog latestDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void add(int buttonId, int fieldId, String amount) {
		activity.findViewById(buttonId).performClick();
		AlertDialog dialog = latestDialog();
		((EditText) dialog.findViewById(fieldId)).setText(amount);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list(int id) {
		ListView list = activity.findViewById(id);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list;
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.report_note)).getText().toString();
	}

	/** Long-presses the row, picks Delete in its menu and answers the question with the button. */
	private void deleteRow(ListView list, int row, int answer) {
		list.getChildAt(row).performLongClick();
		// The long-press menu shows as a dialog whose list items are MenuItems; the Delete entry
		// is found by its title, and clicking it opens a confirmation dialog.
		ListView menu = latestDialog().getListView();
		for (int i = 0; i < menu.getCount(); i++) {
			if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().equals("Delete")) {
				menu.performItemClick(null, i, i);
			}
		}
		// BUTTON_NEGATIVE cancels and BUTTON_POSITIVE deletes the row.
		latestDialog().getButton(answer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notesAddedThroughTheDialogsShowInTheListsAndTheTitle() {
		open();
		assertEquals("Card 3: still to repay 0.0 dollars", title());
		add(R.id.addshoppingnote, R.id.shopping, "100");
		add(R.id.addshoppingnote, R.id.shopping, "250.5");
		add(R.id.addrepayment, R.id.repayment_value, "200");
		// An empty amount stores no note, so the title stays at 100 + 250.5 - 200 = 150.5.
		add(R.id.addshoppingnote, R.id.shopping, "");
		assertEquals("Card 3: still to repay 150.5 dollars", title());
		add(R.id.addshoppingnote, R.id.shopping, "19.99");

		// The three shopping notes are 100, 250.5 and 19.99, so the total becomes 150.5 + 19.99 =
		// 170.49.
		assertEquals(3, list(R.id.cardreport_shopping_listView).getCount());
		assertEquals(1, list(R.id.cardreport_repayment_listView).getCount());
		assertEquals("Card 3: still to repay 170.49 dollars", title());
		// A restart requeries every managed cursor, and a closed one throws there.
		for (Cursor managed : shadowOf(activity).getManagedCursors()) {
			assertFalse(managed.isClosed());
		}
	}

	@Test
	public void noteDeletedThroughItsMenuLeavesTheListAndCancelKeepsIt() {
		open();
		add(R.id.addshoppingnote, R.id.shopping, "100");
		add(R.id.addshoppingnote, R.id.shopping, "250.5");
		add(R.id.addrepayment, R.id.repayment_value, "40");

		// Cancel keeps both shopping rows.
		deleteRow(list(R.id.cardreport_shopping_listView), 0, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, list(R.id.cardreport_shopping_listView).getCount());

		deleteRow(list(R.id.cardreport_shopping_listView), 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list(R.id.cardreport_shopping_listView).getCount());
		// Row 0 is the newest note, 250.5, so 100 - 40 = 60.0 is left.
		assertEquals("Card 3: still to repay 60.0 dollars", title());

		deleteRow(list(R.id.cardreport_repayment_listView), 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list(R.id.cardreport_repayment_listView).getCount());
		// With the repayment gone, the full 100 is left to repay.
		assertEquals("Card 3: still to repay 100.0 dollars", title());
	}
}
