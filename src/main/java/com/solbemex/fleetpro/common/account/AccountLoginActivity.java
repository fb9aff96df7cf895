/*
 * Login screen for the account area. It prefills the session's account name, attaches a click
 * listener class to the login button and logs a view event. The listener and the two response
 * callbacks are separate classes bound to this activity. fetchAccount requests card lock reasons
 * using the session's account name and token. Both back and the home button go to the main
 * activity with clear-top and fragment index 0, instead of taking the default back action.
 */
package com.solbemex.fleetpro.common.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

public class AccountLoginActivity extends BaseActivity {

	public static final String SERVICE_NAME = "WSEXAMPLE";
	public static final String TEST_ACCOUNT_ID = "TESTUSER1";

	public static final String ERROR_ACCESS_TOKEN_NOT_FOUND = "error.getaccount.accesstoken.notfound";	
	public static final String ERROR_ACCESS_TOKEN_INCORRECT = "error.getaccount.accesstoken.incorrect";
	public static final String ERROR_ACCESS_TOKEN_EXPIRED 	= "error.getaccount.accesstoken.expired";
	public static final String ERROR_USERNAME_DOMAIN_INVALID = "error.login.username.domain.invalid";
	public static final String ERROR_CREDENTIAL_INCORRECT 	 = "error.login.credential.incorrect";
 
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;

	EditText accountField;
	EditText passwordField;
	
	private Button loginButton;

	String username;
	String password;

	Handler handler = new Handler();

	ResponseCallback loginCallback = new AccountLoginCallback(this);

	/**
	 * Used by fetchAccount for the card lock reasons request.
	 */
	ResponseCallback accountCallback = new LockReasonsCallback(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login);
        setTitle(R.string.dashboard_fuel_cards);
        
        accountField = (EditText) findViewById(R.id.account);
        // Prefills only when the session has an account name, leaving just the password to type.
        if(AccountSession.getInstance().getAccountName() != null) {
        	accountField.setText(AccountSession.getInstance().getAccountName());
        }
        passwordField  = (EditText) findViewById(R.id.password);

		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(new LoginClickListener(this));
		
		AnalyticsTracker.logEvent("VIEW_ACCOUNT_LOGIN");
    }

    public void returnToMain() {
		// CLEAR_TOP removes activities above an existing main activity in the task instead of
		// stacking a new one. The extra selects fragment index 0.
		Intent intent = new Intent(getActivity2(), SlideMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("KEY_INTENT_FRAGMENT_INDEX", 0);
		getActivity2().startActivity(intent);
    }    

    public void fetchAccount() {
		String accountId = AccountSession.getInstance().getAccountName();
		String token = AccountSession.getInstance().getToken();
		ApiClient.getInstance().getCardLockReasons(accountId, token,
				accountCallback);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
           case android.R.id.home:
        	   // The keyboard is hidden before leaving so it does not stay open over the next
        	   // screen.
        	   AppUtils.hideKeyboard(this);
			   returnToMain();
			   return true;
        }
        
        // Any other item is left unhandled.
        return false;
    }

    @Override
    public void onBackPressed() {
    	// super is not called, so the default back action never runs.
    	returnToMain();
    }
}
