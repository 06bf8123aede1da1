/*
 * Shows one credit card's shopping and repayment records in two lists, under a title giving total
 * shopping minus total repayments, and lets the user add or delete records through dialogs. The
 * card id comes from the launching intent; init builds per-card content URIs from it and queries
 * both cursors, then showView binds the buttons, the title and both lists. Opening a context menu
 * on either list records the chosen row and list in shared fields, which onContextItemSelected and
 * the delete dialog read later. Each insert or delete goes through the content resolver and is
 * followed by the matching update method, which requeries, swaps the adapter's cursor and
 * recomputes the title.
 */
package com.tordevex.creditcardplusplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syneren.provider.CardNoteInfo;
import com.vpadn.ads.VpadnAdRequest;
import com.vpadn.ads.VpadnAdSize;
import com.vpadn.ads.VpadnBanner;

public class CardReport extends Activity implements View.OnClickListener {

	private VpadnBanner vpadnBanner = null;
	private LinearLayout adBannerLayout;
	private String bannerId = "YOUR_VPADN_BANNER_ID";// 放入你所申請到的PublisherId
	private Context mContext;
	private Cursor repaymentCursor;
	private Cursor shoppingCursor;
	private TextView titleView;
	private Button mButtonAddShoppingNote;
	private Button mButtonAddRepaymentNote;
	private ListView shoppingView;
	private ListView repaymentView;
	private SimpleCursorAdapter shoppinglist_adapter;
	private SimpleCursorAdapter repaymentlist_adapter;
	private Uri mShoppingUri;
	private Uri mRepaymentUri;
	private Display display;
	/**
	 * Records which list last opened a context menu. The two context-menu listeners always set
	 * these as a pair, so at most one is true, and both onContextItemSelected and the delete
	 * dialog branch on them.
	 */
	private boolean blIsSelectShoppingList = false;
	private boolean blIsSelectRepaymentList = false;
	private boolean blNeedEdit = false;
	/**
	 * List position of the row whose context menu was opened; the delete dialog moves the cursor
	 * to this position.
	 */
	private int nEditIndex = 0;
	/**
	 * Read from the int extra KEY_CARD_ID. It is appended to both URIs, stored as CARD_ID in new
	 * rows and shown in the title.
	 */
	private int card_id;// intent popup view
	
	/**
	 * Context-menu item ids. The menus only add item 1 (delete) and item 2 (add), and
	 * onContextItemSelected switches on these values.
	 */
	private final int EDIT_MENU_ITEM0 = 0;
	private final int EDIT_MENU_ITEM1 = 1;
	private final int EDIT_MENU_ITEM2 = 2;
	private final String TAG = "CardReport";
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because showView looks up views by id. A banner ad
		// with auto refresh is attached to adLayout first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardreport);			
		
