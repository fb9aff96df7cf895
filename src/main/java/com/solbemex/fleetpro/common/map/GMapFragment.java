/*
 * Shows the team on a Google map with a horizontal gallery of contacts; tapping a person, or
 * choosing one in AccountListActivity, moves a single marker to that person's last GPS fix. A
 * refresh runs as two chained requests: refreshGps asks for the latest task events with
 * gpsCallback, and its success handler stores them and calls refreshEvents, which asks for the
 * latest locations with eventCallback. The static taskEvents and userGpsList lists are shared with
 * AccountListActivity, the callbacks and the info window adapter, which look users up in them by
 * id. The map comes from a child SupportMapFragment added in onActivityCreated and is fetched in
 * onResume, and marker drawing is posted to a Handler.
 */
package com.solbemex.fleetpro.common.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.analytics.AnalyticsTracker;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager;
import com.solbemex.fleetpro.common.tasks.model.Gps;
import com.solbemex.fleetpro.common.tasks.model.TaskEvent;
import com.solbemex.fleetpro.common.tasks.model.TaskUserEvent;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.tasks.model.UserGps;
import com.solbemex.fleetpro.common.tasks.model.UserList;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.teamchat.contact.ContactMember;
import com.solbemex.fleetpro.common.type.BaseFragment;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.BitmapUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;
import com.solbemex.fleetpro.common.image.ImageLoader;
import com.solbemex.fleetpro.common.image.ImageMultiDownloadTask;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Shows the team members and their latest gps locations.<br>
 */
