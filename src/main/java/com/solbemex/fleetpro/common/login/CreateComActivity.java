package com.solbemex.fleetpro.common.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

/**
 * Sign-up: creates a company whose admin logs in with the given email or phone number and
 * password. Started by the login screen for result 1001.
 */
public class CreateComActivity extends BaseActivity implements View.OnClickListener {

    /**
     * What was submitted, kept for CreateComCallback.
     */
    String account;
    String password;

    Handler handler = new Handler();

    ResponseCallback createCallback = new CreateComCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_com);
        setTitle(R.string.create_company);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = ((EditText) findViewById(R.id.name)).getText().toString().trim();
        String login = ((EditText) findViewById(R.id.account)).getText().toString().trim();
        String pwd = ((EditText) findViewById(R.id.password)).getText().toString();
        // The same checks as the login, in the same order.
        if (AppUtils.isNetworkUnavailable()) {
            showError(getString(R.string.no_network));
            return;
        }
        if (!MobileNowApp.getInstance().isRegistered()) {
            showError(getString(R.string.no_register));
            return;
        }
        if (name.length() == 0) {
            showError(getString(R.string.empty_company_name));
            return;
        }
        boolean isEmail = AppUtils.isValidEmail(login);
        if (!isEmail && !AppUtils.isUsPhoneNumber(login)) {
            showError(getString(R.string.invalid_loginname));
            return;
        }
        if (pwd.length() <= 1) {
            showError(getString(R.string.invalid_password));
            return;
        }
        AppUtils.hideKeyboard(this);
        account = login;
        password = pwd;
        showMessageResource(R.string.processing, false);
        ApiClient.getInstance().createCompany(createCallback, name, isEmail ? login : null, isEmail ? null : login, pwd);
    }

    /**
     * The new admin is logged in by now; the login screen takes it from here.
     */
    void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