		adBannerLayout = (LinearLayout)this.findViewById(R.id.adLayout);	
		vpadnBanner = new VpadnBanner(CardReport.this,bannerId,VpadnAdSize.BANNER,"TW");
		VpadnAdRequest adRequest = new VpadnAdRequest();		
		adRequest.setEnableAutoRefresh(true);//設定自動更新		
		vpadnBanner.loadAd(adRequest);		
		adBannerLayout.addView(vpadnBanner);

			
		init();
	}

	private void init() {
		// init data
		Bundle bundle = getIntent().getExtras();
		mContext = this;
		// getExtras() must not be null, so the launching intent has to carry extras; a missing
		// KEY_CARD_ID key yields 0.
		card_id = bundle.getInt("KEY_CARD_ID");
		WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		// Kept so showView can size the lists from the screen height.
		display = windowManager.getDefaultDisplay();
		Log.v(TAG,"id is"+card_id+"height:"+display.getHeight()+"width:"+display.getWidth());
		//card_shoppinglist
		mShoppingUri = ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWSHOPPING,card_id);
		// A null projection returns all columns. The adapters, totals and delete need _id,
		// CARD_SHOPING, CARD_REPAYMENT and EDIT_TIME by name.
		shoppingCursor = managedQuery(mShoppingUri, null, null, null, null);	
		mRepaymentUri = ContentUris.withAppendedId(CardNoteInfo.CONTENT_URI_VIEWPAYMENT,card_id);
		repaymentCursor = managedQuery(mRepaymentUri, null, null, null, null);
		
		// Must run after both cursors are set, because the title total reads them.
		showView();
	}

	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");

	}

	public void onPause() {
		super.onPause();
		Log.v(TAG, "onPause");
	}

	public void onStop() {
		super.onStop();
		Log.v(TAG, "onStop");
	}

	public void onRestart() {
		super.onRestart();
		Log.v(TAG, "onReStart");
	}

	public void onDestroy() {
		super.onDestroy();
		
		if (vpadnBanner != null) {
			vpadnBanner.destroy();
			vpadnBanner = null;
		}
		Log.v(TAG, "onDestroy");
		
		// The cursors are nulled after closing so nothing later reuses a closed cursor.
		if(shoppingCursor != null)
		{
			shoppingCursor.close();
			shoppingCursor = null;			
		}
		if(repaymentCursor != null)
		{
			repaymentCursor.close();
			repaymentCursor = null;			
		}		
	}
	
	/**
	 * Sums column index over every row. A null or empty cursor gives 0. For example, rows of 100
	 * and 250.5 give 350.5. Values are read with getDouble. The cursor is
	 * left on the last row.
	 */
	private double getTotalMoney(Cursor cursor,int index)
	{ 
		double ret = 0;
		if(cursor != null)
		{
			int num = cursor.getCount();
			cursor.moveToFirst();
			for(int i=0;i<num;i++)
			{
				cursor.moveToPosition(i);				
				ret += cursor.getDouble(index);
			}
			Log.v("getTotalMoney"," ret:"+ret);
			
			return ret;
		}
		return 0;
	}
	/**
	 * Amount still to repay is the shopping sum minus the repayment sum: shopping rows of 300 and
	 * 120.5 with one repayment of 200 give 220.5. A null cursor throws NullPointerException here,
	 * which showView and both update methods catch.
	 */
	private double getTotalMoney()
	{
		//shopping list
    	int col_index = shoppingCursor.getColumnIndexOrThrow("CARD_SHOPING");    	
    	shoppingCursor.moveToFirst();
    	double card_shopping = getTotalMoney(shoppingCursor,col_index);
    	
    	//repayment list
    	repaymentCursor.moveToFirst();
    	col_index = repaymentCursor.getColumnIndexOrThrow("CARD_REPAYMENT");
    	double card_repayment = getTotalMoney(repaymentCursor,col_index);
    	    	
    	return card_shopping - card_repayment;
	}
	private void showView() {
		
		mButtonAddShoppingNote = (Button) findViewById(R.id.addshoppingnote);				
		mButtonAddRepaymentNote = (Button) findViewById(R.id.addrepayment);		
		titleView = (TextView)findViewById(R.id.report_note);
		try{			
			mButtonAddShoppingNote.setOnClickListener(this);	
			mButtonAddRepaymentNote.setOnClickListener(this);				
			// The title joins the card label, the card id, the heading, the total and the unit.
			// For example, card 3 owing 180 shows the id 3 and the amount 180.0.
			titleView.setText(mContext.getString(R.string.creditcard)+
				Integer.toString(card_id)+mContext.getString(R.string.notice_need_repayment_head)+
				Double.toString(getTotalMoney())+mContext.getString(R.string.notice_money_unit)
			);
			
		}
		catch(NullPointerException e){
			Log.v(TAG,"button is null");
		}
		
		shoppingView = (ListView) findViewById(R.id.cardreport_shopping_listView);
		if(shoppingView != null && shoppingCursor != null)
		{
			int minHeight = display.getHeight();
			// Each list is at least a third of the screen height minus 20 px, so a 1920 px display
			// gives 620.
			minHeight = minHeight/3-20;
			shoppingView.setMinimumHeight(minHeight);
			
			// The row layout shows the amount in text1 and EDIT_TIME in text2. SimpleCursorAdapter
			// also requires the cursor to have an _id column.
			shoppinglist_adapter = new SimpleCursorAdapter(this, R.layout.card_list_item,shoppingCursor,
	                new String[] {"CARD_SHOPING","EDIT_TIME"},
	                new int[] { android.R.id.text1, android.R.id.text2});
			
			try{		
				shoppingView.setAdapter(shoppinglist_adapter);		
				shoppingView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int index, long id) {
							Log.v(TAG,"index:"+index);
							// moveToFirst followed by move(index) puts the cursor on the clicked
							// row. Only a fixed toast is then shown.
							shoppingCursor.moveToFirst();
							if(index > 0){
								shoppingCursor.move(index);
							}		
							Toast.makeText(mContext, mContext.getString(R.string.static_shopping_note), Toast.LENGTH_SHORT).show();
							return ;
						}
					}
				);
				
				shoppingView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
						public void onCreateContextMenu(ContextMenu menu, View v,
								ContextMenu.ContextMenuInfo menuInfo) {
							AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
							// Stores the long-pressed position and marks the shopping list as the
							// target for the chosen menu item.
							nEditIndex = info.position;
							blIsSelectShoppingList = true;
							blIsSelectRepaymentList = false;
							Log.v("repaymentView", "nEditIndex:"+info.position);
							menu.setHeaderTitle(R.string.dialog_edit_menu);
							menu.add(0, EDIT_MENU_ITEM1, 0, mContext.getString(R.string.dialog_del));
							menu.add(0, EDIT_MENU_ITEM2, 0, mContext.getString(R.string.dialog_add));
						}
					}
				);				

			}
			catch(NullPointerException e){
				Log.v("listView","is null");
			}			
		}
		repaymentView = (ListView) findViewById(R.id.cardreport_repayment_listView);
		if(repaymentView != null && repaymentCursor != null){
			int minHeight = display.getHeight();
			minHeight = minHeight/3-20;
			repaymentView.setMinimumHeight(minHeight);
			
			repaymentlist_adapter = new SimpleCursorAdapter(this, R.layout.card_list_item,repaymentCursor,
	                new String[] {"CARD_REPAYMENT","EDIT_TIME"},
	                new int[] { android.R.id.text1, android.R.id.text2});				
			try{		
				repaymentView.setAdapter(repaymentlist_adapter);		
				repaymentView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int index, long id) {
							Log.v(TAG,"\u8438\u50fb\u83f4"+index+"\u8dfa\u7810\u91b4");
							return ;
						}
					}
				);
				
				repaymentView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
						public void onCreateContextMenu(ContextMenu menu, View v,
								ContextMenu.ContextMenuInfo menuInfo) {
							AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
							// Same as for the shopping list, but marks the repayment list as the
							// target.
							nEditIndex = info.position;
							blIsSelectShoppingList = false;
							blIsSelectRepaymentList = true;
							Log.v("repaymentView", "nEditIndex:"+info.position);
							menu.setHeaderTitle(R.string.dialog_edit_menu);
							menu.add(0, EDIT_MENU_ITEM1, 0, mContext.getString(R.string.dialog_del));
							menu.add(0, EDIT_MENU_ITEM2, 0, mContext.getString(R.string.dialog_add));
						}
					}
				);				
				
			}
			catch(NullPointerException e){
				Log.v("listView","is null");
			}		
		}		
		
	}

	/**
	 * Both buttons open the add dialog with blNeedEdit cleared, so the dialog adds a new row.
	 */
	public void onClick(View v) {
		if(v == mButtonAddShoppingNote){
			blNeedEdit = false;
			showAddShoppingDialog();	
		}
		else if(v == mButtonAddRepaymentNote){
			blNeedEdit = false;
			showAddRepaymentDialog();
		}	
		return ;		
	}
	
	/**
	 * Item 1 asks for delete confirmation. Item 2 opens the add dialog for whichever list set its
	 * flag when the menu opened.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case EDIT_MENU_ITEM0:
				blNeedEdit = true;
				if(blIsSelectShoppingList == true){
					showAddShoppingDialog();
				}
				else if( blIsSelectRepaymentList == true){
					showAddRepaymentDialog();
				}							
				break;
			case EDIT_MENU_ITEM1:							
				showQuestionDialog();				
				break;
			case EDIT_MENU_ITEM2:
				blNeedEdit = false;
				if(blIsSelectShoppingList == true){
					showAddShoppingDialog();
				}
				else if( blIsSelectRepaymentList == true){
					showAddRepaymentDialog();
				}					
				break;				
		}

		return super.onContextItemSelected(item);
	}
	
	

	/**
	 * On OK, looks up the _id of the row at nEditIndex in the flagged list, deletes it through
	 * that list's URI, then refreshes the list.
	 */
	private void showQuestionDialog() {			
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);		
		builder.setTitle(R.string.dialog_question);
		builder.setPositiveButton(R.string.button_ok,	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					if(blIsSelectShoppingList == true){
						
						// select the shopping list
						int index_num = shoppingCursor.getColumnIndexOrThrow("_id");
						
						shoppingCursor.moveToFirst();
						// moveToFirst already covers position 0, so other positions jump straight
						// to their row.
						if(nEditIndex > 0){
							shoppingCursor.moveToPosition(nEditIndex);
						}
						
						int shopping_id = shoppingCursor.getInt(index_num);
						// Deletes by primary key, for example _id 42 gives the selection "_id=42",
						// scoped to this card's shopping URI.
						getContentResolver().delete(mShoppingUri, "_id="+shopping_id, null);

	        			updateShoppingList();
					}
					else if( blIsSelectRepaymentList == true){
						
						int index_num = repaymentCursor.getColumnIndexOrThrow("_id");
						
						repaymentCursor.moveToFirst();
						
						if(nEditIndex > 0){
							repaymentCursor.moveToPosition(nEditIndex);							
						}						
						
						int repayment_id = repaymentCursor.getInt(index_num);
						getContentResolver().delete(mRepaymentUri, "_id="+repayment_id, null);

	        			updateRepaymentList();
					}					
				
				}

			});
		builder.setNegativeButton(R.string.button_cancel, null);
		AlertDialog ad = builder.create();
		ad.show();
	}
	/**
	 * stopManagingCursor runs before close so the activity stops managing the closed cursor. A
	 * fresh managed cursor then replaces it, the title is recomputed from both cursors, and the
	 * adapter switches to the new cursor.
	 */
	public void updateShoppingList(){
		try {
			if(shoppingCursor != null)
			{
				stopManagingCursor(shoppingCursor);
				shoppingCursor.close();
				shoppingCursor = null;
			}
			
			shoppingCursor = managedQuery(mShoppingUri, null, null, null, null);	
			titleView.setText(mContext.getString(R.string.creditcard)+
				Integer.toString(card_id)+mContext.getString(R.string.notice_need_repayment_head)+
				Double.toString(getTotalMoney())+mContext.getString(R.string.notice_money_unit)
			);			
			shoppinglist_adapter.changeCursor(shoppingCursor);
			shoppinglist_adapter.notifyDataSetChanged();
		}
		catch(NullPointerException e){
			Log.v("addShoppingNote","is null");
		}
	}
	/**
	 * On OK, parses the entered amount and inserts it as a shopping row for this card.
	 */
	public void showAddShoppingDialog(){
		LayoutInflater factory = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View addShoppingDialogView = factory.inflate(R.layout.dialogaddshoppingnote, null);
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setView(addShoppingDialogView);
		builder.setPositiveButton(R.string.button_ok,	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EditText shopping_value = (EditText) addShoppingDialogView
								.findViewById(R.id.shopping);
	
						Log.v("showAddShoppingDialog listener_test", "onClick");
						try {
							// Non-numeric input throws NumberFormatException and returns before
							// any insert or refresh.
							Double value = Double.parseDouble(shopping_value.getText().toString());
	
							// add_to_database
								ContentValues values = new ContentValues();
								// For example, entering 99.9 inserts CARD_SHOPING 99.9 with this
								// card's CARD_ID.
								values.put("CARD_SHOPING", value);
								values.put("CARD_ID", card_id);
								mContext.getContentResolver().insert(mShoppingUri,values);								
								
						} catch (NumberFormatException e) {
							Log.v("NumberFormatException", "is null");
							return ;
						} catch (NullPointerException e) {
							Log.v("shopping_value", "is null");
						}
						
						// Runs after a successful insert, and also after a caught
						// NullPointerException.
						updateShoppingList();
						
					}
				});										
		AlertDialog alertDialog = builder.create();
		alertDialog.show();		

	}
	
	/**
	 * Same steps as updateShoppingList, applied to the repayment cursor and adapter; the title
	 * total still reads both cursors.
	 */
	public void updateRepaymentList(){
		try {
				if(repaymentCursor != null)
				{
					stopManagingCursor(repaymentCursor);
					repaymentCursor.close();
					repaymentCursor = null;
				}
				
				repaymentCursor = managedQuery(mRepaymentUri, null, null, null, null);
				titleView.setText(mContext.getString(R.string.creditcard)+
					Integer.toString(card_id)+mContext.getString(R.string.notice_need_repayment_head)+
					Double.toString(getTotalMoney())+mContext.getString(R.string.notice_money_unit)
				);				
				repaymentlist_adapter.changeCursor(repaymentCursor);
				repaymentlist_adapter.notifyDataSetChanged();
				
		} catch (NullPointerException e) {
			Log.v("addShoppingNote", "is null");
		}
	}	
	/**
	 * Same flow as the shopping dialog, but writes CARD_REPAYMENT through the repayment URI and
	 * refreshes the repayment list.
	 */
	public void showAddRepaymentDialog(){
		LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    final View addRepaymentDialogView = factory.inflate(R.layout.dialogaddrepayment, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(addRepaymentDialogView);
		builder.setPositiveButton(R.string.button_ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						EditText repayment_value = (EditText) addRepaymentDialogView.findViewById(R.id.repayment_value);
						Log.v("showAddRepaymentDialog", "onClick");
						
						try {
							Double value = Double.parseDouble(repayment_value.getText().toString());
							Log.v("insert value", "num:"+value);															
							ContentValues values = new ContentValues();
							values.put("CARD_ID", card_id);
							values.put("CARD_REPAYMENT", value);
							mContext.getContentResolver().insert(mRepaymentUri,values);								
								
						} catch (NumberFormatException e) {
							Log.v("NumberFormatException", "is null");
							return ;
						} catch (NullPointerException e) {
							Log.v("mCardNote", "is null");
						}
					
					// Skipped only when parsing fails; otherwise the list and title reload from a
					// new query.
					updateRepaymentList();						
					}
				}
		);										
		AlertDialog alertDialog = builder.create();	
		alertDialog.show();
	
	}	
	
}
