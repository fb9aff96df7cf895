/*
 * Builds a new chat group from a copy of the contact list. The first contact is preselected and
 * cannot be unticked, and tapping any other row adds or removes it in selectedMembers. The gallery
 * shows selectedMembers in the order the rows were tapped. The goto-chat button checks for a name
 * and at least one extra member, then sends a new ChatGroup. createCallback stores the returned id
 * and the creator, registers the group with ChatGroupManager and closes the screen.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Create a new chat group
 */
public class GroupCreateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected static final String logTag = "com.solbemex.fleetpro.common.login.teamchat.p2talk.contact";

    /**
     * Set in onClick just before sending and completed by createCallback once the server returns
     * an id.
     */
    ChatGroup                   newGroup;

    MemberListAdapter           memberAdapter;
    Gallery                     selectGallery;
    SelectedMembersAdapter      selectedAdapter;
    /**
     * Starts with the first contact and grows in tap order; both adapters read it.
     */
    Vector<ContactMember>       selectedMembers = new Vector<ContactMember>();
    Vector<ContactMember>       allContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_group);

        allContacts = ContactManager.getInstance().copyContacts();
        ListView members = (ListView) findViewById(R.id.member_list);
        // The adapter copies allContacts into its own vector, so later changes to allContacts do
        // not reach the rows.
        members.setAdapter(memberAdapter = new MemberListAdapter(allContacts));
        members.setOnItemClickListener(this);

        // Requires at least one contact; an empty list makes Vector.get throw
        // ArrayIndexOutOfBoundsException here.
        selectedMembers.add(allContacts.get(0)); // the first contact is always part of the new group
        selectGallery = (Gallery) findViewById(R.id.select_list);
        selectGallery.setAdapter(selectedAdapter = new SelectedMembersAdapter());

        Button gotoChat = (Button) findViewById(R.id.goto_chat);
        gotoChat.setOnClickListener(this);

        setTitle(R.string.create_group);
        // Tapping the background closes the soft keyboard opened by the group-name field.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(GroupCreateActivity.this);
            }
        });

        AnalyticsTracker.logEvent("VIEW_ADD_GROUP");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
            processed = false;
        }
        return processed;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Only the goto-chat button is registered with this listener. The name is checked before the
     * member count, so an empty name is reported even when no one is selected.
     */
    @Override
    public void onClick(View v) {
        EditText groupName = (EditText) findViewById(R.id.group_name);
        String name = groupName.getText().toString();
        if (name == null || name.length() < 1) {
            showErrorResource(R.string.no_group_name);
            return;
        }

        // A size of 1 means only the fixed first contact. Example: [first] is rejected, while
        // [first, A] creates a two-member group.
        if (selectedMembers.size() == 1) {
            showErrorResource(R.string.no_member_selected);
            return;
        }

        newGroup = new ChatGroup(name, selectedMembers);
        // Waiting message that createCallback's onResult dismisses.
        showMessageResource(R.string.waiting, false);

        ApiClient.getInstance().sendContact(newGroup, createCallback);
        
        // Logs the member count as a decimal string, for example "3" for the first contact plus
        // two picks.
        AnalyticsTracker.logEventWithParam("ACTION_ADD_GROUP", "MEMBER_COUNT", new Integer(newGroup.getMemberCount()).toString());
    }

    /**
     * Contact rows for group creation; selection is read from selectedMembers by equality rather
     * than from per-row flags.
     */
    class MemberListAdapter extends BaseAdapter {

        Vector<ContactMember>   members;

        public MemberListAdapter(Vector<ContactMember> members) {
            this.members = new Vector<ContactMember>(members);
        }


        @Override
        public int getCount() {
            return members.size();
        }

        public void setMembers(Vector<ContactMember> members) {
            this.members = new Vector<ContactMember>(members);
            notifyDataSetChanged();
        }


        @Override
        public Object getItem(int position) {
            return null;
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final MemberRowHolder holder;
            ContactMember member = null;
            member = members.get(position);
            if (view == null) {
                view = AppUtils.inflateView(R.layout.singleline_icon_check);
                holder = new MemberRowHolder();
                holder.avatar = (ImageView) view.findViewById(R.id.icon);
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.checkView = (ImageView) view.findViewById(R.id.select);
                view.setTag(holder);
            } else {
                holder = (MemberRowHolder) view.getTag();
            }

            // Row 0 always shows as selected, matching the contact fixed in onCreate.
            if (position == 0) {
                holder.checkView.setImageResource(R.drawable.btn_plus_selected);
            } else {
                if (selectedMembers.contains(member)) {
                    holder.checkView.setImageResource(R.drawable.btn_plus_selected);
                } else {
                    holder.checkView.setImageResource(R.drawable.btn_plus_unselected);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Row 0 ignores taps, so the fixed contact can never leave selectedMembers.
                    if (position == 0)
                        return;

                    ContactMember member = members.get(position);

                    // Toggles by contains, which uses equals. A contact is added only once, and a
                    // second tap removes it.
                    if (!selectedMembers.contains(member)) {
                        holder.checkView.setImageResource(R.drawable.btn_plus_selected);
                        selectedMembers.add(member);

                    } else {
                        selectedMembers.remove(member);
                        holder.checkView.setImageResource(R.drawable.btn_plus_unselected);
                    }
                    selectedAdapter.notifyDataSetChanged();
                    // Moves the gallery to the newest avatar after the adapter has been told the
                    // list changed.
                    selectGallery.setSelection(selectedMembers.size() - 1);
                }

            });

            // Without an icon, the row gets the blue background and a filler image. With an icon,
            // the background is reset to transparent so a recycled row does not keep the blue.
            Bitmap icon = member.getIcon();
            if (icon == null) {
                holder.avatar.setBackgroundColor(getResources().getColor(R.color.contact_blue));
                holder.avatar.setImageResource(R.drawable.no_profile_image_filler);
            } else {
                holder.avatar.setBackgroundColor(Color.TRANSPARENT);
                holder.avatar.setImageBitmap(icon);
            }
            holder.nameView.setText(member.getDisplayName());
            return view;

        }


        class MemberRowHolder {
            ImageView avatar;
            TextView nameView;
            ImageView checkView;
        }

    }

    /**
     * Gallery of rounded avatars for selectedMembers; positions follow tap order, with the fixed
     * contact at 0.
     */
    class SelectedMembersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedMembers != null ? selectedMembers.size() : 0;
        }


        @Override
        public Object getItem(int position) {
            return null;
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            AvatarHolder holder;
            if (view == null) {
                view = View.inflate(GroupCreateActivity.this, R.layout.peopleitem, null);
                ImageView avatar = (ImageView) view.findViewById(R.id.peopleicon);
                view.setTag(holder = new AvatarHolder(avatar));
            } else {
                holder = (AvatarHolder) view.getTag();
            }

            // A member without an icon gets the decoded default drawable, rounded the same way as
            // real icons.
            Bitmap icon = selectedMembers.get(position).getIcon();
            if (icon == null) {
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon_new);
                holder.avatar.setImageBitmap(BitmapUtils.makeRoundedRect(icon));
            } else {
                holder.avatar.setImageBitmap(BitmapUtils.makeRoundedRect(icon));
            }
            holder.avatar.setAdjustViewBounds(true);
            holder.avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return view;
        }

        class AvatarHolder {
            public AvatarHolder(ImageView avatar) {
                this.avatar = avatar;
            }

            ImageView avatar;
        }

    }

    /**
     * Result of the create request sent from onClick.
     */
    BaseNetworkListener createCallback = new BaseNetworkListener() {

        @Override
        public void onResult(String method, JSONObject response) {
            // Dismisses the progress before parsing, so it goes away even when success is false or
            // parsing throws.
            dismissProgress();
            try {
                if (response.getBoolean("success")) {
                    // The numeric chatGroupId is stored as a string, for example 42 becomes "42".
                    String id = Integer.toString(response.getInt("chatGroupId"));
                    newGroup.setId(id);
                    // The signed-in user is recorded as creator, since that user sent the request.
                    newGroup.setCreatorId(UserSession.getInstance().getUserIdString());
                    ChatGroupManager.getInstance().addGroup(newGroup);
                    GroupCreateActivity.this.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String code, String error) {
            // Shows the server's error text directly; newGroup is not registered.
            showError(error);
        }
    };

}
