/*
 * Read-only view of the current chat group: its name, a "created by" line and a list of its
 * members with icons. onCreate reads the group from ChatGroupManager and the members from
 * ContactManager, fills the views once and sets the title. The back button and the home action
 * both finish the screen.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.Vector;

/**
 * Group decription - single group view.
 */
public class GroupInfoActivity extends BaseActivity {

    protected static final String logTag = "com.solbemex.fleetpro.common.login.teamchat.p2talk.contact.GroupInfoActivity";

    /**
     * Replaced in onCreate by the member list of the selected group; the adapter keeps a reference
     * to that same vector.
     */
    Vector<ContactMember>   members     = new Vector<ContactMember>();
    MemberListAdapter       memberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info);

        ChatGroup group = ChatGroupManager.getInstance().getCurrentGroup();
        members = ContactManager.getInstance().getContactsOfSelectedGroup();
        ListView membersUI = (ListView) findViewById(R.id.member_list);
        membersUI.setAdapter(memberAdapter = new MemberListAdapter(members));

        TextView name = (TextView) findViewById(R.id.group_name);
        name.setText(group.getName());

        // Maps the creator id to a display string through ContactManager.
        String display = ContactManager.getInstance().getContactDisplay(group.getCreatorId());

        // Example: a creator shown as "X" gives the create_by text, a space, then "X".
        display = getString(R.string.create_by) + " " + display;
        name = (TextView) findViewById(R.id.create_by);
        name.setText(display);

        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.setTitle(R.string.action_group_members);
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


    /**
     * Rows without click handling; each shows an icon and a display name.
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
                view = AppUtils.inflateView(R.layout.singleline_icon);
    			holder = new MemberRowHolder();
    			holder.avatar = (ImageView) view.findViewById(R.id.icon);
    			holder.nameView = (TextView) view.findViewById(R.id.name);
    			holder.checkView = (ImageView) view.findViewById(R.id.select);
    			view.setTag(holder);
    		} else {
    			holder = (MemberRowHolder)view.getTag();
    		}

            // Members without an icon show the default drawable; the image is set on every bind so
            // recycled rows do not keep an old icon.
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

}
