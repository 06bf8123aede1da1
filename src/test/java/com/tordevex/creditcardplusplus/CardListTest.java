/*
 * Drives CardList under Robolectric through its own views: the launcher intent starts it, the add
 * button's dialog adds cards, list rows are tapped, and the strip above the list is drawn onto a
 * recording Canvas. Notes go straight to the provider, so the strip's total changes only after a
 * pause and resume reruns the sum in CardList's onResume. Rows appear newest card first.
 */
package com.tordevex.creditcardplusplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenriro.creditcardmgrappview.Creditcardmgrappview;
import com.syneren.provider.CardNoteInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<CardList> controller;
	private CardList activity;

	/** Starts the app as a home screen would, through its launcher intent. */
	private void launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(CardList.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the total is computed
		// before any assertion.
		controller = Robolectric.buildActivity(CardList.class, intent).setup();
		activity = controller.get();
	}

	private void addCard(String name, String number) {
		activity.findViewById(R.id.addcard).performClick();
		// The dialog is shown through the main looper, so the looper is idled before
		// getLatestDialog can return it.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.card_name)).setText(name);
		((EditText) dialog.findViewById(R.id.card_num)).setText(number);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView cards() {
		ListView list = activity.findViewById(R.id.cardlist_listView);
		// A ListView creates row views only on layout, so it is measured and laid out at 480x800
		// before getChildAt is used.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list;
	}

	private void addNote(long cardId, String column, double amount) {
		ContentValues values = new ContentValues();
		values.put(column, amount);
		// Chooses the shopping or repayment URI by column name, the same pair that CardList sums
		// for each card.
		app.getContentResolver().insert(ContentUris.withAppendedId(column.equals("CARD_SHOPING")
				? CardNoteInfo.CONTENT_URI_VIEWSHOPPING : CardNoteInfo.CONTENT_URI_VIEWPAYMENT, cardId), values);
	}

	/** Draws the strip and records its lines and their colours. */
	private List<Object> drawStrip() {
		final List<Object> drawn = new ArrayList<Object>();
		Creditcardmgrappview strip = (Creditcardmgrappview) ((LinearLayout) activity.findViewById(R.id.cardlist)).getChildAt(0);
		// Records every drawText as text then colour, so index 0 is the first line, 1 its colour,
		// 2 the second line and 3 its colour.
		strip.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
				drawn.add(paint.getColor());
			}
		});
		return drawn;
	}

	@Test
	public void launcherOpensTheCardList() {
		launch();
		assertEquals("Add card", ((Button) activity.findViewById(R.id.addcard)).getText().toString());
		assertEquals(0, cards().getCount());
		// The second line comes from describe_creditcardstatus.
		assertEquals("Cards: 0", drawStrip().get(2));
	}

	@Test
	public void cardsAddedThroughTheDialogShowAsRows() {
		launch();
		addCard("Visa", "4111");
		addCard("Master", "5500");
		// The empty number fails Long.parseLong in CardList, so this dialog stores nothing and two
		// rows remain.
		addCard("No number", "");

		ListView list = cards();
		assertEquals(2, list.getCount());
		// Master, added last, is row 0.
		assertEquals("Master", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText());
		assertEquals("5500", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText());
		assertEquals("Cards: 2", drawStrip().get(2));
	}

	@Test
	public void tappingACardOpensItsReport() {
		launch();
		addCard("Visa", "4111");
		addCard("Master", "5500");
		ListView list = cards();
		// Row 1 is Visa, the first card added; CardList casts its id to int for KEY_CARD_ID.
		long id = list.getItemIdAtPosition(1);
		list.performItemClick(list.getChildAt(1), 1, id);

		// Robolectric records the started intent without running it, so the report is built from
		// that intent here.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CardReport.class.getName(), started.getComponent().getClassName());
		assertEquals((int) id, started.getIntExtra("KEY_CARD_ID", -1));
		CardReport report = Robolectric.buildActivity(CardReport.class, started).setup().get();
		// The new card has no notes yet, so its report shows 0.0.
		assertEquals("Card " + id + ": still to repay 0.0 dollars",
				((TextView) report.findViewById(R.id.report_note)).getText().toString());
	}

	@Test
	public void stripShowsWhatIsStillToRepayOnAllCards() {
		launch();
		addCard("Visa", "4111");
		addCard("Master", "5500");
		// first is Master (row 0) and second is Visa.
		long first = cards().getItemIdAtPosition(0);
		long second = cards().getItemIdAtPosition(1);
		addNote(first, "CARD_SHOPING", 100);
		addNote(first, "CARD_REPAYMENT", 30);
		addNote(second, "CARD_SHOPING", 50.5);
		// 100 - 30 + 50.5 = 120.5, and the second line is red while the sum is above zero.
		controller.pause().resume();

		List<Object> drawn = drawStrip();
		assertEquals("All cards: still to repay 120.5 dollars", drawn.get(0));
		assertEquals(Color.RED, drawn.get(3));

		addNote(first, "CARD_REPAYMENT", 70);
		addNote(second, "CARD_REPAYMENT", 50.5);
		// Repayments now match both shopping totals, 100 - 100 + 50.5 - 50.5 = 0.0, so
		// describe_colorstate returns 2 and the line turns blue.
		controller.pause().resume();
		drawn = drawStrip();
		assertEquals("All cards: still to repay 0.0 dollars", drawn.get(0));
		assertEquals(Color.BLUE, drawn.get(3));
	}
}