public class GMapFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ImageMultiDownloadTask.DownloadListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
	
	static final int ACTION_ALL = 0;
	static final int ACTION_ONE = 1;
	
	static final int ZOOM_LIMIT_COUNT = 3;
	static final int ZOOM_DEFAULT = 10;
	
	/**
	 * Request code for the list screen; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	static final int REQUEST_ACCOUNT_LIST = 10001;
	
	/**
	 * Static so that AccountListActivity and UserEventsCallback can reach them without a fragment
	 * reference; they outlive any single fragment instance.
	 */
	static List<TaskUserEvent> taskEvents;
	static List<UserGps> userGpsList;
	public static final String MAP_FROM_GROUP_KEY = "KEY_MAP_FROM_GROUP";
	
	boolean isMapReady; 
	
	GoogleMap googleMap; 
	private SupportMapFragment mapFragment;
	private UiSettings uiSettings;
	
	LatLngBounds bounds;
	
	private PeopleAdapter peopleAdapter;
	
	/**
	 * The marker that showUserMarker moves between users; onMarkerClick replaces it with whichever
	 * marker was tapped.
	 */
	Marker marker;

	/**
	 * Runnables posted here run later on the looper of the thread that constructed the fragment.
	 */
	private Handler handler = new Handler();

	/**
	 * gpsCallback handles the task-event reply to refreshGps and eventCallback the location reply
	 * to refreshEvents; the second request is started from the first one's handler.
	 */
	RequestManager.ResponseCallback gpsCallback = new UserEventsCallback(this);
	RequestManager.ResponseCallback eventCallback = new GpsListCallback(this);
	
	public static GMapFragment newInstance() {
		return new GMapFragment();
	}
	
	public static GMapFragment newInstanceWithArgs(BaseFragment.FragmentCallback callback) {
		GMapFragment fragment = new GMapFragment();
		fragment.setCallback(callback);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.googlemap, container,
				false);
		
		// Takes the cached event list first, so the gallery selection and zoomToFit have data
		// before the refresh returns.
		taskEvents = ContactManager.getInstance().getUserEventList().getList();
	    
		Gallery gallery = (Gallery) findCachedView(R.id.peoplelist);
		gallery.setAdapter((peopleAdapter = new PeopleAdapter()));
		gallery.setOnItemClickListener(this);
		
		// When events exist, the gallery is set to its middle child if it already has children,
		// otherwise to the first item.
		if (taskEvents != null && taskEvents.size() > 0)
		{
			if (gallery.getChildCount() > 0)
			{
				gallery.setSelection(gallery.getChildCount() / 2);
			}
			else
			{
				gallery.setSelection(0);
			}
		}		
		
		Vector<String> userIds = new Vector<String>();
		Vector<ContactMember> contacts = ContactManager.getInstance().copyContacts();
		
		for (int i = 0, count = contacts.size(); i < count; i++)
		{
			userIds.add(contacts.get(i).getUserID());
		}
		
		ImageView mapLocateMe = (ImageView) findCachedView(R.id.btn_mylocation);
		mapLocateMe.setOnClickListener(new LocateClickListener(this));
		
		// The refresh starts here, before the map exists; drawing waits until initMap has a map.
		refreshGps();
		setHasOptionsMenu(true);

		AnalyticsTracker.logEvent("VIEW_TEAM_MAP");
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		FragmentManager fm = getChildFragmentManager();

		// A new map fragment is placed as a child each time the activity is created; initMap in
		// onResume, which runs after this, relies on mapFragment being set.
		mapFragment = SupportMapFragment.newInstance();
		fm.beginTransaction().replace(R.id.teamchat_map, mapFragment).commit();
	}
	
	private void initMap() {
		// The map is fetched once and drawn then; it keeps its markers and camera over later
		// resumes. If it is not ready yet, the next onResume tries again.
		if (googleMap == null) {
			googleMap = mapFragment.getMap();

			if (googleMap != null){
				configureMap();
				redrawMarkers();
			}
		}
	}

	/**
	 * Routes every info window through UserInfoWindowAdapter and info window taps to
	 * onInfoWindowClick, and turns on the my-location layer and all gestures.
	 */
	private void configureMap() {
		googleMap.setInfoWindowAdapter(new UserInfoWindowAdapter());
		
		uiSettings = googleMap.getUiSettings();
		if (uiSettings != null) {
			uiSettings.setCompassEnabled(true);
			googleMap.setMyLocationEnabled(true);
			googleMap.setOnInfoWindowClickListener((GoogleMap.OnInfoWindowClickListener) this);
			uiSettings.setMyLocationButtonEnabled(true);
			uiSettings.setScrollGesturesEnabled(true);
			uiSettings.setZoomGesturesEnabled(true);
			uiSettings.setTiltGesturesEnabled(true);
			uiSettings.setRotateGesturesEnabled(true);
		}
	}
	
	public void showSinglePositionMessage() {
		Toast.makeText(getActivity(), R.string.only_one_position, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initMap();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.maps_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Summary fits everyone in view, refresh repeats both requests, and list opens
	 * AccountListActivity for a result; unknown items return false so others can handle them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.action_summary) {
			zoomToFit();
		} else if (id == R.id.action_maps_refresh) {
			refreshGps();
		} else if (id == R.id.action_list) {
			Intent i = new Intent();
			i.setClass(getActivity(), AccountListActivity.class);
			startActivityForResult(i, REQUEST_ACCOUNT_LIST);
		} else {
			return false;
		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The int extra "ret" is used as a gallery position, and a missing extra becomes 0, the
		// first person; it indexes this fragment's own contact copy.
		if (requestCode == REQUEST_ACCOUNT_LIST && resultCode == Activity.RESULT_OK)
		{
			selectUser(data.getIntExtra("ret", 0));
		}
	}
	
	/**
	 * With exactly one event that has a location, centers on it at zoom 10; with more, fits the
	 * bounds with 100 px padding. If the bounds span more than 180 degrees of longitude, for
	 * example northeast 170 and southwest -170 giving 340, it centers on the first event at zoom
	 * 10 instead. Nothing moves while bounds is null.
	 */
	void zoomToFit() {
		if (taskEvents == null) {
			return;
		}
		if (taskEvents.size() == 1 && taskEvents.get(0).getLocation() != null) {
			Gps one = taskEvents.get(0).getLocation();
			CameraUpdate update;
			LatLng latlng = new LatLng(one.getLatitude(), one.getLongitude());
			update = CameraUpdateFactory.newLatLngZoom(latlng, 10);
			googleMap.animateCamera(update);
		} else if (taskEvents.size() > 0) {
			try {
				if (bounds != null) {
					CameraUpdate update;
					
					if (Math.abs(bounds.northeast.longitude - bounds.southwest.longitude) > 180) {
						Gps one = taskEvents.get(0).getLocation();
						
						if (one != null) {
							LatLng latlng = new LatLng(one.getLatitude(), one.getLongitude());
							update = CameraUpdateFactory.newLatLngZoom(latlng, 10);
							googleMap.animateCamera(update);
						}
					} else {
						update = CameraUpdateFactory.newLatLngBounds(bounds, 100);
						googleMap.animateCamera(update);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * One marker is reused for every selection: its position, title, icon and user-id snippet are
	 * replaced, and a new marker is added only the first time after each redraw.
	 */
	private synchronized void showUserMarker(long userId) {
		// An id that is not among the contacts shows nothing; a contact without a GPS fix gets a
		// short message with their name instead.
		ContactMember contact = ContactManager.getInstance().findContact(String.valueOf(userId));
		if (contact != null) {
			UserGps userGps = ContactManager.findUserGps(userGpsList, userId);
			
			if (userGps != null && userGps.getGps() != null) {
				Gps gps = userGps.getGps();
				
				// The red pin is the fallback icon, used only if overlayCaption returns null.
				BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.red_pin_marker);
				
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.team_map_person_marker);
				
				Bitmap profile = contact.getIcon();
				if (profile == null) {
					profile = BitmapFactory.decodeResource(getResources(), R.drawable.defult_icon);
				}
				
				// Draws the profile picture and first name onto the person marker bitmap; contacts
				// without an icon use the default icon.
				bmp = BitmapUtils.overlayCaption(bmp, profile, contact.getFirstName(), true, 0.8f);
				
				if (bmp != null) {
					icon = BitmapDescriptorFactory.fromBitmap(bmp);
				}
				
				if (marker != null) {
					marker.setPosition(new LatLng(gps.getLatitude(), gps.getLongitude()));
					marker.setTitle(contact.getFirstName());
					marker.setIcon(icon);
					// The snippet carries the user id as text, so 42 becomes "42"; the info window
					// adapter and onInfoWindowClick parse it back with Long.valueOf.
					marker.setSnippet(userId + "");
					marker.showInfoWindow();
				} else {
					marker = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(gps.getLatitude(), gps.getLongitude()))
					.title(contact.getFirstName())
					.snippet(userId + "")
					.draggable(false)
					.visible(true)
					.icon(icon));
					marker.showInfoWindow();
				}

				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(gps.getLatitude(), gps.getLongitude()), 10);
				googleMap.animateCamera(update);
			} else {
				showTimedMessage(getString(R.string.no_location) + " " + contact.getDisplayName(), Toast.LENGTH_SHORT);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AnalyticsTracker.logEventWithParam("ACTION_CHAT_MAP", "TYPE", "CLICK_ICON");
		selectUser(position);
	}
	
	void selectUser(int position)
	{
		// An out-of-range position gives -1, and then nothing is selected or moved.
		long userId = peopleAdapter.getUserIdAt(position);
		AnalyticsTracker.logEvent("ACTION_TEAM_MAP_USER_ICON");
		
		if (userId != -1)
		{
			showUserMarker(userId);
			((Gallery) findCachedView(R.id.peoplelist)).setSelection(position, true);
		}
	}

	/**
	 * Keeps its own contact copy, taken at construction and again on each notifyDataSetChanged, so
	 * gallery positions stay stable between those calls.
	 */
	class PeopleAdapter extends BaseAdapter {

		Vector<ContactMember> contacts;

		public PeopleAdapter() {
			loadContacts();
		}

		public long getUserIdAt(int pos)
		{
			// size >= pos + 1 means pos < size; for three contacts, position 3 returns -1.
			if (contacts != null && contacts.size() >= pos + 1)
			{
				return contacts.get(pos).getUserIdAsLong();
			}
			else
			{
				return -1;
			}
		}
		
		private void loadContacts() {
			Vector<ContactMember> orgContacts = ContactManager.getInstance()
					.copyContacts();
			if (orgContacts != null) {
				contacts = new Vector<ContactMember>(orgContacts);
			} else {
				contacts = new Vector<ContactMember>();
			}
		}

		@Override
		public int getCount() {
			return contacts != null ? contacts.size() : 0;
		}

		@Override
		public void notifyDataSetChanged() {
			// Reloading before the superclass notifies makes the gallery read the new copy when it
			// redraws.
			loadContacts();
			super.notifyDataSetChanged();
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
			PersonViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new PersonViewHolder();
				convertView = View.inflate(getActivity(), R.layout.peopleitem_map, null);

				viewHolder.photo = (ImageView) convertView
						.findViewById(R.id.peopleicon);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.peoplename);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PersonViewHolder) convertView.getTag();
			}

			Bitmap photo = null;
			ContactMember contact = contacts.get(position);

			if (contact != null) {
				photo = contact.getIcon();
			}
			// Photo priority: the cached icon, then an image loaded from the contact's URL with
			// its icon path, then the placeholder on blue.
			if (photo != null) {
				viewHolder.photo.setBackgroundColor(0);
				viewHolder.photo.setImageBitmap(photo);
			} else if (contact.getImageUrl() != null) {
				viewHolder.photo.setBackgroundColor(0);
				ImageLoader.getInstance().displayImage(contact.getImageUrl(),
						viewHolder.photo, contact.getIconPath(), false);
			} else {
				viewHolder.photo.setBackgroundColor(getResources().getColor(
						R.color.contact_blue));
				viewHolder.photo.setImageResource(R.drawable.no_profile_image_filler);
			}
			viewHolder.photo.setAdjustViewBounds(true);
			viewHolder.photo.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// The label falls back from first name to display name to account whenever a value is
			// null or empty.
			final String first = contact.getFirstName();
			if (first != null && first.length() != 0) {
				viewHolder.nameText.setText(first);
			} else if (contact.getDisplayName() != null
					&& contact.getDisplayName().length() != 0) {
				viewHolder.nameText.setText(contact.getDisplayName());
			} else {
				viewHolder.nameText.setText(contact.getAccount());
			}

			return convertView;
		}

		class PersonViewHolder {
			ImageView photo;
			TextView nameText;
		}
	}

	/**
	 * One view is inflated when the adapter is made and refilled for each marker, so only one info
	 * window's content exists at a time.
	 */
	class UserInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		private final View infoWindowView = AppUtils.inflateView(R.layout.infowindow);

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning a non-null view from getInfoWindow replaces the whole window, and the maps
			// library then does not call getInfoContents.
			fillInfoWindow(marker);
			return infoWindowView;
		}

		@Override
		public View getInfoContents(Marker marker) {
			fillInfoWindow(marker);
			return infoWindowView;
		}

		private void fillInfoWindow(Marker marker) {
			long userId = Long.valueOf(marker.getSnippet());
			TaskUserEvent userEvent = ContactManager.findUserEvent(taskEvents, userId);
			UserGps userGps = ContactManager.findUserGps(userGpsList, userId);
			Gps gps = userGps.getGps();
			
			// Without a Gps fix the view is returned unchanged, still showing whatever was filled
			// for the previous marker.
			if (gps != null) {
				TextView nameText = (TextView) infoWindowView.findViewById(R.id.name);
				ImageView statusIcon = (ImageView) infoWindowView.findViewById(R.id.status_icon);
				TextView statusText = (TextView) infoWindowView.findViewById(R.id.status);
				TextView dateText = (TextView) infoWindowView.findViewById(R.id.date);
				ContactMember contact = ContactManager.getInstance().findContact(String.valueOf(userId));
				Bitmap photo;
				if (contact != null) {
					photo = contact.getIcon();
				}
				else {
					photo = null;
				}
				if (photo != null) {
					((ImageView) infoWindowView.findViewById(R.id.photo)).setBackgroundColor(0);
					((ImageView) infoWindowView.findViewById(R.id.photo)).setImageBitmap(photo);
				}
				else if (contact != null && contact.getImageUrl() != null){
					((ImageView) infoWindowView.findViewById(R.id.photo)).setBackgroundColor(0);
					ImageLoader.getInstance().displayImage(contact.getImageUrl(), (ImageView) infoWindowView.findViewById(R.id.photo), 
							contact.getIconPath(), false);
				}
				else
				{
					((ImageView) infoWindowView.findViewById(R.id.photo)).setBackgroundColor(
							getResources().getColor(R.color.contact_blue));
					((ImageView) infoWindowView.findViewById(R.id.photo)).setImageResource(R.drawable.no_profile_image_filler);
				}
				
				nameText.setText(contact != null ? contact.getDisplayName() : marker.getTitle());
				dateText.setText(DateTimeUtils.formatDateTimeText(gps.getGpsTime()));
				
				if (userEvent != null) {
					statusText.setText(TaskEvent.getString(userEvent.getEvent()));
					statusIcon.setVisibility(View.VISIBLE);
					statusIcon.setImageResource(TaskEvent.getStatusResID(userEvent.getEvent()));
				}
				else
				{
					statusText.setText(R.string.unknown);
					statusIcon.setVisibility(View.GONE);
				}
			}
		}
	}
		
	//--------------------------------------------------------------------------------------------------
	//   Network Task
	//--------------------------------------------------------------------------------------------------
	/**
	 * Requests the latest task events for all users in the user list; the result triggers refreshEvents().
	 */
	public void refreshGps() {
		UserList userList = ContactManager.getInstance().getUserList();
		// With no user ids to ask about, the progress message is dismissed and no request is sent.
		if (userList == null || userList.getList() == null || userList.getList().size() == 0)
		{
			Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_ERROR + "no user list data.");
			dismissProgress();
			return;
		}
		
		// Every user id in the list is sent, in list order.
		ArrayList<Long> userList2 = new ArrayList<Long>();
		for (final User user : userList.getList())
		{
			userList2.add(user.getId());
		}
		
		showEnableableMessageResource(R.string.waiting, false);
		
		ApiClient.getInstance().getLastTaskEvent(gpsCallback, userList2);
	}
	
	/**
	 * Second request of the refresh, started once the task events have arrived.
	 */
	public void refreshEvents() {
		// The id list is rebuilt from ContactManager rather than reused from the first request, so
		// a user list that changed between the two calls is picked up.
		UserList userList = ContactManager.getInstance().getUserList();
		if (userList == null || userList.getList() == null || userList.getList().size() == 0)
		{
			Log.v(MobileNowApp.TAG_LOG, MobileNowApp.TAG_ERROR + "no user list data.");
			dismissProgress();
			return;
		}
		
		ArrayList<Long> userList2 = new ArrayList<Long>();
		for (final User user : userList.getList())
		{
			userList2.add(user.getId());
		}
		
		ApiClient.getInstance().getLatestLocation(eventCallback, userList2);
	}
	
	//--------------------------------------------------------------------------------------------------
	//   Map Operations
	//--------------------------------------------------------------------------------------------------
	final void loadMarkerIcons() {
		// Re-reads the stored events so that icons are fetched only for users who have events.
		taskEvents = ContactManager.getInstance().getUserEventList().getList();
		if (taskEvents == null || taskEvents.size() == 0) {
			return;
		}
		
		UserList userList = ContactManager.getInstance().getUserList();
		if (userList == null || userList.getList() == null || userList.getList().size() == 0) {
			return;
		}
		
		Vector<String> loadUrls = new Vector<String>();
		Vector<String> loadPaths = new Vector<String>();
		
		for (int i = 0; i < taskEvents.size(); i++) {
			long userId = taskEvents.get(i).getUserId();
			ContactMember contact = ContactManager.getInstance().findContact(String.valueOf(userId));
			if (contact != null) {
				Bitmap bmp = contact.getIcon();
				// Only contacts without a cached icon are queued; loadUrls and loadPaths stay
				// index-aligned, with one URL and its path per contact.
				if (bmp == null) {
					loadUrls.add(contact.getImageUrl());
					loadPaths.add(contact.getIconPath());
				}
			}
		}
		
		handler.post(new MemberListLoader(this, loadUrls, loadPaths));
	}		
	
	public void redrawMarkers() {
		// Plotting needs both the map and GPS data; before initMap has a map this returns at once,
		// and initMap calls it again once the map exists.
		if (googleMap == null || userGpsList == null || userGpsList.size() == 0) {
			return;
		}
		
		handler.post(new MarkerPlotter(this));
	}

	
	//--------------------------------------------------------------------------------------------------
	//   Implementation of various listeners
	//--------------------------------------------------------------------------------------------------
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Storing the tapped marker makes the next showUserMarker move and relabel it; returning
		// false keeps the maps library's default of centering on the marker and opening its info
		// window.
		this.marker = marker;
		AnalyticsTracker.logEvent("ACTION_TEAM_MAP_MAP_ICON");
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Dials the contact's phone number only when one exists and AppUtils.isUsPhoneNumber
		// accepts it; otherwise the tap does nothing.
		long userId = Long.valueOf(marker.getSnippet());
		ContactMember contact = ContactManager.getInstance().findContact(String.valueOf(userId));
		String ptn = null;
		if (contact != null) {
			ptn = contact.getPtn();
		}
		
		if (ptn != null) {
			if (AppUtils.isUsPhoneNumber(ptn)) {
				AppUtils.dialPhone(ptn);
			}
		}
	}
	
	@Override
	public void onDownloadFinished() {
		// Redraws only while the fragment is visible.
		if (isVisible()) {
			redrawMarkers();
		}
	}
}
