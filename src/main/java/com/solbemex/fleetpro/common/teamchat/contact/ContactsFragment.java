/*
 * The team chat contacts list as a fragment. onCreateView attaches a ContactAdapter kept in a
 * static field, adds the user's own contact, requests a chat sync with a network callback, and
 * marks the app as logged in. The nested receiver refreshes that adapter when an update-contacts
 * broadcast arrives while a SlideMainActivity is current and reports fragment 4 as selected. The
 * options menu refreshes the list or opens the add-contact, group-creation and profile screens.
 * onResume clears the received-message count and the selected talk, and a successful relogin
 * result logs out and finishes the host activity.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.login.LoginActivity;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.settings.UpdateActivity;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.teamchat.talk.MessageManager;
import com.solbemex.fleetpro.common.type.BaseFragment;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;

public class ContactsFragment extends BaseFragment {
    public static final String TAG = "com.solbemex.fleetpro.common.teamchat.contact.ContactsFragment";
    public static final int TAB_INDEX_CONTACTS = 0;
    public static final int REQUEST_RELOGIN = 1000;

    /**
     * Declared static so the system can create it on its own; it reaches the list only through the
     * static sharedAdapter.
     */
    public static class ContactsRefreshReceiver extends BroadcastReceiver {
        public static final String ACTION_UPDATE_CONTACTS = "com.solbemex.fleetpro.common.teamchat.talk.NOTIFICATOIN";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().contentEquals(ACTION_UPDATE_CONTACTS)) {
                if (sharedAdapter != null) {
                    Activity cur = MobileNowApp.getInstance().getCurrentActivity();
                    // The list is refreshed only when the host slide activity is current and has
                    // fragment 4 selected; otherwise onResume brings it up to date.
                    if ((cur instanceof SlideMainActivity)) {
                        SlideMainActivity slide = (SlideMainActivity) cur;
                        if (slide.isFragmentSelected(4)) {
                            Log.v(TAG, MobileNowApp.TAG_APP + "update contacts.");
                            sharedAdapter.refresh();
                        }
                    }
                }
            }
        }
    }

    private ListView contactsList;

    /**
     * Static so the receiver can reach it. Each onCreateView replaces it with the adapter of the
     * newest view.
     */
    static ContactAdapter sharedAdapter;


    BaseNetworkListener refreshListener = new ContactsFragmentCallback(this);

    public static ContactsFragment newInstance() {
        ContactsFragment fragment = new ContactsFragment();
        return fragment;
    }

    /**
     * Keeps the given callback; without one, selectContactsTab falls back to the host activity.
     */
    public static ContactsFragment newInstance(FragmentCallback callback) {
        ContactsFragment fragment = new ContactsFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.contacts, container, false);

        contactsList = (ListView) view.findViewById(R.id.contacts_list);
        // getActivity is non-null during onCreateView because the fragment is attached by then.
        sharedAdapter = new ContactAdapter(getActivity());
        contactsList.setAdapter(sharedAdapter);
        contactsList.setOnItemClickListener(itemClickListener);

        ContactManager.getInstance().addSelfContact();

        // After the own contact is added, a false result means at most that contact exists. The
        // stored update time under KEY_UPDATE_TEAMCHAT_TIME is then reset before the sync is
        // requested.
        if (!ContactManager.getInstance().hasMultipleContacts())
            UserSession.getInstance().resetUpdateTime("KEY_UPDATE_TEAMCHAT_TIME");

        ApiClient.getInstance().sendChatSync(refreshListener);
        showEnableableMessageResource(R.string.refreshing_contact, false);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        MobileNowApp.getInstance().onLoggedIn();
        view.findViewById(R.id.search).setVisibility(View.GONE);
        return view;
    }

    Handler handler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onCreateView runs before onResume and sets sharedAdapter, so it is non-null here.
        sharedAdapter.refresh();

        // Only a nonzero count is reset and followed by the widget broadcast.
        if (MessageManager.getInstance().getReceivedCount() != 0) {
            MessageManager.getInstance().resetReceivedCount();

            Intent intent = new Intent();
            intent.setAction("com.solbemex.fleetpro.common.MobileNowAppWidgetProvider.teamchat.app");
            MobileNowApp.getInstance().sendBroadcast(intent);
        }

        ContactManager.getInstance().selectTalk(ContactManager.unsetTalkIndex);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contact_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Logs the refresh, shows the refreshing message, then requests a sync through the same
     * callback used by onCreateView.
     */
    final void refreshContacts() {
        AnalyticsTracker.logEvent("ACTION_REFRESH");
        showEnableableMessageResource(R.string.refreshing_contact, false);
        ApiClient.getInstance().sendChatSync(refreshListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == R.id.action_refresh) {
            refreshContacts();
            ret = true;
        } else if (item.getItemId() == R.id.action_addcontact) {
            startActivity(new Intent(getActivity(), AddFriendActivity.class));
            ret = true;
        } else if (item.getItemId() == R.id.action_create_group) {
            startActivity(new Intent(getActivity(), GroupCreateActivity.class));
            ret = true;
        } else if (item.getItemId() == R.id.action_profile) {
            startActivity(new Intent(getActivity(), UpdateActivity.class));
            ret = true;
        }

        return ret;
    }

    private void selectContactsTab() {
        // Without a callback from newInstance, the host activity must implement FragmentCallback,
        // or this cast throws ClassCastException.
        if (callback == null)
            callback = (FragmentCallback) getActivity();

        callback.onResult(TAB_INDEX_CONTACTS);
    }

    /**
     * Created as a field, so it exists before onCreateView attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ContactsFragmentItemClickListener(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RELOGIN: {
                if (resultCode == Activity.RESULT_OK) {
                    LoginManager.getInstance().setLoggedIn(false);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("KEY_JUMP_FROM_FLAG", 2);
                    startActivity(intent);
                    // Finishes the host activity, not only this fragment, so Back does not return
                    // to the contacts list after logout.
                    getActivity().finish();
                }
                break;
            }

            default:
                break;
        }
    }
}
