/*
 * Shows a list of predefined message texts and returns the one picked to the calling activity
 * under PRETEXT_KEY. The list is the Vector stored in AppStorage under AUTO_TEXT_ADDED_KEY, or the
 * pre_text_list string array when nothing is stored yet, and every add or delete writes the whole
 * Vector back. New texts come from AutoTextAddActivity, started with REQUEST_ADD_TEXT and read
 * back under AUTO_TEXT_ADDED_KEY. A context menu on each row offers sending or deleting that row.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.type.BaseListActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.Vector;

public class AutoTextActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
	
	public static final String	PRETEXT_KEY			= "PRETEXT_STRING_KEY";
	public static final String 	PRETEXT_INPUT_KEY 	= "PRETEXT_INPUT_STRING_KEY";
	public static final String	AUTO_TEXT_ADDED_KEY	= "AUTO_TEXT_ADDED";
	
	public static final int	REQUEST_ADD_TEXT = 123;
	
	/**
	 * Menu.NONE is 0 and Menu.FIRST is 1, giving the two context items distinct ids for
	 * onContextItemSelected.
	 */
	private final static int	MENU_DELETE	= Menu.NONE;
	private final static int	MENU_SEND	= Menu.FIRST;
	
	Vector<String>	texts		= new Vector<String>();
	TextListAdapter	adapter;
	/**
	 * Set when a row's context menu opens and read when an item is chosen, so both act on the same
	 * row.
	 */
	int				selectedPosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_textlist);
		Object object = AppStorage.getInstance().get(AutoTextActivity.AUTO_TEXT_ADDED_KEY);
		if (object != null) {
			// Once any list has been saved, the default array is no longer used, so deleting every
			// text leaves an empty list rather than the defaults.
			texts = (Vector<String>) object;
		} else {
			String[] text = getResources().getStringArray(R.array.pre_text_list);
			for (int i = 0; i < text.length; i++) {
				texts.add(text[i]);
			}
		}
		AnalyticsTracker.logEventWithParam("VIEW_PREDEFINED_TEXT","SIZE",""+texts.size());
		
		ListView listView = getListView();
		adapter = new TextListAdapter(this, texts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			case REQUEST_ADD_TEXT: {
				if(resultCode==RESULT_OK && data!=null){
					Bundle bundle = data.getExtras();
					String str = bundle.getString(AUTO_TEXT_ADDED_KEY);
					// The new text goes to the end, the whole list is saved, and the adapter is
					// told to redraw.
					texts.add(str);
					AppStorage.getInstance().putObject(AUTO_TEXT_ADDED_KEY, texts);
					AppUtils.hideKeyboard(this);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.addtext, menu);
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		returnResult(texts.get(position));
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		selectedPosition = info.position;
		menu.setHeaderTitle(texts.get(selectedPosition));
		menu.add(0, MENU_SEND, 0, getString(R.string.send_text));
		menu.add(0, MENU_DELETE, 0, getString(R.string.delete_text));
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_DELETE:
				// The row is removed by position, then the adapter gets the changed list and the
				// store is updated.
				texts.remove(selectedPosition);
				adapter.updateTexts(texts);
				AppStorage.getInstance().putObject(AUTO_TEXT_ADDED_KEY, texts);
				return true;
			case MENU_SEND:
				AnalyticsTracker.logEvent("ACTION_SELECT_PREDEFINED_TEXT");
				returnResult(texts.get(selectedPosition));
				return true;
			}
		// Ids other than the two above go to the superclass.
		return super.onContextItemSelected(item);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		int itemId = item.getItemId();
		if (itemId == R.id.addtext) {
			Intent intent = new Intent(this, AutoTextAddActivity.class);
			startActivityForResult(intent, REQUEST_ADD_TEXT);
		} else if (itemId == android.R.id.home) {
			finish();
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Both a row tap and the Send context item end here: the text goes back with RESULT_OK and the
	 * screen closes.
	 */
	private void returnResult(String str) {
		Intent intent = new Intent();
		intent.putExtra(PRETEXT_KEY, str);
		setResult(RESULT_OK, intent);
		finish();
	}
}
