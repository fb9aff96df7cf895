/*
 * A screen for adding a contact by account and for answering contact invitations. It flattens the
 * contact manager's invite list and be-invited list into RequestEntry rows, puts a title row
 * before each non-empty group, and shows them through ApproveListAdapter. The activity observes
 * ContactManager from onCreate until onDestroy. Both update and onResume go through refreshList,
 * which rebuilds the rows and redraws on the UI thread. Accept and reject buttons get listeners
 * bound to their entry, and a contact picker result can fill the account field.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class AddFriendActivity extends BaseActivity implements Observer {
    /**
     * This request code is matched in onActivityResult to pick up the chosen contact's email.
     */
    public static final int REQUEST_CONTACT_PICK = 1000;

    /**
     * A row is either a section title (title set, friend null) or a contact (friend set, title
     * null). getView tells the two apart by checking whether title is null.
     */
    class RequestEntry {
        ContactMember friend = null;
        String title = null;

        public RequestEntry(String tit) {
            title = tit;
        }

        public RequestEntry(ContactMember f) {
            friend = f;
        }
    }

    /**
     * Read by the adapter and cleared and refilled by rebuildEntries. Each Vector method is
     * synchronized on its own, and rebuildEntries also holds the activity's lock.
     */
    private Vector<RequestEntry> entries = new Vector<RequestEntry>();

    ApproveListAdapter listAdapter;
    EditText accountInput;
    private ListView approveList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_friend);
        approveList = ((ListView) findViewById(R.id.approve_list));
        // Registers before the first build so no change is missed; onDestroy undoes this.
        ContactManager.getInstance().addObserver(this);
        // The rows are built before the adapter is attached, so the first getCount already sees
        // them.
        rebuildEntries();
        listAdapter = new ApproveListAdapter();
        approveList.setAdapter(listAdapter);

        accountInput = (EditText) findViewById(R.id.friend_account);
        Button addButton = (Button) findViewById(R.id.friend_add);
        addButton.setOnClickListener(new AddContactClickListener(this));

        View view = findViewById(R.id.root_layout);
        view.setOnClickListener(new CloseClickListener(this));

        setTitle(R.string.action_addcontact);

        AnalyticsTracker.logEvent("VIEW_ADD_CONTACT");
    }


    private void showMessage(String msg) {
        this.runOnUiThread(new InviteDialogRunnable(this, msg));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case REQUEST_CONTACT_PICK: {
                // A pick fills the field only when it succeeded with data and a non-empty
                // KEY_CONTACT_EMAIL extra. Otherwise the typed text is kept.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String acc = intent.getStringExtra("KEY_CONTACT_EMAIL");
                    if ((acc != null) && (acc.length() > 0)) {
                        accountInput.setText(acc);
                    }
                }
                break;
            }


            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, because observer updates that arrive while this screen is not
        // visible are ignored in update.
        refreshList();
    }

    /**
     * Unregisters the observer from the shared contact manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContactManager.getInstance().deleteObserver(this);
    }

    /**
     * Builds the rows in a fixed order: the invitations title, then each invite-list member, then
     * the pending-request title, then each be-invited member. A title is added only when its group
     * is non-empty. For example, 2 invites and 0 be-invited give 3 rows: one title and two
     * contacts.
     */
    synchronized void rebuildEntries() {
        entries.clear();
        Vector<ContactMember> newapproves = ContactManager.getInstance().getInviteList();
        Vector<ContactMember> older = ContactManager.getInstance().getBeInvitedList();
        int n = newapproves.size();

        if (n > 0)
            entries.add(new RequestEntry(getString(R.string.invitations)));

        for (int i = 0; i < n; i++)
            entries.add(new RequestEntry(newapproves.get(i)));

        n = older.size();
        if (n > 0)
            entries.add(new RequestEntry(getString(R.string.pending_request)));

        for (int i = 0; i < n; i++)
            entries.add(new RequestEntry(older.get(i)));
    }

    /**
     * Entries are rebuilt on the UI thread, with the adapter notification, so the list never
     * lays out rows that are no longer there.
     */
    final void refreshList() {
        hideMessage();
        runOnUiThread(new RefreshAdapterRunnable(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                ret = true;
                break;

        }
        return ret;
    }

    class ApproveListAdapter extends BaseAdapter {
        final AddFriendActivity activity = AddFriendActivity.this;

        public ApproveListAdapter() {
            super();
        }

        /**
         * These callbacks are created once per adapter and shared by every row. Each one receives
         * the adapter.
         */
        BaseNetworkListener approveCallback = new ApproveContactCallback(this);
        BaseNetworkListener rejectCallback = new RejectContactCallback(this);

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ApproveViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(AddFriendActivity.this, R.layout.approve_item, null);
                holder = new ApproveViewHolder();

                holder.titleView = (TextView) convertView.findViewById(R.id.request_title);
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.request_name);
                holder.accountView = (TextView) convertView.findViewById(R.id.request_account);
                holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
                holder.acceptButton = (Button) convertView.findViewById(R.id.requst_accept);
                holder.rejectButton = (Button) convertView.findViewById(R.id.requst_reject);
                holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.action_layout);
                holder.approveLayout = (RelativeLayout) convertView.findViewById(R.id.approve_layout);
                convertView.setTag(holder);
            } else {
                holder = (ApproveViewHolder) convertView.getTag();
            }

            // The position indexes entries directly; getCount reports the same vector's size.
            RequestEntry entry = entries.get(position);
            if (entry.title != null) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(entry.title);
                holder.approveLayout.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.GONE);
                holder.approveLayout.setVisibility(View.VISIBLE);
                Bitmap icon;
                // friend is non-null here, because only the contact constructor leaves title null.
                icon = entry.friend.getIcon();
                if (icon != null) {
                    // The background is set in both branches so a recycled row does not keep the
                    // previous contact's color.
                    holder.iconView.setBackgroundColor(Color.TRANSPARENT);
                    holder.iconView.setImageBitmap(icon);
                } else {
                    holder.iconView.setBackgroundColor(getResources().getColor(R.color.contact_blue));
                    holder.iconView.setImageResource(R.drawable.no_profile_image_filler);
                }

                holder.nameView.setText(entry.friend.getDisplayName());
                holder.accountView.setText(entry.friend.getAccount());

                // Only PENDING_SELF_APPROVE shows the accept and reject buttons. Their listeners
                // are bound again on every bind, so they always point at this row's entry. Any
                // status not matched below leaves the action layout and status text as the
                // recycled row had them.
                if (entry.friend.getStatus().contentEquals("PENDING_SELF_APPROVE")) {
                    holder.actionLayout.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.GONE);
                    holder.acceptButton.setOnClickListener(new ApproveInviteClickListener(this, entry));
                    holder.rejectButton.setOnClickListener(new RejectInviteClickListener(this, entry));
                } else if (entry.friend.getStatus().contentEquals("PENDING_OTHER_APPROVE")) {
                    holder.actionLayout.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(R.string.pending);
                } else if (entry.friend.getStatus().contentEquals("REJECTED_BY_SELF")) {
                    holder.actionLayout.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(R.string.rejected);
                } else if (entry.friend.getStatus().contentEquals("REJECTED_BY_OTHER")) {
                    holder.actionLayout.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(R.string.rejected);
                }

            }

            return convertView;
        }

        class ApproveViewHolder {
            TextView titleView;
            ImageView iconView;
            TextView nameView;
            TextView accountView;
            TextView statusText;
            Button acceptButton;
            Button rejectButton;
            LinearLayout actionLayout;
            RelativeLayout approveLayout;
        }

    }


    @Override
    public void update(Observable observable, Object data) {
        // Before onCreate sets the adapter, updates are dropped. After that, the list is refreshed
        // only when an AddFriendActivity is the current activity and the app is visible.
        // refreshList posts its work to the UI thread, so this may be called from any thread.
        if (listAdapter != null) {
            Activity cur = MobileNowApp.getInstance().getCurrentActivity();
            if ((cur instanceof AddFriendActivity) && MobileNowApp.getInstance().isAppVisible()) {
                refreshList();
            }
        }
    }
}
