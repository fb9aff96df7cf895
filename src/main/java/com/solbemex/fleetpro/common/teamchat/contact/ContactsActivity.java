/*
 * The team chat contacts list as a standalone activity. onCreate attaches a ContactAdapter kept in
 * a static field, adds the user's own contact, requests a chat sync with a network callback,
 * starts location updates if sharing is on, and marks the app as logged in. The nested receiver
 * refreshes that static adapter when an update-contacts broadcast arrives while this activity is
 * current. onResume refreshes the list, clears the received-message count and notifies the widget,
 * and clears the selected talk. A successful relogin result logs out and opens the login screen.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.login.LoginActivity;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.map.MemberLocationManager;
import com.solbemex.fleetpro.common.settings.AppSettings;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.teamchat.talk.MessageManager;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;

public class ContactsActivity extends BaseActivity {
    public static final String TAG = "com.solbemex.fleetpro.common.teamchat.contact.ContactsActivity";
    public static final int TAB_INDEX_CONTACTS = 0;
    public static final int REQUEST_RELOGIN = 1000;

    /**
     * Declared static so the system can create it without an enclosing activity; it reaches the
     * list only through the static sharedAdapter.
     */
    public static class ContactsRefreshReceiver extends BroadcastReceiver {
        public static final String ACTION_UPDATE_CONTACTS = "com.solbemex.fleetpro.common.teamchat.talk.NOTIFICATOIN";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is refreshed only while a ContactsActivity is the current activity.
            // Otherwise the next onResume refresh brings it up to date.
            if (intent.getAction().contentEquals(ACTION_UPDATE_CONTACTS)) {
                if (sharedAdapter != null) {
                    Activity cur = MobileNowApp.getInstance().getCurrentActivity();
                    if ((cur instanceof ContactsActivity)) {
                        Log.v(TAG, MobileNowApp.TAG_APP + "update contacts.");
                        sharedAdapter.refresh();
                    }
                }
            }
        }
    }

    private ListView contactsList;

    /**
     * Static so the receiver can reach it. Each onCreate replaces it with the adapter of the
     * newest instance.
     */
    static ContactAdapter sharedAdapter;

    /**
     * Created as a field, so the same callback serves both the initial sync and the refresh menu
     * item.
     */
    BaseNetworkListener refreshListener = new ContactsActivityCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.contacts);
        contactsList = (ListView) findViewById(R.id.contacts_list);
        sharedAdapter = new ContactAdapter(this);
        contactsList.setAdapter(sharedAdapter);
        contactsList.setOnItemClickListener(itemClickListener);

        ContactManager.getInstance().addSelfContact();

        // After the own contact is added, a false result means at most that contact exists. In
        // that case the stored update time under KEY_UPDATE_TEAMCHAT_TIME is reset before the sync
        // is requested.
        if (!ContactManager.getInstance().hasMultipleContacts())
            UserSession.getInstance().resetUpdateTime("KEY_UPDATE_TEAMCHAT_TIME");

        ApiClient.getInstance().sendChatSync(refreshListener);
        showMessageResource(R.string.refreshing_contact, false);
        if (AppSettings.getInstance().isShareLocation())
            MemberLocationManager.getInstance().startUpdates();

        MobileNowApp.getInstance().onLoggedIn();
        findViewById(R.id.search).setVisibility(View.GONE);
    }

    Handler handler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate always runs before onResume and sets sharedAdapter, so it is non-null here.
        sharedAdapter.refresh();

        // Only a nonzero count is reset and followed by the widget broadcast, so resuming with no
        // new messages sends nothing.
        if (MessageManager.getInstance().getReceivedCount() != 0) {
            MessageManager.getInstance().resetReceivedCount();

            Intent intent = new Intent();
            intent.setAction("com.solbemex.fleetpro.common.MobileNowAppWidgetProvider.teamchat.app");
            MobileNowApp.getInstance().sendBroadcast(intent);
        }

        // Selecting unsetTalkIndex leaves no conversation marked as selected while the list is on
        // screen.
        ContactManager.getInstance().selectTalk(ContactManager.unsetTalkIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == R.id.action_refresh) {
            AnalyticsTracker.logEvent("ACTION_REFRESH");
            showMessageResource(R.string.refreshing_contact, false);
            ApiClient.getInstance().sendChatSync(refreshListener);
            ret = true;
        } else if (android.R.id.home == item.getItemId()) {
            // Respond to the action bar's Up/Home button
            finish();
        }
        return ret;
    }


    private AdapterView.OnItemClickListener itemClickListener = new ContactsActivityItemClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RELOGIN: {
                // Only RESULT_OK acts. It marks the user logged out, opens LoginActivity with jump
                // flag 2, and finishes this screen so Back does not return to it.
                if (resultCode == Activity.RESULT_OK) {
                    LoginManager.getInstance().setLoggedIn(false);
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("KEY_JUMP_FROM_FLAG", 2);
                    startActivity(intent);
                    finish();
                }
                break;
            }

            default:
                break;
        }
    }
}
