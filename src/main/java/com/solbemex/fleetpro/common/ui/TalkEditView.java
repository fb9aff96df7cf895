/*
 * An EditText that reports the back key to a BackListener before the input method sees it. It
 * consumes the key, so the keyboard does not handle back itself.
 */
package com.solbemex.fleetpro.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class TalkEditView extends EditText {

	private BackListener backListener;
	
	public TalkEditView(Context context) {
		super(context);
	}
	
	public TalkEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean returnFlag = false;
		// No key action is checked, so both the down and up events of one back press call onBack.
		// setBackListener must be called before a back key can arrive.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			backListener.onBack();
			returnFlag = true;
		} else {
			returnFlag = super.dispatchKeyEventPreIme(event);
		}
		return returnFlag;
	}

	
	public interface BackListener{
		void onBack();
	}
	
	public void setBackListener(BackListener listener){
		this.backListener=listener;
	}
}
