/*
 * Lets the user add contacts to the current chat group. onCreate reads the group from
 * ChatGroupManager and splits the contacts into those already in it and candidates not in it. It
 * also builds checkedStates, holding one flag per candidate at the same index. Tapping a candidate
 * row flips its flag and adds or removes that contact in groupMembers, which the gallery shows as
 * rounded avatars. The save action gathers the flagged candidates into selectedToAdd and sends
 * them with the group id. On success, saveCallback adds them to the local group and closes the
 * screen.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Edit a chat group.
 */
public class GroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tag under which leaveCallback logs request errors.
     */
    protected static final String logTag = "com.solbemex.fleetpro.common.login.teamchat.p2talk.contact.AddMem2Group";

    ChatGroup               group;
    String                  groupId;
    MemberListAdapter       memberAdapter;
    Gallery                 selectGallery;
    SelectedMembersAdapter  selectedAdapter;
    /**
     * Current members plus any candidates ticked in this session; the gallery adapter reads this
     * list, so row clicks must change it before notifying that adapter.
     */
    Vector<ContactMember>   groupMembers = new Vector<ContactMember>();
    /** candidates to be added to the group */
    Vector<ContactMember>   candidates   = new Vector<ContactMember>();
    /**
     * Filled by saveSelection and read again by saveCallback to update the local group, so it has
     * to stay unchanged until the request answers.
     */
    Vector<ContactMember>   selectedToAdd   = new Vector<ContactMember>();
    
    /**
     * Runs parallel to candidates: index i is true while candidates[i] is ticked for adding.
     */
    Vector<Boolean>         checkedStates;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group);

        group = ChatGroupManager.getInstance().getCurrentGroup();
        groupMembers = ContactManager.getInstance().getContactsIn(group);
        
        candidates = ContactManager.getInstance().getContactsNotIn(group);
        // The argument is only an initial capacity, so the vector starts empty; the loop adds one
        // false per candidate to keep both lists the same length.
        checkedStates = new Vector<Boolean>(candidates.size());
        for (int i = 0; i < candidates.size(); i++) {
            checkedStates.add(false);
        }
        
        ListView candidateList = (ListView)findViewById(R.id.member_list);
        // The adapter keeps a reference to this same candidates vector, so row positions line up
        // with checkedStates.
        candidateList.setAdapter(memberAdapter = new MemberListAdapter(candidates));
        candidateList.setOnItemClickListener(this);
        
        selectGallery = (Gallery)findViewById(R.id.select_list);
        selectGallery.setAdapter(selectedAdapter = new SelectedMembersAdapter());

        Button leaveGroup = (Button)findViewById(R.id.leave_group);
        leaveGroup.setOnClickListener(new GroupLeaveClickListener(this));
        
        // Must run after candidates is loaded, because the label depends on whether any candidates
        // exist.
        refreshOtherMembersLabel();
        AnalyticsTracker.logEvent("VIEW_EDIT_GROUP");
    }


    /**
     * Shows no_mem_add when there is nobody left to add, otherwise add_mem_member, and sets the
     * screen title.
     */
    private void refreshOtherMembersLabel() {
        TextView otherMembers = (TextView) findViewById(R.id.other_members);
        if (candidates.size() == 0) {
            otherMembers.setText(R.string.no_mem_add);
        } else {
            otherMembers.setText(R.string.add_mem_member);
        }
        setTitle(R.string.group);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save) {
            // Shows the progress message before the request starts. saveCallback dismisses it on
            // success, and onError's message replaces it on failure.
            showMessageResource(R.string.add_2_group, false);
            saveSelection();
        } else {
            processed = false;
        }
        return processed;
    }


    private void saveSelection() {
        // Cleared first so that a second save does not resend the picks from an earlier attempt.
        selectedToAdd.clear();
        // Example: candidates [A, B, C] with flags [true, false, true] give selectedToAdd [A, C].
        // With nothing ticked, the request is still sent, with an empty id list.
        for (int i=0; i < candidates.size(); i++) {
            if (checkedStates.get(i).booleanValue()) {
                selectedToAdd.add(candidates.get(i));
            }
        }
        AnalyticsTracker.logEvent("ACTION_GROUP_SAVE");
        // Sends the group id and the ids of the ticked contacts; the outcome arrives through
        // saveCallback.
        ApiClient.getInstance().sendPair(
                group.getId(),
                ContactManager.buildContactIdListOf(selectedToAdd), 
                saveCallback);
    }


    /**
     * Intentionally empty, because each row view gets its own click listener in
     * MemberListAdapter.getView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Feeds the gallery with avatars of groupMembers; getItem and getItemId return placeholders,
     * so rows are only identified by position.
     */
    class SelectedMembersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groupMembers != null ? groupMembers.size() : 0;
        }


        @Override
        public Object getItem(int position) {
            return null;
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }


        /**
         * Reuses the holder stored in a recycled view's tag so that only the image is reset. A
         * member without an icon gets the default drawable, which is decoded and rounded like a
         * real icon.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            AvatarHolder holder;
            if (view == null) {
                view = View.inflate(GroupActivity.this, R.layout.peopleitem, null);
                ImageView avatar = (ImageView) view.findViewById(R.id.peopleicon);
                view.setTag(holder = new AvatarHolder(avatar));
            } else {
                holder = (AvatarHolder) view.getTag();
            }

            Bitmap icon = groupMembers.get(position).getIcon();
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
     * Candidate rows with a tick image; selection state lives in checkedStates rather than in the
     * adapter.
     */
    class MemberListAdapter extends BaseAdapter {

        Vector<ContactMember>   members;

        public MemberListAdapter(Vector<ContactMember> members) {
            this.members = members;
        }


        @Override
        public int getCount() {
            return members.size();
        }

        /**
         * Rows index checkedStates by position, so any list passed here must line up with those
         * flags.
         */
        public void setMembers(Vector<ContactMember> members) {
            this.members = members;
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
            final ContactMember member = members.get(position);
            View view = convertView;
            final MemberRowHolder holder;
            if (view == null) {
                view = AppUtils.inflateView(R.layout.singleline_icon_check);
				holder = new MemberRowHolder();
				holder.avatar = (ImageView) view.findViewById(R.id.icon);
				holder.nameView = (TextView) view.findViewById(R.id.name);
				holder.checkView = (ImageView) view.findViewById(R.id.select);
				view.setTag(holder);
			} else {
				holder = (MemberRowHolder)view.getTag();
			}
            // A new listener is attached on every bind because the listener captures position and
            // holder, and a recycled view may now show a different candidate.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactMember clicked = members.get(position);
                    // Example: tapping row 2 while its flag is false sets it to true, adds
                    // candidates[2] to groupMembers and shows the selected icon; a second tap
                    // reverses all three.
                    boolean nowChecked = !checkedStates.get(position);
                    checkedStates.set(position, nowChecked);
                    if (nowChecked) {
                        holder.checkView.setImageResource(R.drawable.btn_plus_selected);
                        groupMembers.add(clicked);
                    } else {
                        // Vector.remove(Object) removes the first element that equals the clicked
                        // contact.
                        groupMembers.remove(clicked);
                        holder.checkView.setImageResource(R.drawable.btn_plus_unselected);
                    }
                    // Scrolls the gallery to the last avatar, which is the one just added after a
                    // tick.
                    selectGallery.setSelection(groupMembers.size() - 1, true);
                    selectedAdapter.notifyDataSetChanged();
                }

            });

            // Redrawn from the flag on every bind, because a recycled view may still show the
            // previous row's tick image.
            if (checkedStates.get(position)) {
                holder.checkView.setImageResource(R.drawable.btn_plus_selected);
            } else {
                holder.checkView.setImageResource(R.drawable.btn_plus_unselected);
            }

            Bitmap icon = member.getIcon();
            if (icon == null) {
                holder.avatar.setImageResource(R.drawable.default_icon_new);
            } else {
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
     * Reacts to the addUserToChatGroup answer sent by saveSelection.
     */
    BaseNetworkListener saveCallback = new BaseNetworkListener () {

        @Override
        public void onResult(String method, JSONObject response) {
            try {
                // A failed entry goes to onError instead, whose error message dismisses the progress.
                if (method.contentEquals("messageservice.addUserToChatGroup") && response.getBoolean("success")) {
                	showMessageWithIcon(R.string.add_2_group_success, Toast.LENGTH_SHORT);
                    // Updates the local ChatGroup with the same contacts that were sent, so it
                    // matches the server before the screen closes.
                    group.addMembers(selectedToAdd);
                	dismissProgress();
                	GroupActivity.this.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }

		@Override
		public void onError(String code, String error) {
			// Replaces the progress message from onOptionsItemSelected with the failure text.
			showErrorResource(R.string.add_2_group_fail);
		}
    };

    /**
     * Handles the answer to a leave-group request: the current group is dropped locally and
     * RESULT_OK goes back to the caller.
     */
    BaseNetworkListener leaveCallback = new BaseNetworkListener() {

        @Override
        public void onResult(String method, JSONObject response) {
            // Acts on any result for this method without reading the response body.
            if (method.contentEquals("messageservice.leaveChatGroup")) {
                ChatGroupManager.getInstance().removeCurrentGroup();
                dismissProgress();
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

        @Override
        public void onError(String code, String error) {
            // Only logs the error text; the screen stays open and the progress message is not
            // dismissed here.
            Log.v(logTag, error);
        }
    };
}
