/*
 * Lists the account's cards, filtered by a customer spinner and a search field, and lets the user
 * lock or unlock one card at a time. The customer list arrives as JSON in the launching intent or
 * in the saved state, and it seeds both the spinner and the card list. A toggle tap remembers the
 * chosen card. It then goes through login (request codes 6 and 7), opens LockCardActivity
 * (LOCK_CARD_REQUEST), or asks the user to confirm an unlock, and onActivityResult resumes the
 * matching step. Lock results come back as a status map keyed by card name in debug mode or by
 * vehicle id otherwise; they are applied to the shared cards list before it is redrawn.
 */
package com.solbemex.fleetpro.common.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.account.a.CardListAdapter;
import com.solbemex.fleetpro.common.account.model.Card;
import com.solbemex.fleetpro.common.account.model.CardList;
import com.solbemex.fleetpro.common.account.model.Customer;
import com.solbemex.fleetpro.common.account.model.CustomerList;
import com.solbemex.fleetpro.common.account.model.LockReasonList;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager;
import com.solbemex.fleetpro.common.type.BaseListActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CardsActivity extends BaseListActivity {
    /**
     * Request code for LockCardActivity; onActivityResult reads the KEY_LOCK_CARD_LIST map only
     * under this code.
     */
    public static final int LOCK_CARD_REQUEST = 10;
    private static final String STATE_CUSTOMER_KEY = "KEY_STORE_CUSTOMER_INFO";
    private static final String STATE_SELECTED_VEH_ID = "KEY_STORE_SELECTED_VEH_ID";
    private static final String STATE_SELECTED_NAME = "KEY_STORE_SELECTED_NAME";
    /**
     * Id of the pseudo-customer placed first in the spinner, standing for all customers at once.
     */
    public static final String ALL_FLEET_NAME = "ALL Fleet";

    public Spinner fleetSpinner;
    EditText searchField;

    private CustomerList customerList = null;

    Handler handler = new Handler();
    /**
     * Cards of the whole customer list, set by populateSpinner; lock and unlock results are passed
     * to CardList with this list, and then it is redrawn.
     */
    List<Card> cards;
    ArrayList<Card> cardList = new ArrayList<>();
    private CardListAdapter cardAdapter;
    /**
     * The card picked by the last toggle tap. Only its vehicle id and name survive recreation, so
     * findSelectedCard uses them to recover the card when this is null.
     */
    private Card selectedCard;
    private String selectedVehId;
    private String selectedName = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_cards);
        
        fleetSpinner = (Spinner) findViewById(R.id.fleetspinner);

        Bundle extras = getIntent().getExtras();
		// Intent data takes priority over saved state; when neither holds the JSON, the spinner
		// and list stay empty.
		if (extras != null && extras.getString("KEY_CUSTOMER_INFO") != null) {
			customerList = CustomerList.fromJson(extras.getString("KEY_CUSTOMER_INFO"));
			populateSpinner(customerList);
			showCards(customerList.getCards());
		} else if (savedInstanceState != null && savedInstanceState.getString(STATE_CUSTOMER_KEY) != null) {
			customerList = CustomerList.fromJson(savedInstanceState.getString(STATE_CUSTOMER_KEY));
			populateSpinner(customerList);
			showCards(customerList.getCards());
		}
		// The selection is restored separately, since the customer JSON may have come from the
		// intent while the chosen card came from the saved state.
		if (savedInstanceState != null) {
			selectedVehId = savedInstanceState.getString(STATE_SELECTED_VEH_ID);
			selectedName = savedInstanceState.getString(STATE_SELECTED_NAME);
		}

        TextView backButton = (TextView) findViewById(R.id.activeheader);
        if (backButton != null) {
	        // The header reads inactive only when both locking and unlocking are disabled; if
	        // either action is allowed it reads active.
	        if (AccountSession.getInstance().isDisableLock() && AccountSession.getInstance().isDisableUnlock()) {
	        	backButton.setText(R.string.inactive_header);
	        } else {
	        	backButton.setText(R.string.active_header);
	        }
        }
        searchField = (EditText) findViewById(R.id.search);
        searchField.addTextChangedListener(new CardsSearchWatcher(this));
		
		AppUtils.enableHomeUp(this);
    	AnalyticsTracker.logEvent("VIEW_ACCOUNT_CARDS");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
		// Nothing is saved without a customer list, so the selection is saved only alongside it.
		if (customerList != null) {
	        outState.putString(STATE_CUSTOMER_KEY, customerList.toJson());
	        outState.putString(STATE_SELECTED_VEH_ID, selectedVehId);
	        outState.putString(STATE_SELECTED_NAME, selectedName);
		}
        super.onSaveInstanceState(outState);
    }

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Re-parses the list so customerList is current after recreation; the spinner and card
		// list were already built in onCreate.
		if (savedInstanceState != null && savedInstanceState.getString(STATE_CUSTOMER_KEY) != null) {
			customerList = CustomerList.fromJson(savedInstanceState.getString(STATE_CUSTOMER_KEY));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {        
        getMenuInflater().inflate(R.menu.account_logout_menu, menu);
        return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Logout clears the session and returns to the main screen, and Up closes this screen;
        // other items return false so they are not consumed here.
        if (item.getItemId() == R.id.action_logout) {
            AccountSession.getInstance().logout();
            goToMain();
            handled = true;
        } else if (item.getItemId() == android.R.id.home) {
        	finish();
            handled = true;
        }
        
        return handled;
	}

    public void goToMain() {
        Intent dispatchIntent = new Intent(getActivity2(), SlideMainActivity.class);
		// CLEAR_TOP drops screens stacked above an existing main activity, and fragment index 0 is
		// passed along for it to open.
		dispatchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dispatchIntent.putExtra("KEY_INTENT_FRAGMENT_INDEX", 0);
		getActivity2().startActivity(dispatchIntent);
    }

	private void populateSpinner(CustomerList list) {
		// The all-fleet entry is added first, so spinner position 0 stands for every customer and
		// later positions follow list.customers in order.
		ArrayList<Object> dummy = new ArrayList<>();
		Customer customer1 = new Customer();
		customer1.id = ALL_FLEET_NAME;
		customer1.name = getResources().getString(R.string.all_fleet);
		dummy.add(customer1);
		
		if (list != null && list.customers != null) {

			for (int i=0; i<list.customers.size(); i++) {
				dummy.add(list.customers.get(i));
			}
		}
		// cards is taken from the whole list, not from the customer currently selected in the
		// spinner.
		cards = list.getCards();
		ArrayAdapter<Object> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dummy);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		fleetSpinner.setAdapter(dataAdapter);
		fleetSpinner.setOnItemSelectedListener(new CardsCustomerSelectionListener(this, list));
	}

	void showCards(List<Card> list) {
		// A null list keeps the current adapter; a non-null one replaces it, so each redraw after
		// a lock builds a new adapter.
		if (list != null) {
			cardAdapter = new CardListAdapter(this, R.layout.account_card_list_item, list);
			setListAdapter(cardAdapter);
		}
	}
	
	RequestManager.ResponseCallback lockListener = new CardUnlockResponseHandler(this);
	
	/**
	 * Each map entry pairs a card key with its new status. In debug mode the key is treated as a
	 * card name, otherwise as a vehicle id; for example, key "1042" builds a Card with vehId
	 * "1042" and that status, which is passed to CardList.lockByID.
	 */
	private void applyLockResult(HashMap<String, String> statusList) {
		Iterator<String> iter = statusList.keySet().iterator();
		while (iter.hasNext()) {
			Card ci = new Card();
			String item = iter.next();
			
			ci.status = statusList.get(item);
			if (AppProfile.getInstance().isDebugMode()) {
				ci.name = item;
				CardList.lockByName(cards, ci);
			} else {
				ci.vehId = item;

				CardList.lockByID(cards, ci);
			}
		}

		// Redraws only when cards was loaded; the success dialog shows either way.
		if (cards != null) {
			showCards(cards);
		}
		showOptionDialog(getResources().getString(R.string.info), getResources().getString(R.string.lock_success), null);
	}
	
	/**
	 * Applies unlock responses with the same key rules and the same CardList calls as
	 * applyLockResult, differing only in the success message.
	 */
	void applyUnlockResult(HashMap<String, String> statusList) {
		Iterator<String> iter = statusList.keySet().iterator();
		while (iter.hasNext()) {
			Card ci = new Card();
			String item = iter.next();
			
			ci.status = statusList.get(item);
			if (AppProfile.getInstance().isDebugMode()) {
				ci.name = item;
				
				CardList.lockByName(cards, ci);
			} else {
				ci.vehId = item;

				CardList.lockByID(cards, ci);
			}
		}

		if (cards != null) {
			showCards(cards);
		}
		showOptionDialog(getResources().getString(R.string.info), getResources().getString(R.string.unlock_success), null);
	}

    public void onToggleButton(View view) {
		Object obj = view.getTag();
		// Each row's toggle carries its Card as the view tag; any other tag is ignored.
		if (obj != null && obj instanceof Card) {
			Card ci = (Card) obj;
			// A tap is dropped when the needed action is disabled: unlock for a locked card, lock
			// for an unlocked one.
			if ((ci.isLocked() && AccountSession.getInstance().isDisableUnlock())
					|| (!ci.isLocked() && AccountSession.getInstance().isDisableLock())) {
				return;
			}
			// The selection is stored before any login detour, because onActivityResult for codes
			// 6 and 7 acts on these fields rather than on the tapped view.
			selectedCard = ci;
			selectedVehId = ci.vehId;
			selectedName = ci.name;
			boolean isUnlockFlag = ci.isLocked();
			if (AccountSession.getInstance().needsLogin()) {
				// An expired token is cleared and the user is warned; the dialog's listener
				// carries whether an unlock or a lock was intended.
				if (AccountSession.getInstance().isTokenExpired()) {
					AccountSession.getInstance().clearToken();
					AnalyticsTracker.logEvent("ACTION_ACCOUNT_TOKEN_EXPIRED");
	    			showOptionDialog(getResources().getString(R.string.info), 
	    					getResources().getString(R.string.session_expire_warning), new CardsLoginClickListener(this, isUnlockFlag));
				} else {
					Intent accountLoginIntent = new Intent(this, AccountLoginActivity.class);
					// request code 7: login before unlocking, 6: login before locking
					if (isUnlockFlag) {
						startActivityForResult(accountLoginIntent, 7);
					} else {
						startActivityForResult(accountLoginIntent, 6);
					}
				}
			} else {
				// With a valid session the token is refreshed and the action goes on here without
				// login.
				AccountSession.getInstance().refreshTokenBase();
				if (ci.isLocked()) {
					confirmUnlock(ci);
				} else {
					LockReasonList lockReasons = AccountSession.getInstance().getLockReasons();
					// Locking needs lock reasons from the session; without them an error is shown
					// and LockCardActivity is not opened.
					if (lockReasons == null) {
						showOptionDialog(getResources().getString(R.string.error), 
								AppUtils.getStringSafe(R.string.can_not_lock_card), null);
					} else {
						startLockCard(selectedVehId, selectedName);
					}
				}
			}
		}
    }

	/**
	 * Returns the first card whose vehicle id and name both equal the saved ones; TextUtils.equals
	 * treats two nulls as equal. Returns null when cards is unset or nothing matches.
	 */
	private Card findSelectedCard() {
		if (cards != null) {
			for (Card c : cards) {
				if (TextUtils.equals(c.vehId, selectedVehId) && TextUtils.equals(c.name, selectedName)) {
					return c;
				}
			}
		}
		return null;
	}

	private void confirmUnlock(Card card) {
		// Checks the unlock permission again; the confirm dialog's listener receives the card to
		// unlock.
		if (!AccountSession.getInstance().isDisableUnlock()) {
			showConfirmDialog(getResources().getString(R.string.warning), 
					getResources().getString(R.string.unlock_confirmation_msg),
					new CardsUnlockClickListener(this, card));
		}
	}
	
	/**
	 * Sends the given cards to ApiClient.unlockCards with the session's account name and token;
	 * the reply goes to lockListener.
	 */
	void requestLockStatus(List<Card> cards) {
		String userId = AccountSession.getInstance().getAccountName();
		String token = AccountSession.getInstance().getToken();
		ApiClient.getInstance().unlockCards(userId, token, cards, lockListener);
	}
	
	
	private void startLockCard(String cardId, String cardName) {
		Intent lockCardIntent = new Intent(this, LockCardActivity.class);
		
		if (customerList != null) {
			// The customer type is looked up from selectedVehId, not from cardId, and the extra is
			// left out when the lookup returns null.
			String customerType = customerList.getCustomerTypeForCard(selectedVehId);
			if (customerType != null) {
				lockCardIntent.putExtra("KEY_CUSTOMER_TYPE", customerType);
			}
		}
		// debug profile identifies cards by name instead of vehicle id
		if (AppProfile.getInstance().isDebugMode()) {
			lockCardIntent.putExtra("KEY_CARD_ID", cardName);
		} else {
			lockCardIntent.putExtra("KEY_CARD_ID", cardId);
		}
		super.startActivityForResult(lockCardIntent, LOCK_CARD_REQUEST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
        	if (requestCode == LOCK_CARD_REQUEST) {
        		// A null result intent skips the update; the map's keys follow the rules in
        		// applyLockResult.
        		if (data != null) {
           		 	HashMap<String,String> result = (HashMap<String,String>)data.getSerializableExtra("KEY_LOCK_CARD_LIST");
           		 	
           		 	applyLockResult(result);
        		}
        	} else if (requestCode == 6) {
        		startLockCard(selectedVehId, selectedName);
        	} else if (requestCode == 7) {
        		// After login for unlock, only the remembered card is sent; after recreation it is
        		// looked up again from the saved vehicle id and name.
        		if (selectedCard == null) {
        			selectedCard = findSelectedCard();
        		}
        		// If the card can't be found after recreation, the unlock is dropped without a
        		// message.
        		if (selectedCard == null) {
        			return;
        		}
        		ArrayList<Card> cards = new ArrayList<>();
        		cards.add(selectedCard);
        		requestLockStatus(cards);
        	}
        }
	}
}
