package com.solbemex.fleetpro.common.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseActivity;

import java.util.Vector;

/**
 * Team login screen. KEY_JUMP_FROM_FLAG tells who opened it: 1 the dashboard (for result 1000), 2 a
 * relogin from the contact list, whose screen has already closed.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    static final int CREATE_COMPANY_REQUEST = 1001;

    /**
     * What was submitted, kept for LoginCallback.
     */
    String account;
    String password;

    ResponseCallback loginCallback = new LoginCallback(this);

    Handler handler = new Handler();

    int jumpFromFlag;

    String server;

    TextView serverView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        jumpFromFlag = getIntent().getIntExtra("KEY_JUMP_FROM_FLAG", 0);

        EditText accountField = (EditText) findViewById(R.id.account);
        // The last account of the session is filled in, so only the password needs typing.
        if (UserSession.getInstance().getAccount() != null) {
            accountField.setText(UserSession.getInstance().getAccount());
        }

        findViewById(R.id.login_btn).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.account_history).setOnClickListener(this);
        findViewById(R.id.info).setOnClickListener(new AccountIntroClickListener(this));
        findViewById(R.id.create_company).setOnClickListener(new CreateComLaunchClickListener(this));
        findViewById(R.id.root_layout).setOnClickListener(new HelpClickListener(this));

        server = ApiClient.storedServer();
        serverView = (TextView) findViewById(R.id.server);
        serverView.setOnClickListener(this);
        // The server choice is offered only in debug mode.
        serverView.setVisibility(AppProfile.getInstance().isDebugMode() ? View.VISIBLE : View.GONE);
        refreshServerInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_history) {
            Vector<String> history = LoginManager.getInstance().getAccountHistory();
            if (history.isEmpty()) {
                return;
            }
            // The same array backs the dialog items and the listener, so the indices match.
            String[] options = history.toArray(new String[history.size()]);
            new AlertDialog.Builder(this).setTitle(R.string.account_history)
                    .setItems(options, new AccountPickClickListener(this, options)).create().show();
        } else if (id == R.id.server) {
            // Order of items as ServerSelectClickListener reads them: QA, DEV, STAGING, PRODUCTION.
            String[] servers = {ApiClient.QA_SERVER, ApiClient.DEV_SERVER, ApiClient.STAGING_SERVER,
                    ApiClient.PRODUCTION_SERVER};
            new AlertDialog.Builder(this).setTitle(R.string.server)
                    .setItems(servers, new ServerSelectClickListener(this)).create().show();
        }
    }

    /**
     * Turned on by the secret account and password; shows the server choice.
     */
    void enableDebugMode() {
        AppProfile.getInstance().setDebugMode(true);
        serverView.setVisibility(View.VISIBLE);
        refreshServerInfo();
        showMessage(getString(R.string.debug_mode_on));
    }

    void showMessage(String message) {
        showTimedMessage(message, Toast.LENGTH_LONG);
    }

    void setServer(String server) {
        this.server = server;
    }

    void refreshServerInfo() {
        serverView.setText(getString(R.string.server) + ": " + server);
    }

    /**
     * After a login: a user with no nickname on this device goes through setup first, which then
     * opens the main screen at team chat, the section both callers come from. The dashboard gets
     * its result 1000 back; a relogin from the contact list, whose screen is gone, reopens the main
     * screen at team chat.
     */
    void openMainScreen() {
        if (UserSession.getInstance().getNickname() == null) {
            Intent intent = new Intent(this, SetupActivity.class);
            intent.putExtra("KEY_JUMP_FROM_FLAG", jumpFromFlag);
            intent.putExtra("KEY_INTENT_FRAGMENT_INDEX", SlideMainActivity.SECTION_TEAM_CHAT);
            startActivity(intent);
        } else if (jumpFromFlag == 2) {
            Intent intent = new Intent(this, SlideMainActivity.class);
            intent.putExtra("KEY_INTENT_FRAGMENT_INDEX", SlideMainActivity.SECTION_TEAM_CHAT);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A company created by CreateComActivity has already logged its admin in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CREATE_COMPANY_REQUEST && resultCode == RESULT_OK) {
            openMainScreen();
        }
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
