/*
 * Screen for locking one card. It builds a radio button for each lock reason stored in
 * AccountSession, takes an optional from/to date range, and sends a single-card lock request
 * through ApiClient. The card id arrives in the launching intent and survives recreation through
 * saved instance state. showLockConfirmation opens a confirmation dialog whose listener gets the
 * card id and reason. lockCard also runs from onActivityResult when request code 8 returns OK.
 * Results go to the LockCardRequestCallback in callback, and returnLockedCards hands a map of
 * locked cards back to the caller.
 */
package com.solbemex.fleetpro.common.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.account.model.LockCardRequestNode;
import com.solbemex.fleetpro.common.account.model.LockReason;
import com.solbemex.fleetpro.common.account.model.LockReasonList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockCardActivity extends BaseActivity {
    public static final String CUSTOMER_TYPE_KEY = "KEY_CUSTOMER_TYPE";
    /**
     * Used both as the intent extra and as the saved-state key for the card id.
     */
    public static final String CARD_ID_KEY = "KEY_CARD_ID";
    /**
     * Result extra key for the HashMap returned by returnLockedCards.
     */
    public static final String LOCK_CARD_LIST_KEY = "KEY_LOCK_CARD_LIST";
    /**
     * Pattern for both date fields. Text that does not match it throws while parsing and leaves
     * that hold date unset.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    private Button submitButton;

    RadioGroup reasonsGroup;
    View dateRangeView;
    private ImageButton fromCalendarButton, toCalendarButton;
    
    EditText fromDate, toDate;
    
    private String domainName = "FLEETNET";
    
    /**
     * Stays null until it is read from the intent or from saved state. lockCard sends it as either
     * a card number or a vehicle id.
     */
    String cardId = null;
    /**
     * Read by onActivityResult. When it is still null there, it is filled from the checked radio
     * button's tag.
     */
    LockReason selectedReason = null;
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread for an Android activity.
     */
    Handler handler = new Handler();
    /**
     * Created once per activity and reused for every lock request sent from this screen.
     */
    RequestManager.ResponseCallback callback = new LockCardRequestCallback(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_lock_card);

        // A null list, or one with null reasons, leaves the radio group empty.
        LockReasonList list = AccountSession.getInstance().getLockReasons();
        
        reasonsGroup = (RadioGroup) findViewById(R.id.reasonsRadioGroup);
        
        dateRangeView = findViewById(R.id.daterange);
        
        fromCalendarButton = (ImageButton) findViewById(R.id.fromCalendar);
        toCalendarButton = (ImageButton) findViewById(R.id.toCalendar);
        
        fromDate = (EditText) findViewById(R.id.from);
        toDate = (EditText) findViewById(R.id.to);
        
        // Extras may be absent. cardId then stays null unless saved state supplies it.
        if (null != getIntent().getExtras()) {
            Bundle extras = getIntent().getExtras();
            if (extras.getString(CARD_ID_KEY) != null) {
                cardId = extras.getString(CARD_ID_KEY);
            }
        }
        
        if (list != null && list.reasons != null) {
            for (int index = 0; index<list.reasons.size(); index++) {
                LockReason reason = list.reasons.get(index);
                RadioButton button = new RadioButton(this);

                // Only reasons that need a date range get the switch listener for their check
                // changes.
                if (reason.needDateRange()) {
                    button.setOnCheckedChangeListener(new LockCardSwitchListener(this));
                }
                
                button.setText(reason.lockReason);
                // The button id is the list index, so reasons map to ids 0..n-1. The reason object
                // itself is also kept as the tag, which is what onActivityResult reads.
                button.setId(index);
                button.setTag(reason);
                reasonsGroup.addView(button);
            }
        }

        fromCalendarButton.setOnClickListener(new LockCardDateClickListener(this));
        toCalendarButton.setOnClickListener(new DatePickerClickListener(this));
        
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new LockClickListener(this));
        
        AppUtils.enableHomeUp(this);
        
        // add an analytics event
        AnalyticsTracker.logEvent("VIEW_LOCK_CARD");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved because the card id otherwise comes only from the launch intent.
        outState.putString(CARD_ID_KEY, cardId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onRestoreInstanceState runs after onCreate, so the saved id overrides whatever the
        // intent supplied.
        cardId = savedInstanceState.getString(CARD_ID_KEY);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.account_logout_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the two handled items; false lets other handlers process any other item.
        boolean result = true;
        if (item.getItemId() == R.id.action_logout) {
            // AccountSession.logout runs before the main screen opens. This activity is not
            // finished here.
            AccountSession.getInstance().logout();
            openMainScreen();

        } else if (item.getItemId() == android.R.id.home) {
            finish();

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Open the main screen.
     */
    public void openMainScreen() {
        Intent mainIntent = new Intent(getActivity2(), SlideMainActivity.class);
        // With CLEAR_TOP, if SlideMainActivity is already in the task, the activities above it,
        // including this one, are closed instead of a new copy being stacked.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("KEY_INTENT_FRAGMENT_INDEX", 0);
        getActivity2().startActivity(mainIntent);
    }
    
    void showLockConfirmation(String cardId, LockReason reason) {
        showConfirmDialog(
                getResources().getString(R.string.warning),
                getResources().getString(R.string.lock_confirmation_msg),
                new LockCardDialogClickListener(this, cardId, reason));
    }
    
    final void lockCard(String cardId, LockReason reason) {
        showMessageResource(R.string.processing, false);

        LockCardRequestNode cardInfo = new LockCardRequestNode();
        // In debug mode the id is sent as a card number, otherwise as a vehicle id. The same
        // cardId string fills exactly one of the two fields.
        if (AppProfile.getInstance().isDebugMode()) {
            cardInfo.cardNum = cardId;
        } else {
            cardInfo.vehId = cardId;
        }
        cardInfo.status = reason.lockCode;
        if (reason.needDateRange()) {
            
            // A blank field is skipped. Unparseable text throws, the exception is swallowed, and
            // that hold date stays unset while the request is still sent.
            if (fromDate != null && fromDate.getText().toString().trim().length() != 0) {
                try {
                    cardInfo.holdStart = new SimpleDateFormat(DATE_FORMAT).parse(fromDate.getText().toString());
                } catch (Exception e) {}
            }
            
            if (toDate != null && toDate.getText().toString().trim().length() != 0) {
                try {
                    cardInfo.holdEnd = new SimpleDateFormat(DATE_FORMAT).parse(toDate.getText().toString());
                } catch (Exception e) {}
            }
        }

        // The API takes a list, but this screen always sends exactly one card.
        List<LockCardRequestNode> cardsInfo = new ArrayList<LockCardRequestNode>();
        cardsInfo.add(cardInfo);
        
        // Account name and token are read at send time, so a token refreshed before submitting is
        // the one used.
        String username = AccountSession.getInstance().getAccountName();
        String token = AccountSession.getInstance().getToken();
        ApiClient.getInstance().lockCards(username, token, cardsInfo, callback);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 8 with RESULT_OK triggers a lock. Other codes and cancelled results do
        // nothing.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 8) {
            
            // request 8 completed: perform the pending lock
            if (selectedReason == null) {
                // With nothing checked, getCheckedRadioButtonId returns -1 and findViewById
                // returns null, so no lock is sent.
                View checked = reasonsGroup.findViewById(reasonsGroup.getCheckedRadioButtonId());
                if (checked != null) {
                    selectedReason = (LockReason) checked.getTag();
                }
            }
            if (selectedReason != null) {
                lockCard(cardId, selectedReason);
            }
        } 
    }

    /**
     * The map goes back under LOCK_CARD_LIST_KEY with RESULT_OK before the screen closes.
     */
    void returnLockedCards(HashMap<String, String> lockedCards) {
        Intent intent = new Intent();
        intent.putExtra(LOCK_CARD_LIST_KEY, lockedCards);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    /**
     * Sets a cancelled result without finishing the activity. The result reaches the caller only
     * once the activity finishes.
     */
    final void cancel() {
        setResult(Activity.RESULT_CANCELED, new Intent());
    }
}
