/*
 * Lets the user type a new predefined text; the save button's listener handles saving, while the
 * home button finishes with RESULT_CANCELED so AutoTextActivity adds nothing.
 */
package com.solbemex.fleetpro.common.teamchat.talk;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseActivity;

public class AutoTextAddActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_textadd);
		
		Button saveButton = (Button)findViewById(R.id.save);
		saveButton.setOnClickListener(new AutoTextAddClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Other menu items return false so the framework can still handle them.
		boolean ret = false;
		
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			setResult(RESULT_CANCELED);
			finish();
			ret = true;
		}
		
		return ret;
	}

}
