/*
 * Lists every team contact with a photo and name and, for users ContactManager reports as logged
 * in, their latest task event and GPS fix time. onCreate takes the task events and GPS list from
 * GMapFragment's static fields and a contact copy from ContactManager. While binding each row, the
 * adapter matches the contact to its event and GPS entry by user id. Managers get an extra menu
 * item that opens the invite screen, and the home button closes the activity.
 */
package com.solbemex.fleetpro.common.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.settings.InviteActivity;
import com.solbemex.fleetpro.common.tasks.model.Gps;
import com.solbemex.fleetpro.common.tasks.model.TaskEvent;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEvent;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.tasks.model.UserGps;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

import java.util.List;
import java.util.Vector;

public class AccountListActivity extends BaseActivity {

	/**
	 * Menu id for the invite item, matched in onOptionsItemSelected, so it must stay distinct from
	 * android.R.id.home.
	 */
	public static final int INVITE_MENU_ID = 0x01;
	ListView taskListView;
	List<TaskUserEvent> taskEvents;
	Vector<ContactMember> contacts;
	List<UserGps> userGpsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These hold the list objects GMapFragment points to at this moment; if the fragment later
		// assigns new static lists, this screen keeps showing the ones it took here.
		taskEvents = GMapFragment.taskEvents;
		userGpsList = GMapFragment.userGpsList;
		// The row count and the rows shown both come from this copy, taken once in onCreate.
		contacts = ContactManager.getInstance().copyContacts();
		
		setContentView(R.layout.task_status_list);
		taskListView = (ListView) findViewById(R.id.task_list);
		taskListView.setAdapter(new AccountAdapter());
		taskListView.setOnItemClickListener(new AccountItemClickListener(this));

		setTitle(R.string.team_list);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With no session user, or for a non-manager, the menu stays empty; returning true still
		// lets it be shown.
		User user = UserSession.getInstance().getUser();
		if (user != null && user.isManager())
		{
			MenuItem item = menu.add(Menu.NONE, INVITE_MENU_ID, 1, R.string.invites);
			item.setIcon(R.drawable.navbar_add_task_icon);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
        return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 // Handle item selection
        switch (item.getItemId()) {
        // The up button finishes without setting a result, so GMapFragment's onActivityResult sees
        // no RESULT_OK and selects nobody.
        case android.R.id.home:
            finish();
            return true;
        case INVITE_MENU_ID:
        	startActivity(new Intent(this,InviteActivity.class));
        	return false;
        default:
            return false;
        }
    }

	class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (contacts != null) ? contacts.size() : 0;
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

			AccountViewHolder holder;
			
			// Rows are recycled: a new row is inflated and its child views are looked up once,
			// then the holder stored in the tag serves every later bind of that row view.
			if (convertView == null)
			{
				holder = new AccountViewHolder();
				convertView = AppUtils.inflateView(R.layout.task_status_item);
				
				holder.photo = (ImageView) convertView.findViewById(R.id.photo);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.statusText = (TextView) convertView.findViewById(R.id.status);
				holder.dateText = (TextView) convertView.findViewById(R.id.date);
				holder.lineStatus = (TextView) convertView.findViewById(R.id.line_status);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (AccountViewHolder) convertView.getTag();
			}
			
			// The contact is fetched by position from the copy held in this activity.
			ContactMember contact = contacts.get(position);
			// The event is matched by user id, not by position, so the event list may be in any
			// order or miss some contacts; a missing one leaves userEvent null.
			TaskUserEvent userEvent = ContactManager.findUserEvent(taskEvents, contact.getUserIdAsLong());
			bindView(holder, contact, userEvent);
			
			return convertView;
		}
		
		/**
		 * Each visibility is set again on every path because a recycled row still carries the
		 * state of the contact it showed before.
		 */
		void bindView(AccountViewHolder holder, ContactMember contact, TaskUserEvent userEvent) {
			
			Bitmap photo;
			if (contact != null) {
				photo = contact.getIcon();
			}
			else {
				photo = null;
			}
			
			// A contact without a cached icon gets a blue background and a placeholder image; a
			// real photo clears the background color to 0, which is transparent.
			if (photo != null)
			{
				holder.photo.setBackgroundColor(0);
				holder.photo.setImageBitmap(photo);
			}
			else
			{
				holder.photo.setBackgroundColor(getResources().getColor(R.color.contact_blue));
				holder.photo.setImageResource(R.drawable.no_profile_image_filler);				
			}
			
			holder.nameText.setText(contact.getDisplayName());

			// Logged-in users show status views and hide the offline line; everyone else shows
			// only the lineStatus text.
			if (ContactManager.getInstance().isUserLogged(contact.getUserIdAsLong())) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusText.setVisibility(View.VISIBLE);
				holder.dateText.setVisibility(View.GONE);
				if (userEvent == null) {
					holder.statusText.setText(R.string.no_event_found);
					holder.statusIcon.setVisibility(View.GONE);
					
				} else {
					// The date row follows the GPS data: a fix shows its formatted time, no GPS
					// entry at all shows the no-GPS text, and an entry whose Gps is null leaves
					// the date hidden as set above.
					UserGps userGps = ContactManager.findUserGps(userGpsList, contact.getUserIdAsLong());
					
					if (userGps != null) {
						Gps gps = userGps.getGps();
						if (gps != null)
						{
							holder.dateText.setVisibility(View.VISIBLE);
							holder.dateText.setText(DateTimeUtils.formatDateTimeText(gps.getGpsTime()));
						}
					}
					else
					{
						holder.dateText.setVisibility(View.VISIBLE);
						holder.dateText.setText(R.string.no_gps);
					}
					holder.statusText.setText(TaskEvent.getString(userEvent.getEvent()));
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(TaskEvent.getStatusResID(userEvent.getEvent()));
				}

				holder.lineStatus.setVisibility(View.GONE);
			}
			else
			{
				holder.dateText.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.GONE);
				holder.lineStatus.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * Caches a row's child views so getView calls findViewById only when it inflates a new
		 * row.
		 */
		class AccountViewHolder {
			
			ImageView photo;
			ImageView statusIcon;
			TextView nameText;
			TextView statusText;
			TextView dateText;
			TextView lineStatus;
		}
	}
}
